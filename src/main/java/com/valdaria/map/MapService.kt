/*
 * Declares Retrofit suspend GET endpoints for the map screen, each in a rent and a sale variant.
 * Two return a garden's room details, and two return the list of rooms to place on the map. Every
 * call takes its query parameters as a ProxyRetrofitQueryMap and wraps its result in a
 * BaseResponse.
 */
package com.valdaria.map

import com.valdaria.common.network.BaseResponse
import com.valdaria.common.network.ProxyRetrofitQueryMap
import com.valdaria.map.bean.GardenResp
import com.valdaria.map.bean.MapHouseResp

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface MapService {

    /**
     * 地图园区详情
     */
    @GET("/syzl-bbp-api/security/room/room/getGardenRoomInfo")
    suspend fun getMapHouseListRent(
        @QueryMap map: ProxyRetrofitQueryMap
    ): BaseResponse<GardenResp>

    /**
     * 地图园区详情(出售)
     */
    @GET("/syzl-bbp-api/security/room/saleRoom/getGardenSaleRoomInfo")
    suspend fun getMapHouseListSale(
        @QueryMap map: ProxyRetrofitQueryMap
    ): BaseResponse<GardenResp>

    /**
     * 获取地图房源
     */
    @GET("/syzl-bbp-api/security/room/room/queryMapRoom")
    suspend fun getMapRoomRent(
        @QueryMap map: ProxyRetrofitQueryMap
    ): BaseResponse<List<MapHouseResp>>

    /**
     * 获取地图房源(出售)
     */
    @GET("/syzl-bbp-api/security/room/saleRoom/queryMapSaleRoom")
    suspend fun getMapRoomSale(
        @QueryMap map: ProxyRetrofitQueryMap
    ): BaseResponse<List<MapHouseResp>>
}
