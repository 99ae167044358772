/*
 * On a region marker click, sets that region as the only region filter, clears any business-area
 * filter, then reloads houses at business level.
 */
package com.valdaria.map

import com.valdaria.map.bean.MapHouseResp
import com.valdaria.map.bean.MapRoomLevelEnum

/**
 * 点击一级标点后按区域筛选并切换到商圈层级
 */
class RegionMarkerClickAction(private val view: MapMatchHouseView, private val item: MapHouseResp) :
    (() -> Unit) {

    override fun invoke() {
        view.isClickBusinessArea = true
        view.mapHouseFilterParams.regionIds = listOf(item.id)
        view.mapHouseFilterParams.businessAreaIds = null
        view.changeMapLevel(MapRoomLevelEnum.BUSINESS)
        view.clearWindowBounds()
        view.getMapHouse()
    }
}
