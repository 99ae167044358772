/*
 * Implements the chat SDK as one process-wide object that joins the app server's HTTP API, reached
 * through KSdkRepository, with the V2TIM SDK for sign-in and real-time delivery. initialize must
 * run first. It stores the application context and host, builds the Retrofit service, and
 * registers the message listener. login signs in to the server and then to V2TIM with the returned
 * userId and userSig. Only after both succeed is loginRes set, and every withLogin call depends on
 * it. An incoming V2TIM message carries only a server message id, so the listener fetches the full
 * message from the server. It then publishes that message, together with read receipts and the
 * total unread count, on shared flows.
 */
package com.prisavex.im

import android.content.Context
import com.prisavex.im.bean.ConversationReq
import com.prisavex.im.bean.LoginReq
import com.prisavex.im.bean.LoginRes
import com.prisavex.im.bean.MarkReadReq
import com.prisavex.im.bean.MessageHistoryReq
import com.prisavex.im.bean.MessageHistoryRes
import com.prisavex.im.bean.QueryOnlineStatusReq
import com.prisavex.im.bean.SendReq
import com.prisavex.im.bean.TakeReq
import com.prisavex.im.bean.UnreadCountReq
import com.prisavex.im.bean.UpdateUserInfoReq
import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody
import com.prisavex.im.network.BaseResponse
import com.prisavex.im.network.ErrorResponse
import com.prisavex.im.network.IResponse
import com.prisavex.im.network.STATUS_OK
import com.prisavex.im.network.createRetrofit
import com.prisavex.im.network.gson
import com.prisavex.im.network.success
import com.prisavex.im.type.ChannelType
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType
import com.prisavex.im.type.SendType
import com.prisavex.im.type.SourceType
import com.prisavex.im.type.UserOnlineState
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object KSdkImpl : KSdk, CoroutineScope {

    /**
     * With a SupervisorJob, one failed launch from the listener does not cancel the scope or the
     * launches that follow it. Work runs on the IO dispatcher.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    lateinit var host: String
    lateinit var context: Context
    /**
     * Set only after both the server login and the V2TIM login succeed. logout clears it whatever
     * V2TIM answers.
     */
    private var loginRes: LoginRes? = null
    /**
     * There is no replay, so a collector sees only messages emitted after it subscribes. tryEmit
     * drops a message when a subscribed collector already has 64 pending, and it discards the
     * message when nobody is collecting.
     */
    private val messages = MutableSharedFlow<Message>(extraBufferCapacity = 64)
    private val readReceipts = MutableSharedFlow<String>(extraBufferCapacity = 64)
    /**
     * Replays the latest count to each new collector. Because overflow drops the oldest value,
     * tryEmit always succeeds and a newer count simply replaces an unread older one.
     */
    private val totalUnreadCount = MutableSharedFlow<Int>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val msgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            launch {
                // sendMessage sends the server message id as the V2TIM text, so the text is parsed
                // back to that id and the full message is fetched from the server. Only a
                // successful fetch is emitted.
                KSdkRepository.takeMessage(TakeReq(msg.textElem.text.toLong(), loginUserId())).success { messages.tryEmit(it.toMessage()) }
                // The unread total is refreshed after every incoming message, even when the fetch
                // above failed.
                refreshTotalUnreadCount()
            }
        }

        override fun onRecvC2CReadReceipt(receiptList: List<V2TIMMessageReceipt>) {
            // One emission per receipt, carrying the userID from that receipt.
            receiptList.forEach { readReceipts.tryEmit(it.userID) }
        }
    }

    override fun initialize(context: Context, host: String, appId: String) {
        // Keeping the application context means this process-wide object holds no reference to an
        // Activity.
        this.context = context.applicationContext
        this.host = host
        // Every KSdkRepository call reads this service, so it must be assigned before any other
        // SDK call.
        KSdkRepository.service = createRetrofit().create(KSdkService::class.java)
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
    }

    override suspend fun login(req: LoginReq): IResponse<Any> {
        val response = KSdkRepository.login(req)
        // A failed server login is returned as it is, and loginRes keeps its previous value.
        if (!response.isSuccess) return response
        val res = response.data()
        val imLogin = callV2TIM { V2TIMManager.getInstance().login(res.userId, res.userSig, it) }
        // If the server accepts but V2TIM rejects, the V2TIM error is returned and the user does
        // not count as logged in.
        if (!imLogin.isSuccess) return imLogin
        loginRes = res
        KSdk.cityCode = req.cityCode
        return response
    }

    override suspend fun logout(): IResponse<Any> = callV2TIM { V2TIMManager.getInstance().logout(it) }.also { loginRes = null }

    override fun isLogin() = loginRes != null

    /**
     * Returns an empty string while logged out. buildMessage and the incoming-message fetch use
     * this value.
     */
    override fun loginUserId() = loginRes?.userId.orEmpty()

    override suspend fun markRead(linkmanId: String) = withLogin { userId ->
        KSdkRepository.markRead(MarkReadReq(linkmanId, userId)).also {
            if (it.isSuccess) {
                // The V2TIM messages are marked read only after the server has accepted the mark,
                // and the unread total is refreshed afterwards.
                V2TIMManager.getMessageManager().markC2CMessageAsRead(linkmanId, null)
                refreshTotalUnreadCount()
            }
        }
    }

    override suspend fun getTotalUnreadCount() = withLogin { KSdkRepository.getTotalUnreadCount(UnreadCountReq(it)) }

    override suspend fun getConversation(currentPage: Int, pageSize: Int, includeCommercial4Prisavex: Boolean, linkmanIdPrefixs: String?) =
        withLogin { KSdkRepository.getConversation(ConversationReq(it, currentPage, pageSize, includeCommercial4Prisavex, linkmanIdPrefixs)) }

    /**
     * Emits only after a refresh, which happens on a new message or a successful markRead. Until
     * then a collector receives nothing.
     */
    override fun receiveTotalUnreadCount(): Flow<Int> = totalUnreadCount

    override suspend fun getMessageHistory(linkmanId: String, oldestMsgId: Long?) = withLogin { userId ->
        KSdkRepository.getMessageHistory(MessageHistoryReq(userId, linkmanId, oldestMsgId)).map { it.map(MessageHistoryRes::toMessage) }
    }

    /**
     * Each send returns a cold channelFlow, so its producer runs again for every collector and
     * does nothing until collected.
     */
    override fun sendTextMessage(text: String, toUserId: String, channel: ChannelType, startEntrance: String, businessType: String, cityCode: String, sendType: SendType) =
        channelFlow(SendTextMessageProducer(text, toUserId, channel, startEntrance, businessType, cityCode, sendType))

    override fun sendImageMessage(image: MessageBody.Image, toUserId: String, channel: ChannelType, startEntrance: String, businessType: String, cityCode: String, sendType: SendType) =
        channelFlow(SendImageMessageProducer(image, toUserId, channel, startEntrance, businessType, cityCode, sendType))

    override fun sendAudioMessage(audioPath: String, toUserId: String, channel: ChannelType, startEntrance: String, businessType: String, cityCode: String, sendType: SendType) =
        channelFlow(SendAudioMessageProducer(audioPath, toUserId, channel, startEntrance, businessType, cityCode, sendType))

    override fun sendHouseMessage(house: MessageBody.House, toUserId: String, channel: ChannelType, startEntrance: String, businessType: String, cityCode: String, sendType: SendType) =
        channelFlow(SendHouseMessageProducer(house, toUserId, channel, startEntrance, businessType, cityCode, sendType))

    override fun reSendMessage(message: Message) = channelFlow(ReSendMessageProducer(message))

    override fun receiveMessage(): Flow<Message> = messages

    override fun receiveReadReceipt(): Flow<String> = readReceipts

    override suspend fun addShield(linkmanId: String, shieldType: String) = withLogin { KSdkRepository.addShield(it, linkmanId, shieldType) }

    override suspend fun queryShieldStatus(linkmanId: String) = withLogin { KSdkRepository.queryShieldStatus(it, linkmanId) }

    override suspend fun queryShieldPage(currentPage: Int, pageSize: Int) = withLogin { KSdkRepository.queryShieldPage(it, currentPage, pageSize) }

    override suspend fun deleteShield(linkmanId: String) = withLogin { KSdkRepository.deleteShield(it, linkmanId) }

    override suspend fun getShieldTypes() = withLogin { KSdkRepository.getShieldTypes(it) }

    override suspend fun queryOnlineStatus() = withLogin { userId ->
        KSdkRepository.queryOnlineStatus(QueryOnlineStatusReq(userId)).map { UserOnlineState.nameOf(it) }
    }

    override suspend fun updateUserInfo(name: String?, photoUrl: String?, phone: String?) =
        withLogin { KSdkRepository.updateBaseInfo(UpdateUserInfoReq(it, name, photoUrl, phone)) }

    /**
     * Creates an outgoing message in READYING status, stamped with the current time, the SDK
     * version and the logged-in sender. The sender id is empty when nobody is logged in.
     */
    fun buildMessage(
        type: MessageType,
        body: MessageBody,
        toUserId: String,
        channel: ChannelType,
        startEntrance: String,
        businessType: String,
        cityCode: String,
        sendType: SendType
    ) = Message(
        source = SourceType.APP,
        time = System.currentTimeMillis(),
        type = type,
        senderId = loginUserId(),
        toUserId = toUserId,
        version = KSdk.version,
        status = MessageStatus.READYING,
        businessType = businessType,
        channel = channel,
        startEntrance = startEntrance,
        cityCode = cityCode,
        sendType = sendType,
        content = body
    )

    /** Compliance check on the server, then delivery through Tencent IM; updates [message] in place. */
    suspend fun sendMessage(message: Message) {
        // The server checks the message first. A rejection marks it READY_FAILURE with the
        // server's message and stops there.
        val response = message.run {
            KSdkRepository.sendMessage(
                SendReq(senderId, toUserId, type, version, gson.toJson(content), source, businessType, channel, startEntrance, cityCode, sendType)
            )
        }
        if (!response.isSuccess) {
            message.status = MessageStatus.READY_FAILURE
            message.errMsg = response.msg()
            return
        }
        message.id = response.data().id
        // On acceptance the server's id and status are copied into the message. Only
        // COMPLIANCE_PASS goes on to V2TIM, and any other status is left as the server set it.
        message.status = MessageStatus.nameOf(response.data().status)
        if (message.status != MessageStatus.COMPLIANCE_PASS) return
        // Sends the server id as the text of a one-to-one V2TIM message to toUserId. The coroutine
        // stays suspended until SendC2CMessageCallback resumes it.
        suspendCancellableCoroutine { coroutine ->
            V2TIMManager.getInstance().sendC2CTextMessage(message.id.toString(), message.toUserId, SendC2CMessageCallback(message, coroutine))
        }
    }

    /** Uploads the image or audio file of [message] to OSS, puts its URL in the body, then sends it. */
    suspend fun uploadOss(message: Message) {
        val body = message.content
        // Until the upload, the body's URL field holds the local path. Any body that is not an
        // Image is cast to Audio.
        val originPath = if (body is MessageBody.Image) body.imgOssUrl else (body as MessageBody.Audio).audioOssUrl
        // Images always get "jpeg". Audio keeps the extension of its path, for example "a/b.m4a"
        // gives "m4a".
        val extension = if (message.type == MessageType.IMAGE) "jpeg" else File(originPath).extension
        val realPath = OssService.getFileRealPath(context, originPath, extension)
        if (realPath != null && message.type == MessageType.IMAGE) {
            // Image files are compressed by CompressImageTask on the IO dispatcher before the
            // upload.
            withContext(Dispatchers.IO, CompressImageTask(realPath))
        }
        val upload = realPath?.let { OssService.upload(context, message.type, it) }
        // A null real path and a failed upload both end as READY_FAILURE. Without a path errMsg
        // becomes null.
        if (upload == null || !upload.isSuccess) {
            message.status = MessageStatus.READY_FAILURE
            message.errMsg = upload?.msg()
            return
        }
        // The uploaded URL replaces the local path in the same body object, so sendMessage
        // serialises the URL.
        when (body) {
            is MessageBody.Image -> body.imgOssUrl = upload.data()
            is MessageBody.Audio -> body.audioOssUrl = upload.data()
        }
        sendMessage(message)
    }

    private suspend fun refreshTotalUnreadCount() {
        // getTotalUnreadCount goes through withLogin, so nothing is emitted while logged out or
        // when the request fails.
        getTotalUnreadCount().success { totalUnreadCount.tryEmit(it.total) }
    }

    private suspend fun <T> withLogin(block: suspend (userId: String) -> IResponse<T>): IResponse<T> =
        loginRes?.let { block(it.userId) } ?: KSdkError.NoLogin

    /**
     * Turns a V2TIM callback into a suspended result. onSuccess yields STATUS_OK with Unit data,
     * and onError yields an ErrorResponse with the SDK code and description.
     */
    private suspend fun callV2TIM(call: (V2TIMCallback) -> Unit): IResponse<Any> = suspendCancellableCoroutine { coroutine ->
        call(object : V2TIMCallback {
            override fun onSuccess() = coroutine.resume(BaseResponse(STATUS_OK, null, Unit))

            override fun onError(code: Int, desc: String?) = coroutine.resume(ErrorResponse(code, desc))
        })
    }

    private inline fun <T, R> IResponse<T>.map(transform: (T) -> R): IResponse<R> =
        if (isSuccess) BaseResponse(this, transform(data())) else ErrorResponse(this)
}
