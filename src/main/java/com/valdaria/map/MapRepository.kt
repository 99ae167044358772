/*
 * Turns a MapHouseFilterParam into query maps and sends map search requests through one Retrofit
 * service, picking the rent or sale endpoint from the filter's leaseTypeEnum. Both functions start
 * from an empty ProxyRetrofitQueryMap and copy in only the filter fields that are non-null, so a
 * filter that is not set is left out of the request. getMapRoomData reads the garden id and the
 * longitude and latitude bounds from the filter. getMapHouseList takes the garden id and the page
 * as arguments and adds a fixed page size. Each request runs inside apiCall, and the result comes
 * back as an IResponse.
 */
package com.valdaria.map

import com.valdaria.common.network.IResponse
import com.valdaria.common.network.ProxyRetrofitQueryMap
import com.valdaria.common.network.apiCall
import com.valdaria.common.network.createRetrofit
import com.valdaria.map.bean.GardenResp
import com.valdaria.map.bean.MapHouseFilterParam
import com.valdaria.map.bean.MapHouseResp

/**
 * Holds no per-call state. The shared service is the only field, so concurrent calls each build
 * their own query map and do not interfere.
 */
object MapRepository {

    /**
     * The Retrofit proxy is created once, when the object is first accessed, and both functions
     * reuse it. Its internal visibility lets other code in the module call its endpoints directly.
     */
    internal val service: MapService = createRetrofit().create(MapService::class.java)

    /**
     * Returns the map room entries for a filter. Every copied field keeps its own name as the
     * query key, except lineIds, which is renamed. The filter's leaseTypeEnum is never sent as a
     * key; it only chooses the endpoint.
     */
    suspend fun getMapRoomData(params: MapHouseFilterParam): IResponse<List<MapHouseResp>> {
        // A fresh map per call means filters from an earlier request cannot leak into this one.
        val filterParam = ProxyRetrofitQueryMap(mutableMapOf())
        params.imgSize?.let { filterParam["imgSize"] = it }
        params.operation?.let { filterParam["operation"] = it }
        params.mapRoomLevelEnum?.let { filterParam["mapRoomLevelEnum"] = it }
        params.roomBbpSortEnum?.let { filterParam["roomBbpSortEnum"] = it }
        params.roomStatusEnums?.let { filterParam["roomStatusEnums"] = it }
        // One value fills two keys. For example, an actualUseEnum of X sends actualUseEnum=X and
        // also actualUseEnumList=[X], a one-element list.
        params.actualUseEnum?.let { actualUseEnum ->
            filterParam["actualUseEnum"] = actualUseEnum
            filterParam["actualUseEnumList"] = listOf(actualUseEnum)
        }
        params.regionIds?.let { filterParam["regionIds"] = it }
        params.businessAreaIds?.let { filterParam["businessAreaIds"] = it }
        // The property is lineIds, but the query key is metroLineId. Renaming either side changes
        // what the server receives.
        params.lineIds?.let { filterParam["metroLineId"] = it }
        params.metroStationIds?.let { filterParam["metroStationIds"] = it }
        params.minUnitPrice?.let { filterParam["minUnitPrice"] = it }
        params.maxUnitPrice?.let { filterParam["maxUnitPrice"] = it }
        params.minPrice?.let { filterParam["minPrice"] = it }
        params.maxPrice?.let { filterParam["maxPrice"] = it }
        params.minCoveredArea?.let { filterParam["minCoveredArea"] = it }
        params.maxCoveredArea?.let { filterParam["maxCoveredArea"] = it }
        params.minFloor?.let { filterParam["minFloor"] = it }
        params.maxFloor?.let { filterParam["maxFloor"] = it }
        params.officePattern?.let { filterParam["officePattern"] = it }
        params.openPattern?.let { filterParam["openPattern"] = it }
        params.primaryAgent?.let { filterParam["primaryAgent"] = it }
        params.protectRoom?.let { filterParam["protectRoom"] = it }
        params.havingImg?.let { filterParam["havingImg"] = it }
        params.noImg?.let { filterParam["noImg"] = it }
        params.hasVideo?.let { filterParam["hasVideo"] = it }
        params.hasPlaneImg?.let { filterParam["hasPlaneImg"] = it }
        params.roomNote?.let { filterParam["roomNote"] = it }
        params.meNote?.let { filterParam["meNote"] = it }
        params.havingKey?.let { filterParam["havingKey"] = it }
        params.record?.let { filterParam["record"] = it }
        params.water?.let { filterParam["water"] = it }
        params.directRent?.let { filterParam["directRent"] = it }
        params.metro?.let { filterParam["metro"] = it }
        params.elevator?.let { filterParam["elevator"] = it }
        params.doubleStructure?.let { filterParam["doubleStructure"] = it }
        params.highQualityRoom?.let { filterParam["highQualityRoom"] = it }
        params.transferShop?.let { filterParam["transferShop"] = it }
        params.division?.let { filterParam["division"] = it }
        params.nonRole?.let { filterParam["nonRole"] = it }
        params.isRoomCollecte?.let { filterParam["isRoomCollecte"] = it }
        params.roomRolesEnums?.let { filterParam["roomRolesEnums"] = it }
        params.roomPropertyRightTypeEnums?.let { filterParam["roomPropertyRightTypeEnums"] = it }
        params.roomDirectionEnums?.let { filterParam["roomDirectionEnums"] = it }
        params.roomDecorationEnums?.let { filterParam["roomDecorationEnums"] = it }
        // The time bounds are passed through unchanged; no date formatting or ordering check
        // happens here.
        params.expandStartTime?.let { filterParam["expandStartTime"] = it }
        params.expandEndTime?.let { filterParam["expandEndTime"] = it }
        params.roomRentWayEnums?.let { filterParam["roomRentWayEnums"] = it }
        params.roomPropertyEnum?.let { filterParam["roomPropertyEnum"] = it }
        params.entrustQueryEnum?.let { filterParam["entrustQueryEnum"] = it }
        params.leaseEnum?.let { filterParam["leaseEnum"] = it }
        params.shopTypeEnum?.let { filterParam["shopTypeEnum"] = it }
        params.factoryUseTypeEnum?.let { filterParam["factoryUseTypeEnum"] = it }
        // These five keys appear only in this function. Each bound is added on its own, so a
        // filter with only maxLatitude set sends just that one edge of the box.
        params.gardenId?.let { filterParam["gardenId"] = it }
        params.maxLongitude?.let { filterParam["maxLongitude"] = it }
        params.minLongitude?.let { filterParam["minLongitude"] = it }
        params.maxLatitude?.let { filterParam["maxLatitude"] = it }
        params.minLatitude?.let { filterParam["minLatitude"] = it }
        // The comparison is an exact, case-sensitive match. "RENT" goes to the rent endpoint,
        // while "rent", null, or any other value goes to the sale endpoint. The choice is made
        // inside the apiCall lambda, so both branches are wrapped the same way.
        return apiCall { if (params.leaseTypeEnum == "RENT") {
            service.getMapRoomRent(filterParam)
        } else {
            service.getMapRoomSale(filterParam)
        } }
    }


    /**
     * Fetches one page of listings for a single garden. The page number is sent as given, and the
     * page size is always 20. For example, currentPage=3 sends currentPage=3 with pageSize=20, so
     * the caller must step currentPage to move through the results.
     */
    suspend fun getMapHouseList(
        currentPage: Int,
        gardenId: String,
        params: MapHouseFilterParam
    ) : IResponse<GardenResp> {

        val filterParam = ProxyRetrofitQueryMap(mutableMapOf())
        // The argument is the only source of the garden key here. params.gardenId is not read, so
        // a different garden id in the filter has no effect.
        filterParam["gardenId"] = gardenId
        filterParam["currentPage"] = currentPage
        filterParam["pageSize"] = 20

        params.imgSize?.let { filterParam["imgSize"] = it }
        params.operation?.let { filterParam["operation"] = it }
        // Unlike getMapRoomData, this function copies neither mapRoomLevelEnum nor the coordinate
        // bounds, so setting them on the filter does not change this request.
        params.roomBbpSortEnum?.let { filterParam["roomBbpSortEnum"] = it }
        params.roomStatusEnums?.let { filterParam["roomStatusEnums"] = it }
        // The same two-key expansion as in getMapRoomData, with the single value also sent as a
        // one-element list.
        params.actualUseEnum?.let { actualUseEnum ->
            filterParam["actualUseEnum"] = actualUseEnum
            filterParam["actualUseEnumList"] = listOf(actualUseEnum)
        }
        params.regionIds?.let { filterParam["regionIds"] = it }
        params.businessAreaIds?.let { filterParam["businessAreaIds"] = it }
        // The same rename applies: lineIds is sent under metroLineId.
        params.lineIds?.let { filterParam["metroLineId"] = it }
        params.metroStationIds?.let { filterParam["metroStationIds"] = it }
        params.minUnitPrice?.let { filterParam["minUnitPrice"] = it }
        params.maxUnitPrice?.let { filterParam["maxUnitPrice"] = it }
        params.minPrice?.let { filterParam["minPrice"] = it }
        params.maxPrice?.let { filterParam["maxPrice"] = it }
        params.minCoveredArea?.let { filterParam["minCoveredArea"] = it }
        params.maxCoveredArea?.let { filterParam["maxCoveredArea"] = it }
        params.minFloor?.let { filterParam["minFloor"] = it }
        params.maxFloor?.let { filterParam["maxFloor"] = it }
        params.officePattern?.let { filterParam["officePattern"] = it }
        params.openPattern?.let { filterParam["openPattern"] = it }
        params.primaryAgent?.let { filterParam["primaryAgent"] = it }
        params.protectRoom?.let { filterParam["protectRoom"] = it }
        params.havingImg?.let { filterParam["havingImg"] = it }
        params.noImg?.let { filterParam["noImg"] = it }
        params.hasVideo?.let { filterParam["hasVideo"] = it }
        params.hasPlaneImg?.let { filterParam["hasPlaneImg"] = it }
        params.roomNote?.let { filterParam["roomNote"] = it }
        params.meNote?.let { filterParam["meNote"] = it }
        params.havingKey?.let { filterParam["havingKey"] = it }
        params.record?.let { filterParam["record"] = it }
        params.water?.let { filterParam["water"] = it }
        params.directRent?.let { filterParam["directRent"] = it }
        params.metro?.let { filterParam["metro"] = it }
        params.elevator?.let { filterParam["elevator"] = it }
        params.doubleStructure?.let { filterParam["doubleStructure"] = it }
        params.highQualityRoom?.let { filterParam["highQualityRoom"] = it }
        params.transferShop?.let { filterParam["transferShop"] = it }
        params.division?.let { filterParam["division"] = it }
        params.nonRole?.let { filterParam["nonRole"] = it }
        params.isRoomCollecte?.let { filterParam["isRoomCollecte"] = it }
        params.roomRolesEnums?.let { filterParam["roomRolesEnums"] = it }
        params.roomPropertyRightTypeEnums?.let { filterParam["roomPropertyRightTypeEnums"] = it }
        params.roomDirectionEnums?.let { filterParam["roomDirectionEnums"] = it }
        params.roomDecorationEnums?.let { filterParam["roomDecorationEnums"] = it }
        params.expandStartTime?.let { filterParam["expandStartTime"] = it }
        params.expandEndTime?.let { filterParam["expandEndTime"] = it }
        params.roomRentWayEnums?.let { filterParam["roomRentWayEnums"] = it }
        params.roomPropertyEnum?.let { filterParam["roomPropertyEnum"] = it }
        params.entrustQueryEnum?.let { filterParam["entrustQueryEnum"] = it }
        params.leaseEnum?.let { filterParam["leaseEnum"] = it }
        params.shopTypeEnum?.let { filterParam["shopTypeEnum"] = it }
        params.factoryUseTypeEnum?.let { filterParam["factoryUseTypeEnum"] = it }
        // The same exact "RENT" test chooses between the list endpoints, and any other
        // leaseTypeEnum, including null, falls to the sale list.
        return apiCall { if (params.leaseTypeEnum == "RENT") {
            service.getMapHouseListRent(filterParam)
        } else {
            service.getMapHouseListSale(filterParam)
        } }
    }

}
