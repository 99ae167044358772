// Replacement for the app's outside servers, which can't be reached here: the business API (/syzl-bbp-api/...,
// CommonConfig.baseUrl) and the IM API (/web-im-communication/...). One in-memory state, seeded from the data file
// replacement-server.json; every answer is computed from the request and that state. Each area's endpoints live in
// their own file of this package and are registered in init.
package replacement

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

class ReplacementServer(port: Int = 0) : AutoCloseable {

    /** A request as a handler sees it. */
    class Request(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>, val bytes: ByteArray) {
        val body = String(bytes)
        fun <T> json(type: Class<T>): T = gson.fromJson(body, type)
    }

    /** Thrown by a handler: answered as the envelope {status, message} (an API error). */
    class ApiError(val status: String, message: String) : Exception(message)

    /** Thrown by a handler: answered with this HTTP status and no envelope. */
    class HttpError(val code: Int) : Exception("HTTP $code")

    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val routes = LinkedHashMap<String, (Request) -> Any?>()

    /** The seed data, one section per area. */
    val data: JsonObject = javaClass.getResourceAsStream("/replacement-server.json")!!.reader().use {
        gson.fromJson(it, JsonObject::class.java)
    }

    /** Base URL, with a trailing slash: what setupEnv's baseUrl is set to. */
    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        http.executor = Executors.newFixedThreadPool(4)
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
        buryingPointApi()
        imBusinessApi()
        imApi()
        faceApi()
        mapApi()
        cluesApi()
        http.start()
    }

    /** Serves [method] [path] with [handler], whose result is wrapped in the envelope. */
    fun route(method: String, path: String, handler: (Request) -> Any?) {
        routes["$method $path"] = handler
    }

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val query = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.map {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }.groupBy({ it.first }, { it.second }).mapValues { it.value.joinToString(",") }
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val request = Request(exchange.requestMethod, uri.path, query, headers, exchange.requestBody.readBytes())
        val handler = routes["${request.method} ${request.path}"]
            ?: routes.entries.firstOrNull { it.key.endsWith("*") && "${request.method} ${request.path}".startsWith(it.key.dropLast(1)) }?.value
        val (code, answer) = try {
            if (handler == null) throw HttpError(404)
            200 to synchronized(this) { handler(request) }.let { it as? ByteArray ?: envelope(STATUS_OK, "success", it) }
        } catch (e: ApiError) {
            200 to envelope(e.status, e.message, null)
        } catch (e: HttpError) {
            e.code to ""
        }
        val bytes = answer as? ByteArray ?: answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun envelope(status: String, message: String?, result: Any?): String =
        gson.toJson(mapOf("status" to status, "message" to message, "result" to result))

    override fun close() {
        http.stop(0)
        (http.executor as java.util.concurrent.ExecutorService).shutdownNow()
    }

    companion object {
        const val STATUS_OK = "C0000"
        val gson: Gson = Gson()

        /** `ReplacementServer [port]`: serves until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ReplacementServer(args.firstOrNull()?.toInt() ?: 8080)
            println("replacement server at ${server.url}")
        }
    }
}
