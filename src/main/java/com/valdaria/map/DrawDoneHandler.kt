/*
 * Receives the screen points of a finished drawing and converts them to map coordinates through
 * the current projection. It then stores and draws them as a polygon, and after a delay reloads
 * houses at garden level.
 */
package com.valdaria.map

import android.graphics.Point
import android.view.View
import com.baidu.mapapi.map.BaiduMap
import com.valdaria.map.bean.MapRoomLevelEnum
import com.valdaria.map.databinding.ViewMapMatchHouseBinding

/**
 * 画圈完成后转换为经纬度并绘制多边形
 */
class DrawDoneHandler(
    private val binding: ViewMapMatchHouseBinding,
    private val view: MapMatchHouseView,
    private val map: BaiduMap
) :
    ((List<Point>) -> Unit) {

    override fun invoke(points: List<Point>) {
        binding.btnResetPaint.visibility = View.VISIBLE
        binding.paintView.visibility = View.GONE
        // Uses the projection at this moment, so the points match the map as it was drawn on.
        val latLngPoints = points.map { point ->
            map.projection.fromScreenLocation(point)
        }
        view.polygonPoints = latLngPoints
        view.addPolygonOverlay(latLngPoints)
        view.delayAction {
            view.changeMapLevel(MapRoomLevelEnum.GARDEN)
            view.clearWindowBounds()
            view.getMapHouse()
        }
    }
}
