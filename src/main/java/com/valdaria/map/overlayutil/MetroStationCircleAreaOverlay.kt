/*
 * Draws a 36-point polygon approximating a 1 km circle around each station that has coordinates.
 * Each call replaces the earlier set through OverlayManager.setOverlays, and this overlay does not
 * take marker clicks.
 */
package com.valdaria.map.overlayutil

import android.graphics.Color
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.valdaria.map.bean.MapHouseResp
import kotlin.math.cos
import kotlin.math.sin

/**
 * 地铁站周边范围覆盖物
 * @param baiduMap
 */
class MetroStationCircleAreaOverlay(baiduMap: BaiduMap?) : OverlayManager(baiduMap) {

    /**
     * 设置数据
     */
    fun setData(stations: List<MapHouseResp>) {
        setOverlays(stations.filter { it.latitude.isNotEmpty() && it.longitude.isNotEmpty() }.map { buildAreaOption(it) })
    }

    /**
     * 以站点为圆心、半径1公里的多边形
     */
    private fun buildAreaOption(station: MapHouseResp): OverlayOptions {
        val lat = station.latitude.toDouble()
        val lng = station.longitude.toDouble()
        // There are about 111,320 m per degree of latitude, so 1000 m is about 0.00898°. Longitude
        // degrees shrink with cos(lat): at 22.5° the longitude radius is about 0.00972°.
        val latRadius = RADIUS_METERS / 111320.0
        val lngRadius = latRadius / cos(Math.toRadians(lat))
        val points = (0 until 36).map {
            // One vertex every 10 degrees; the polygon's outline runs from the last point back to
            // the first.
            val angle = Math.toRadians(it * 10.0)
            LatLng(lat + latRadius * sin(angle), lng + lngRadius * cos(angle))
        }
        return PolygonOptions().points(points).stroke(Stroke(2, Color.parseColor("#376DEA")))
            .fillColor(Color.parseColor("#293791EA"))
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Returns false, so marker clicks are not handled here.
        return false
    }

    companion object {
        private const val RADIUS_METERS = 1000.0
    }
}
