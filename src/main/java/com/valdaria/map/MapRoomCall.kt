package com.valdaria.map

import com.valdaria.common.network.IResponse
import com.valdaria.common.network.ProxyRetrofitQueryMap
import com.valdaria.map.bean.MapHouseFilterParam
import com.valdaria.map.bean.MapHouseResp

/**
 * Loads the map rooms from the rent or the sale endpoint, depending on the lease type.
 */
internal class MapRoomCall(
    private val params: MapHouseFilterParam,
    private val map: ProxyRetrofitQueryMap
) : suspend () -> IResponse<List<MapHouseResp>> {

    override suspend fun invoke(): IResponse<List<MapHouseResp>> =
        if (params.leaseTypeEnum == "RENT") {
            MapRepository.service.getMapRoomRent(map)
        } else {
            MapRepository.service.getMapRoomSale(map)
        }
}
