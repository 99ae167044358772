/*
 * After a delay, applies the selected metro line filter, then reloads houses at garden level.
 */
package com.valdaria.map

import com.valdaria.map.bean.MapRoomLevelEnum

/**
 * 点击地铁站圆形标点后延迟按线路加载楼盘
 */
class MetroStationMarkerClickAction(private val view: MapMatchHouseView) :
    (() -> Unit) {

    override fun invoke() {
        view.delayAction {
            // With no selected line, the earlier line filter stays as it is.
            view.selectedMetroLineId?.let {
                view.mapHouseFilterParams.lineIds = listOf(it)
            }
            view.changeMapLevel(MapRoomLevelEnum.GARDEN)
            view.clearWindowBounds()
            view.getMapHouse()
        }
    }
}
