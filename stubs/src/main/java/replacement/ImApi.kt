// Replacement server (see ReplacementServer): the IM API (/web-im-communication/security/..., signed requests), the
// relay that the V2TIM stand-in sends and polls through (/v2tim/...) and the OSS buckets (PUT /im-<type>/<key>, path
// style as the OSS client sends it to an IP endpoint; served back under ossAccessUrl, GET /oss/im-<type>/<key>).
package replacement

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/** Where the V2TIM stand-in relays: the last server started in this process. */
var imRelayUrl = ""

private class ImMessage(
    val id: Long,
    val fromUserId: String,
    val toUserId: String,
    val type: String,
    val typeVersion: String,
    val content: String,
    val source: String,
    val businessType: String?,
    var status: String,
    val fromTime: Long = System.currentTimeMillis(),
    var toShowCheckTime: Long = 0,
) {
    val passed get() = status in listOf("COMPLIANCE_PASS", "SEND_SUCCESS", "SHOW_CHECK_PASS", "READ")
}

private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

private fun page(items: List<Any>, p: JsonObject): Map<String, Any> {
    val current = p["currentPage"].asInt
    val size = p["pageSize"].asInt
    return mapOf(
        "currentPage" to current, "pageCount" to (items.size + size - 1) / size, "recordCount" to items.size,
        "items" to items.drop((current - 1) * size).take(size)
    )
}

fun ReplacementServer.imApi() {
    val im = data.getAsJsonObject("im")
    val users = im.getAsJsonArray("users").associateTo(HashMap()) { it.asJsonObject.let { u -> u.str("userId")!! to u } }
    val blacklist = im.getAsJsonArray("blacklist").map { it.asString }
    val messages = ArrayList<ImMessage>()
    val shields = ArrayList<Pair<String, String>>()
    val online = HashSet<String>()
    val events = HashMap<String, MutableList<Map<String, String?>>>()
    val ossTokens = HashSet<String>()
    val files = HashMap<String, ByteArray>()
    imRelayUrl = url

    fun api(path: String, handler: (JsonObject) -> Any?) = route("POST", "/web-im-communication/security/$path") { req ->
        val r = req.json(JsonObject::class.java)
        val body = r.str("body").orEmpty()
        if (r.str("accessKey") != im.str("accessKey") || r.str("sign") != md5("${r.str("timeStamp")}${r.str("nonce")}$body${im.str("secret")}")) {
            throw ReplacementServer.ApiError("E0401", "sign error")
        }
        handler(JsonParser.parseString(body).let { if (it.isJsonObject) it.asJsonObject else JsonObject() })
    }

    fun user(id: String?) = users[id] ?: throw ReplacementServer.ApiError("E0404", "no user $id")
    fun between(m: ImMessage, userId: String?, linkmanId: String?) =
        m.fromUserId == userId && m.toUserId == linkmanId || m.fromUserId == linkmanId && m.toUserId == userId && m.passed
    fun unread(userId: String?, linkmanId: String?) =
        messages.count { it.toUserId == userId && (linkmanId == null || it.fromUserId == linkmanId) && it.passed && it.status != "READ" }

    api("user/bind") { p ->
        val userId = p.str("userId")!!
        p.addProperty("userSig", UUID.randomUUID().toString())
        p.addProperty("userType", users[userId]?.str("userType") ?: "B")
        users[userId] = p
        mapOf("userId" to userId, "userSig" to p.str("userSig"))
    }
    api("user/updateBaseInfo") { p ->
        val u = user(p.str("userId"))
        listOf("name", "photoUrl", "phone").forEach { k -> p.str(k)?.let { u.addProperty(k, it) } }
        null
    }
    api("user/queryOnlineStatus") { p -> if (user(p.str("userId")).str("userId") in online) "ONLINE" else "OFFLINE" }
    api("message/compliance") { p ->
        val from = user(p.str("fromUserId")).str("userId")!!
        val to = p.str("toUserId")!!
        val content = p.str("content")!!
        val status = when {
            to in blacklist -> "CUSTOMER_BLACKLIST"
            (from to to) in shields -> "CUSTOMER_SHIELD"
            im.getAsJsonArray("bannedWords").any { content.contains(it.asString) } -> "COMPLIANCE_NO_PASS"
            else -> "COMPLIANCE_PASS"
        }
        val m = ImMessage(messages.size + 1L, from, to, p.str("type")!!, p.str("typeVersion")!!, content, p.str("source")!!, p.str("businessType"), status)
        messages += m
        mapOf("id" to m.id, "status" to status)
    }
    api("message/showCheck") { p ->
        val m = messages.find { it.id == p["messageId"].asLong && it.toUserId == p.str("userId") && it.passed }
            ?: throw ReplacementServer.ApiError("E0404", "no message")
        if (m.status != "READ") m.status = "SHOW_CHECK_PASS"
        m.toShowCheckTime = System.currentTimeMillis()
        val from = user(m.fromUserId)
        ReplacementServer.gson.toJsonTree(m).asJsonObject.apply {
            mapOf("fromUserName" to "name", "fromUserPhoto" to "photoUrl", "fromPhone" to "phone", "fromOrgId" to "organId", "fromOrgName" to "organ", "fromUserType" to "userType")
                .forEach { (k, v) -> addProperty(k, from.str(v)) }
        }
    }
    api("message/read") { p ->
        messages.filter { it.fromUserId == p.str("linkmanId") && it.toUserId == p.str("userId") && it.passed }.forEach { it.status = "READ" }
        null
    }
    api("message/queryListForConversation") { p ->
        val oldest = p.str("oldestMsgId")?.toLong() ?: Long.MAX_VALUE
        messages.filter { between(it, p.str("userId"), p.str("linkmanId")) && it.id < oldest }.takeLast(im["pageSize"].asInt)
    }
    api("conversation/queryPage") { p ->
        val userId = p.str("userId")
        val prefixes = p.str("linkmanIdPrefixs")?.split(',')
        val conversations = messages.groupBy { if (it.fromUserId == userId) it.toUserId else it.fromUserId }
            .mapValues { (linkman, list) -> list.filter { between(it, userId, linkman) } }
            .filter { (linkman, list) ->
                list.isNotEmpty() && (users[linkman]?.get("commercial")?.asBoolean != true ||
                    p["includeCommercial4Prisavex"].asBoolean && prefixes?.any { linkman.startsWith(it) } != false)
            }
            .map { (linkman, list) ->
                val last = list.last()
                val u = users[linkman]
                mapOf(
                    "id" to "$userId-$linkman", "lastType" to last.type, "lastContent" to last.content, "lastStatus" to last.status,
                    "lastTypeVersion" to last.typeVersion, "lastSource" to last.source, "lastSendBusinessType" to last.businessType,
                    "lastFromTime" to last.fromTime, "linkmanId" to linkman, "linkmanName" to u?.str("name"),
                    "linkmanPhone" to u?.str("phone"), "linkmanPhotoUrl" to u?.str("photoUrl"), "linkmanOrgan" to u?.str("organ"),
                    "unreadCount" to unread(userId, linkman)
                )
            }
            .sortedByDescending { it["lastFromTime"] as Long }
        page(conversations, p)
    }
    api("conversation/totalUnreadCount") { p -> mapOf("total" to unread(p.str("userId"), null)) }
    api("oss/getToken") { p ->
        val type = p.str("bucketType")!!.lowercase()
        val token = UUID.randomUUID().toString()
        ossTokens += token
        mapOf(
            "accessKeyId" to "STS.$type", "accessKeySecret" to UUID.randomUUID().toString(), "securityToken" to token,
            "bucketName" to "im-$type", "pathPrefix" to "im/$type", "region" to im.str("ossRegion"), "ossAccessUrl" to "${url}oss/im-$type",
            "expiration" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(System.currentTimeMillis() + 3600_000))
        )
    }
    api("shield/insert") { p ->
        if (im.getAsJsonArray("shieldTypes").none { it.asJsonObject.str("code") == p.str("shieldType") }) {
            throw ReplacementServer.ApiError("E0400", "unknown shield type")
        }
        val shield = p.str("userId")!! to p.str("linkmanId")!!
        if (shield !in shields) shields += shield
        null
    }
    api("shield/undo") { p -> shields.remove(p.str("userId") to p.str("linkmanId")); null }
    api("shield/types") { im["shieldTypes"] }
    api("shield/queryForUser") { p ->
        mapOf("blacklist" to (p.str("linkmanId") in blacklist), "shield" to ((p.str("userId") to p.str("linkmanId")) in shields))
    }
    api("shield/queryPage") { p ->
        page(shields.filter { it.first == p.str("userId") }.map { (_, to) -> mapOf("toUserId" to to, "toName" to users[to]?.str("name"), "toPhone" to users[to]?.str("phone")) }, p)
    }

    fun relay(action: String, handler: (from: String, p: JsonObject) -> Any?) = route("POST", "/v2tim/$action") { req ->
        val p = req.json(JsonObject::class.java)
        val from = p.str("from")
        if (action != "login" && from !in online) throw ReplacementServer.ApiError("6014", "not logged in")
        handler(from!!, p)
    }
    relay("login") { from, p ->
        if (users[from]?.str("userSig") != p.str("userSig")) throw ReplacementServer.ApiError("70001", "userSig invalid")
        online += from
    }
    relay("logout") { from, _ -> online -= from }
    relay("send") { from, p ->
        // the text is the IM message id: delivered through Tencent IM, the message is SEND_SUCCESS
        messages.find { it.id.toString() == p.str("text") && it.fromUserId == from && it.status == "COMPLIANCE_PASS" }?.status = "SEND_SUCCESS"
        events.getOrPut(p.str("to")!!) { ArrayList() } += mapOf("type" to "message", "sender" to from, "text" to p.str("text"))
    }
    relay("read") { from, p -> events.getOrPut(p.str("to")!!) { ArrayList() } += mapOf("type" to "receipt", "sender" to from) }
    relay("poll") { from, _ -> events.remove(from).orEmpty() }

    route("PUT", "/im-*") { req ->
        if (req.headers["x-oss-security-token"] !in ossTokens) throw ReplacementServer.HttpError(403)
        files[req.path] = req.bytes
        null
    }
    route("GET", "/oss/*") { req -> files[req.path.removePrefix("/oss")] ?: throw ReplacementServer.HttpError(404) }
}
