/*
 * Retrofit service with two suspend POST endpoints for analytics. One creates a point record, and
 * its response data is used as that record's ID. The other attaches a list of detail entries.
 */
package com.valdaria.common

import com.valdaria.common.bean.DataBuryingDetailPointReq
import com.valdaria.common.bean.DataBuryingPointReq
import com.valdaria.common.network.BaseResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface BuryingPointService {

    /**
     * 数据埋点新增
     */
    @POST("/syzl-bbp-api/security/appoint/buriedpoint/insertDataBuryingPoint")
    suspend fun insertDataBuryingPoint(@Body req: DataBuryingPointReq): BaseResponse<String>

    /**
     * 埋点新增
     */
    @POST("/syzl-bbp-api/security/appoint/buriedpoint/insertDataBuryingDetailPoint")
    suspend fun insertDataBuryingDetailPoint(@Body req: DataBuryingDetailPointReq): BaseResponse<String>

}
