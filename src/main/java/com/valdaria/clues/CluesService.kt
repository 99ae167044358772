/*
 * Declares the Retrofit endpoints behind CluesRepository; each suspend method returns a
 * BaseResponse that the repository passes through apiCall. GET endpoints take a
 * ProxyRetrofitQueryMap whose entries are sent as URL query parameters. POST endpoints either send
 * their request object as the body or send no arguments at all.
 */
package com.valdaria.clues

import com.valdaria.clues.bean.BundledCluesItemResp
import com.valdaria.clues.bean.BundledCluesResp
import com.valdaria.clues.bean.ClueBindPhoneReq
import com.valdaria.clues.bean.ClueBindPhoneResp
import com.valdaria.clues.bean.ClueVirtualNumberReq
import com.valdaria.clues.bean.ClueVirtualNumberResp
import com.valdaria.common.network.BaseResponse
import com.valdaria.common.network.ProxyRetrofitQueryMap
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Retrofit builds the implementation at runtime through create, so these methods are declared here
 * but implemented nowhere in the code.
 */
interface CluesService {
    /**
     * The leading slash makes Retrofit resolve each path against the base URL's host, dropping any
     * path part of that base URL.
     */
    @GET("/syzl-bbp-api/security/portproduct/clueManagement/selectPackageClueManagement")
    suspend fun getBundledClues(
        @QueryMap req: ProxyRetrofitQueryMap
    ): BaseResponse<BundledCluesResp>

    @GET("/syzl-bbp-api/security/portproduct/clueManagement/selectPackageDetail")
    suspend fun getBundledCluesDetail(
        @QueryMap req: ProxyRetrofitQueryMap
    ): BaseResponse<BundledCluesItemResp>

    @GET("/syzl-bbp-api/security/portproduct/clueManagement/selectUserTradedDate")
    suspend fun getOrdersCalendar(): BaseResponse<List<String>>

    /**
     * This is a POST, yet it takes no argument, so nothing in this call says whose binding is
     * returned.
     */
    @POST("/syzl-bbp-api/security/AgentPhoneBind/getAgentPhoneBindByAgentId")
    suspend fun getBindPhone(): BaseResponse<ClueBindPhoneResp>

    /**
     * The path is used exactly as written; the whole ClueBindPhoneReq is sent as the body by the
     * configured converter.
     */
    @POST("/syzl-bbp-api/security/AgentPhoneBind/inesrt")
    suspend fun changeBindPhone(@Body req: ClueBindPhoneReq): BaseResponse<Any>

    /**
     * Takes the same request type that getClueVirtualNumber sends as a body, but here the
     * repository passes it in as a query map.
     */
    @GET("/syzl-bbp-api/security/portproduct/clueManagement/getClueManagementContactRecordCount")
    suspend fun getContactRecordCount(
        @QueryMap req: ProxyRetrofitQueryMap
    ): BaseResponse<Int>

    /**
     * Despite the method name, this posts to the save-contact-record path and reads a
     * ClueVirtualNumberResp from the reply.
     */
    @POST("/syzl-bbp-api/security/portproduct/clueManagement/saveClueManagementContactRecord")
    suspend fun getClueVirtualNumber(
        @Body req: ClueVirtualNumberReq
    ): BaseResponse<ClueVirtualNumberResp>
}
