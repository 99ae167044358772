/*
 * Declares the backend calls for IM chat, common phrases, room details and face verification as
 * Retrofit suspend functions, so calls must be made from a coroutine. Each call returns its
 * payload inside BaseResponse. Because each path starts with "/", Retrofit resolves it against the
 * host of the base URL and drops any base path. The common-phrase calls share IMCommonWordsReq for
 * adding and deleting, and IMCommonWordsRes for reading and reordering.
 */
package com.valdaria.im

import com.valdaria.common.network.BaseResponse
import com.valdaria.common.network.ProxyRetrofitQueryMap
import com.valdaria.im.bean.CheckCanApplyPhoneReq
import com.valdaria.im.bean.FaceVerifyBean
import com.valdaria.im.bean.FaceVerifyReq
import com.valdaria.im.bean.HouseDetailResp
import com.valdaria.im.bean.IMCommonWordsReq
import com.valdaria.im.bean.IMCommonWordsRes
import com.valdaria.im.bean.IMUserByAgentReq
import com.valdaria.im.bean.IMUserByAgentRes
import com.valdaria.im.bean.IdTransFormReq
import com.valdaria.im.bean.IdTransFormResp
import com.valdaria.im.bean.IdsReq
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * 商办接口
 *
 */
interface SBService {


    /**
     * 查询当前登录角色是否可发起协商打电话
     */
    @POST("/syzl-bbp-api/security/im/checkCountOfApplyPhone")
    suspend fun checkCanApplyPhone(@Body req: CheckCanApplyPhoneReq): BaseResponse<Boolean>

    /**
     * The payload is typed Any, so callers have no typed result to read beyond the BaseResponse
     * wrapper.
     */
    @POST("/syzl-bbp-api/security/im/updateImByAgentAndUserId")
    suspend fun updateImByAgentAndUserId(@Body req: IMUserByAgentReq): BaseResponse<Any>

    /**
     * Sends the ids in an IdsReq body and reads back a list of IMUserByAgentRes.
     */
    @POST("/syzl-bbp-api/security/im/getImByAgentAndUserIds")
    suspend fun getImByAgentAndUserIds(@Body ids: IdsReq): BaseResponse<List<IMUserByAgentRes>>


    /**
     * Posts an IdTransFormReq and receives a list of IdTransFormResp.
     */
    @POST("/syzl-bbp-api/security/im/IdTransForm")
    suspend fun idTransForm(@Body req: IdTransFormReq): BaseResponse<List<IdTransFormResp>>


    /**
     * 新增常用语
     */
    @POST("/syzl-bbp-api/security/im/saveCommonWord")
    suspend fun saveCommonWord(@Body req: IMCommonWordsReq): BaseResponse<Any>

    /**
     * Deletion uses POST with the same request type as saveCommonWord, so one IMCommonWordsReq
     * class serves both calls.
     */
    @POST("/syzl-bbp-api/security/im/deleteCommonWordById")
    suspend fun deleteCommonWordById(@Body req: IMCommonWordsReq): BaseResponse<Any>

    /**
     * The Kotlin name differs from the path it posts to. The body is a list of the same type that
     * getCommonWordByPersonId returns, so entries read from that call can be sent back directly.
     */
    @POST("/syzl-bbp-api/security/im/updateCommonWordByPersonId")
    suspend fun updateCommonWordSort(@Body req: List<IMCommonWordsRes>): BaseResponse<Any>

    /**
     * 查询常用语
     */
    @GET("/syzl-bbp-api/security/im/getCommonWordByPersonId")
    suspend fun getCommonWordByPersonId(): BaseResponse<List<IMCommonWordsRes>>


    /**
     * 获取房源详情
     */
    @GET("/syzl-bbp-api/security/extensionroom/extensionroom/getExtensionRoomBbpDetail")
    suspend fun getRoomBbpDetail(@QueryMap req: ProxyRetrofitQueryMap): BaseResponse<HouseDetailResp>

    /**
     * Posts a FaceVerifyReq and returns a FaceVerifyBean. Unlike the calls above, its path is
     * under person rather than im.
     */
    @POST("/syzl-bbp-api/security/person/faceVerify/faceVerify")
    suspend fun faceVerify(@Body req: FaceVerifyReq): BaseResponse<FaceVerifyBean>


}
