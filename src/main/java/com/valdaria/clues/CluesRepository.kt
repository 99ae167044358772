/*
 * Wraps each CluesService endpoint in apiCall so callers get an IResponse rather than the raw
 * BaseResponse. Requests for GET endpoints are turned into a query map with toQueryMap before the
 * call, while POST requests are passed through as the body unchanged. ClueVirtualNumberReq is used
 * both ways: as a query map for the contact record count and as a body for the virtual number.
 */
package com.valdaria.clues

import com.valdaria.clues.bean.BundledCluesItemReq
import com.valdaria.clues.bean.BundledCluesItemResp
import com.valdaria.clues.bean.BundledCluesResp
import com.valdaria.clues.bean.ClueBindPhoneReq
import com.valdaria.clues.bean.ClueBindPhoneResp
import com.valdaria.clues.bean.ClueItemReq
import com.valdaria.clues.bean.ClueVirtualNumberReq
import com.valdaria.clues.bean.ClueVirtualNumberResp
import com.valdaria.common.network.IResponse
import com.valdaria.common.network.apiCall
import com.valdaria.common.network.createRetrofit

/**
 * As a Kotlin object there is one instance, so every caller shares the same service proxy.
 */
object CluesRepository {

    /**
     * Built when the object is first accessed, by asking the Retrofit instance from createRetrofit
     * for an implementation of CluesService; every method below calls through it.
     */
    private val service = createRetrofit().create(CluesService::class.java)

    /**
     * 获取线索库首页
     */
    suspend fun getBundledClues(req: BundledCluesItemReq)
            : IResponse<BundledCluesResp> = apiCall { service.getBundledClues(req.toQueryMap()) }

    /**
     *  线索库详情
     */
    suspend fun getBundledCluesDetail(req: ClueItemReq)
            : IResponse<BundledCluesItemResp> =
        apiCall { service.getBundledCluesDetail(req.toQueryMap()) }

    /**
     * 获取订单列表日历红点
     */
    suspend fun getOrdersCalendar(): IResponse<List<String>> =
        apiCall { service.getOrdersCalendar() }

    /**
     * 获取个人绑定的手机号
     */
    suspend fun getBindPhone(): IResponse<ClueBindPhoneResp> =
        apiCall { service.getBindPhone() }

    /**
     * 更换绑定的手机号
     */
    suspend fun changeBindPhone(req: ClueBindPhoneReq): IResponse<Any> =
        apiCall { service.changeBindPhone(req) }

    /**
     * 获取联系记录数量
     */
    suspend fun getContactRecordCount(req: ClueVirtualNumberReq): IResponse<Int> =
        apiCall { service.getContactRecordCount(req.toQueryMap()) }

    /**
     * 获取虚拟号码
     */
    suspend fun getClueVirtualNumber(req: ClueVirtualNumberReq): IResponse<ClueVirtualNumberResp> =
        apiCall { service.getClueVirtualNumber(req) }
}
