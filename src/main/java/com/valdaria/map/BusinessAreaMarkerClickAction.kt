/*
 * On a business-area marker click, switches to garden level, sets that item's id as the only
 * business-area filter, then reloads houses.
 */
package com.valdaria.map

import com.valdaria.map.bean.MapHouseResp
import com.valdaria.map.bean.MapRoomLevelEnum

/**
 * 点击二级标点后按商圈筛选并切换到楼盘层级
 */
class BusinessAreaMarkerClickAction(private val view: MapMatchHouseView, private val item: MapHouseResp) :
    (() -> Unit)  {

    override fun invoke() {
        view.changeMapLevel(MapRoomLevelEnum.GARDEN)
        view.clearWindowBounds()
        view.mapHouseFilterParams.businessAreaIds = listOf(item.id)
        view.getMapHouse()
    }
}
