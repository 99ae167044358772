/*
 * Wraps each KSdkService endpoint in a suspend function that goes through apiCall and yields an
 * IResponse. service is lateinit, so KSdkImpl.initialize must assign it before the first call, or
 * the access throws. Most endpoints send their request bean inside a BaseRequest. The shield
 * endpoints build a map of fields instead, and getShieldTypes sends the bare userId. Several
 * endpoints pass a named call object to apiCall in place of a lambda, and those objects carry the
 * request themselves.
 */
package com.prisavex.im

import com.prisavex.im.bean.ConversationReq
import com.prisavex.im.bean.LoginReq
import com.prisavex.im.bean.MarkReadReq
import com.prisavex.im.bean.MessageHistoryReq
import com.prisavex.im.bean.OssReq
import com.prisavex.im.bean.QueryOnlineStatusReq
import com.prisavex.im.bean.SendReq
import com.prisavex.im.bean.TakeReq
import com.prisavex.im.bean.UnreadCountReq
import com.prisavex.im.bean.UpdateUserInfoReq
import com.prisavex.im.network.BaseRequest
import com.prisavex.im.network.apiCall

object KSdkRepository {

    /**
     * Shared by every function below. It is assigned once, from createRetrofit, in
     * KSdkImpl.initialize.
     */
    lateinit var service: KSdkService

    suspend fun login(req: LoginReq) = apiCall { service.login(BaseRequest(req)) }

    suspend fun updateBaseInfo(req: UpdateUserInfoReq) = apiCall(UpdateBaseInfoCall(req))

    suspend fun queryOnlineStatus(req: QueryOnlineStatusReq) = apiCall(QueryOnlineStatusCall(req))

    suspend fun sendMessage(req: SendReq) = apiCall(SendMessageCall(req))

    suspend fun takeMessage(req: TakeReq) = apiCall(TakeMessageCall(req))

    suspend fun markRead(req: MarkReadReq) = apiCall(MarkReadCall(req))

    suspend fun getMessageHistory(req: MessageHistoryReq) = apiCall { service.getMessageHistory(BaseRequest(req)) }

    suspend fun getConversation(req: ConversationReq) = apiCall { service.getConversation(BaseRequest(req)) }

    suspend fun getTotalUnreadCount(req: UnreadCountReq) = apiCall { service.getTotalUnreadCount(BaseRequest(req)) }

    suspend fun getOssToken(req: OssReq) = apiCall { service.getOssToken(BaseRequest(req)) }

    /**
     * The map keys are the field names sent to the server, so they must match what the endpoint
     * reads.
     */
    suspend fun addShield(userId: String, linkmanId: String, shieldType: String) =
        apiCall { service.addShield(BaseRequest(mapOf("userId" to userId, "linkmanId" to linkmanId, "shieldType" to shieldType))) }

    suspend fun deleteShield(userId: String, linkmanId: String) =
        apiCall { service.deleteShield(BaseRequest(mapOf("userId" to userId, "linkmanId" to linkmanId))) }

    suspend fun getShieldTypes(userId: String) = apiCall { service.getShieldTypes(BaseRequest(userId)) }

    suspend fun queryShieldStatus(userId: String, linkmanId: String) =
        apiCall(QueryShieldStatusCall(hashMapOf("userId" to userId, "linkmanId" to linkmanId)))

    /**
     * The map mixes String and Int values, so currentPage and pageSize go out as numbers.
     */
    suspend fun queryShieldPage(userId: String, currentPage: Int, pageSize: Int) =
        apiCall(QueryShieldPageCall(hashMapOf("userId" to userId, "currentPage" to currentPage, "pageSize" to pageSize)))
}
