// Stand-in for Tencent IM V2TIM (com.tencent.imsdk: native libraries and Tencent's cloud): login with the userSig,
// C2C text messages and read receipts, relayed through the replacement server (/v2tim/...), polled while logged in.
package com.tencent.imsdk.v2

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import kotlin.concurrent.thread
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import replacement.ReplacementServer
import replacement.imRelayUrl

interface V2TIMCallback {
    fun onSuccess()
    fun onError(code: Int, desc: String?)
}

interface V2TIMValueCallback<T> {
    fun onSuccess(t: T)
    fun onError(code: Int, desc: String?)
}

class V2TIMTextElem(val text: String)

class V2TIMMessage(val sender: String, val textElem: V2TIMTextElem)

class V2TIMMessageReceipt(val userID: String)

abstract class V2TIMAdvancedMsgListener {
    open fun onRecvNewMessage(msg: V2TIMMessage) {}
    open fun onRecvC2CReadReceipt(receiptList: List<V2TIMMessageReceipt>) {}
}

class V2TIMMessageManager internal constructor() {
    internal val listeners = CopyOnWriteArraySet<V2TIMAdvancedMsgListener>()

    fun addAdvancedMsgListener(listener: V2TIMAdvancedMsgListener) {
        listeners.add(listener)
    }

    fun markC2CMessageAsRead(userID: String, callback: V2TIMCallback?) = V2TIMManager.getInstance().call("read", mapOf("to" to userID), callback)
}

class V2TIMManager private constructor() {
    @Volatile private var loginUser: String? = null
    private val http = OkHttpClient()
    private val executor = Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } }

    fun login(userID: String, userSig: String, callback: V2TIMCallback) =
        call("login", mapOf("from" to userID, "userSig" to userSig), callback) {
            loginUser = userID
            thread(isDaemon = true) { poll(userID) }
        }

    fun logout(callback: V2TIMCallback?) = call("logout", emptyMap(), callback) { loginUser = null }

    /**
     * Returns nothing here, whereas the SDK's method returns the new message's ID.
     */
    fun sendC2CTextMessage(text: String, userID: String, callback: V2TIMValueCallback<V2TIMMessage>) {
        val message = V2TIMMessage(loginUser.orEmpty(), V2TIMTextElem(text))
        call("send", mapOf("to" to userID, "text" to text), object : V2TIMCallback {
            override fun onSuccess() = callback.onSuccess(message)

            override fun onError(code: Int, desc: String?) = callback.onError(code, desc)
        })
    }

    /**
     * The callbacks run on this background executor thread. The IM SDK delivers them on the main
     * thread instead.
     */
    internal fun call(action: String, fields: Map<String, String>, callback: V2TIMCallback?, onSuccess: () -> Unit = {}) = executor.execute {
        runCatching { post(action, mapOf("from" to loginUser) + fields) }
            .onSuccess { onSuccess(); callback?.onSuccess() }
            .onFailure { callback?.onError(-1, it.message) }
    }

    private fun poll(userID: String) {
        while (loginUser == userID) {
            runCatching { post("poll", mapOf("from" to userID)) }.getOrNull()?.asJsonArray?.forEach { event ->
                val e = event.asJsonObject
                val sender = e["sender"].asString
                messageManager.listeners.forEach {
                    if (e["type"].asString == "receipt") it.onRecvC2CReadReceipt(listOf(V2TIMMessageReceipt(sender)))
                    else it.onRecvNewMessage(V2TIMMessage(sender, V2TIMTextElem(e["text"].asString)))
                }
            }
            Thread.sleep(100)
        }
    }

    private fun post(action: String, fields: Map<String, String?>): JsonElement? {
        val body = ReplacementServer.gson.toJson(fields).toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url("${imRelayUrl}v2tim/$action").post(body).build()
        val envelope = http.newCall(request).execute().use { ReplacementServer.gson.fromJson(it.body!!.string(), JsonObject::class.java) }
        if (envelope["status"].asString != ReplacementServer.STATUS_OK) throw IOException(envelope["message"].asString)
        return envelope["result"]
    }

    companion object {
        private val instance = V2TIMManager()
        private val messageManager = V2TIMMessageManager()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getMessageManager() = messageManager
    }
}
