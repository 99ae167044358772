/*
 * Sets the needCenterToMyLocation flag before starting location, so whatever reads it once located
 * already sees true.
 */
package com.valdaria.map

import kotlinx.coroutines.CoroutineScope

/**
 * 重新定位并把地图移到当前位置
 */
class CenterToMyLocationAction(private val view: MapMatchHouseView) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        view.needCenterToMyLocation = true
        view.startLocation()
    }
}
