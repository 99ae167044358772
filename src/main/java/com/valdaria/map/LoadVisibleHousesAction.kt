/*
 * Reads the visible window bounds first, then requests houses for them.
 */
package com.valdaria.map

/**
 * 定位完成后按当前可视范围加载房源
 */
class LoadVisibleHousesAction(private val view: MapMatchHouseView) :
    (() -> Unit) {

    override fun invoke() {
        view.getWindowBounds()
        view.getMapHouse()
    }
}
