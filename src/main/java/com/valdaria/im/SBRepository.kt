/*
 * Wraps the IM module's remote endpoints as suspend functions on one shared object, so they must
 * be called from a coroutine. Each method builds or forwards a request, passes the matching
 * SBService call to apiCall, and returns what apiCall yields. The save and delete methods for
 * common words share one request type, each filling a different field.
 */
package com.valdaria.im

import com.valdaria.common.network.IResponse
import com.valdaria.common.network.apiCall
import com.valdaria.common.network.createRetrofit
import com.valdaria.im.bean.CheckCanApplyPhoneReq
import com.valdaria.im.bean.FaceVerifyReq
import com.valdaria.im.bean.IMCommonWordsReq
import com.valdaria.im.bean.IMCommonWordsRes
import com.valdaria.im.bean.IMUserByAgentReq
import com.valdaria.im.bean.IdTransFormReq
import com.valdaria.im.bean.IdsReq
import com.valdaria.im.bean.RoomDetailReq

object SBRepository {

    /**
     * Built once, on first access to the object, from createRetrofit; internal, so other code in
     * this module can call SBService directly.
     */
    internal val service = createRetrofit().create(SBService::class.java)

    /**
     * 人脸识别
     */
    suspend fun faceVerify(req: FaceVerifyReq) = apiCall { service.faceVerify(req) }

    /**
     * 根据经纪人id和userIds查询最近聊天记录
     */
    suspend fun getImByAgentAndUserIds(ids: List<String>) =
            apiCall { service.getImByAgentAndUserIds(IdsReq(ids)) }

    /**
     * 更新聊天记录
     */
    suspend fun updateImByAgentAndUserId(req: IMUserByAgentReq) =
            apiCall { service.updateImByAgentAndUserId(req) }

    /**
     * 查询常用语
     */
    suspend fun getCommonWordByPersonId() = apiCall { service.getCommonWordByPersonId() }

    /**
     * 保存 常用语
     */
    suspend fun saveCommonWord(content: String): IResponse<Any?> {
        // Only content is set; the other IMCommonWordsReq fields keep their defaults.
        val req = IMCommonWordsReq(content = content)
        return apiCall { service.saveCommonWord(req) }
    }

    /**
     * 更新常用语排序
     */
    suspend fun updateCommonWordSort(req: List<IMCommonWordsRes>) =
            apiCall { service.updateCommonWordSort(req) }

    /**
     * 删除常用语
     */
    suspend fun deleteCommonWordById(id: String): IResponse<Any?> {
        // Only id is set, so the same request type as saving carries just the identifier.
        val req = IMCommonWordsReq(id = id)
        return apiCall { service.deleteCommonWordById(req) }
    }

    /**
     * 检查是否可以申请电话
     */
    suspend fun checkCanApplyPhone(id: String): IResponse<Boolean> {
        val req = CheckCanApplyPhoneReq(id)
        return apiCall { service.checkCanApplyPhone(req) }
    }

    /**
     * id转化
     */
    suspend fun idTransForm(req: IdTransFormReq) =
            apiCall { service.idTransForm(req) }

    /**
     * 获得 房源详情
     */
    suspend fun getRoomBbpDetail(req: RoomDetailReq) =
            apiCall { service.getRoomBbpDetail(req.toQueryMap()) }

}
