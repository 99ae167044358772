/*
 * Declares the client-side HTTP API for an instant-messaging backend, covering account binding,
 * messages, conversations, storage tokens and shielding, as a Retrofit interface whose
 * implementation Retrofit generates at runtime. Every call is a suspend POST whose JSON body is
 * wrapped in BaseRequest and whose reply is wrapped in BaseResponse, so callers unwrap the payload
 * themselves. Being suspend functions, all calls must be made from a coroutine.
 */
package com.prisavex.im

import com.prisavex.im.bean.ConversationReq
import com.prisavex.im.bean.ConversationRes
import com.prisavex.im.bean.LoginReq
import com.prisavex.im.bean.LoginRes
import com.prisavex.im.bean.MarkReadReq
import com.prisavex.im.bean.MessageHistoryReq
import com.prisavex.im.bean.MessageHistoryRes
import com.prisavex.im.bean.OssReq
import com.prisavex.im.bean.OssRes
import com.prisavex.im.bean.QueryOnlineStatusReq
import com.prisavex.im.bean.SendReq
import com.prisavex.im.bean.SendRes
import com.prisavex.im.bean.ShieldInfo
import com.prisavex.im.bean.ShieldStatus
import com.prisavex.im.bean.ShieldType
import com.prisavex.im.bean.TakeReq
import com.prisavex.im.bean.UnreadCountReq
import com.prisavex.im.bean.UnreadCountRes
import com.prisavex.im.bean.UpdateUserInfoReq
import com.prisavex.im.message.RawMessage
import com.prisavex.im.network.BaseRequest
import com.prisavex.im.network.BaseResponse
import com.prisavex.im.network.Page
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Keeps Kotlin from emitting wildcard types such as List<? extends ...> in the Java signatures
 * that Retrofit reads by reflection, so the generic body and response types reach the converter
 * exactly as written.
 */
@JvmSuppressWildcards
interface KSdkService {

    // 1.账号体系接口
    @POST("/web-im-communication/security/user/bind")
    suspend fun login(@Body req: BaseRequest<LoginReq>): BaseResponse<LoginRes>

    /**
     * The payload is typed Any, so only the BaseResponse wrapper fields are strongly typed here.
     */
    @POST("/web-im-communication/security/user/updateBaseInfo")
    suspend fun updateBaseInfo(@Body req: BaseRequest<UpdateUserInfoReq>): BaseResponse<Any>

    /**
     * The online status comes back as a plain String payload rather than a structured bean.
     */
    @POST("/web-im-communication/security/user/queryOnlineStatus")
    suspend fun queryOnlineStatus(@Body req: BaseRequest<QueryOnlineStatusReq>): BaseResponse<String>

    // 2.消息接口
    @POST("/web-im-communication/security/message/compliance")
    suspend fun sendMessage(@Body req: BaseRequest<SendReq>): BaseResponse<SendRes>

    /**
     * Returns a single RawMessage, not a list.
     */
    @POST("/web-im-communication/security/message/showCheck")
    suspend fun takeMessage(@Body req: BaseRequest<TakeReq>): BaseResponse<RawMessage>

    @POST("/web-im-communication/security/message/read")
    suspend fun markRead(@Body req: BaseRequest<MarkReadReq>): BaseResponse<Any>

    @POST("/web-im-communication/security/message/queryListForConversation")
    suspend fun getMessageHistory(@Body req: BaseRequest<MessageHistoryReq>): BaseResponse<List<MessageHistoryRes>>

    // 3.会话接口
    @POST("/web-im-communication/security/conversation/queryPage")
    suspend fun getConversation(@Body req: BaseRequest<ConversationReq>): BaseResponse<Page<ConversationRes>>

    @POST("/web-im-communication/security/conversation/totalUnreadCount")
    suspend fun getTotalUnreadCount(@Body req: BaseRequest<UnreadCountReq>): BaseResponse<UnreadCountRes>

    // 4. OSS接口
    @POST("/web-im-communication/security/oss/getToken")
    suspend fun getOssToken(@Body req: BaseRequest<OssReq>): BaseResponse<OssRes>

    // 5. 屏蔽接口
    @POST("/web-im-communication/security/shield/insert")
    suspend fun addShield(@Body req: BaseRequest<Map<String, String>>): BaseResponse<Any>

    /**
     * Uses the same untyped Map body as insert, so nothing at compile time checks the keys the
     * server expects.
     */
    @POST("/web-im-communication/security/shield/undo")
    suspend fun deleteShield(@Body req: BaseRequest<Map<String, String>>): BaseResponse<Any>

    /**
     * The request payload here is a bare String rather than a bean or map.
     */
    @POST("/web-im-communication/security/shield/types")
    suspend fun getShieldTypes(@Body req: BaseRequest<String>): BaseResponse<List<ShieldType>>

    @POST("/web-im-communication/security/shield/queryForUser")
    suspend fun queryShieldStatus(@Body req: BaseRequest<Map<String, String>>): BaseResponse<ShieldStatus>

    /**
     * Map<String, Any> lets this body carry non-string values; the result is a Page wrapper of
     * ShieldInfo.
     */
    @POST("/web-im-communication/security/shield/queryPage")
    suspend fun queryShieldPage(@Body req: BaseRequest<Map<String, Any>>): BaseResponse<Page<ShieldInfo>>
}
