/*
 * Draws one metro line from a bus line search result as a marker per station plus one polyline
 * along the route. setData ignores results with no stations. It also skips the redraw when the uid
 * matches the last drawn result and isShowing returns true. Otherwise it stores the result and
 * passes freshly built options to setOverlays. onMarkerClick always returns false, so station taps
 * are never handled here.
 */
package com.valdaria.map.overlayutil

import android.content.Context
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.busline.BusLineResult
import com.valdaria.map.R

/**
 * 地铁路线覆盖物
 * @param context
 * @param baiduMap
 */
class MetroLineOverlay(
    private val context: Context,
    baiduMap: BaiduMap?
) : OverlayManager(baiduMap) {

    /**
     * Kept only so setData can compare uids with the next result.
     */
    private var mBusLineResult: BusLineResult? = null

    /**
     * 设置数据
     */
    fun setData(result: BusLineResult) {
        if (result.stations == null) return

        // Both checks must pass to skip the redraw; the same uid with isShowing false still
        // rebuilds the overlays.
        if (result.uid == mBusLineResult?.uid && isShowing()) {
            // 若和上个地铁路线一致，不处理
            return
        }

        // 添加地铁路线覆盖物
        mBusLineResult = result
        setOverlays(buildOverlayOptions(result))
    }

    /**
     * 构建覆盖物选项
     */
    private fun buildOverlayOptions(metroLine: BusLineResult): MutableList<OverlayOptions> {
        val options = mutableListOf<OverlayOptions>()

        val stations = metroLine.stations
        val steps = metroLine.steps

        // 添加Marker覆盖物
        // 站点样式
        val markerStation = ContextCompat.getDrawable(
            context, R.drawable.shape_metro_station_marker
        )?.toBitmap()
        for ((index, item) in stations.withIndex()) {
            // Index 0 is tested first, so a one-station line gets only the start icon. Five
            // stations give a start icon, three plain station bitmaps and an end icon.
            val markerStyle = when {
                index == 0 -> {
                    // 起点样式
                    BitmapDescriptorFactory.fromView(
                        LayoutInflater.from(context).inflate(R.layout.marker_metro_start, null)
                    )
                }
                index == stations.size - 1 -> {
                    // 终点样式
                    BitmapDescriptorFactory.fromView(
                        LayoutInflater.from(context).inflate(R.layout.marker_metro_end, null)
                    )
                }
                else -> {
                    // The station bitmap is built once before the loop and shared by every middle
                    // station.
                    BitmapDescriptorFactory.fromBitmap(markerStation)
                }
            }
            // zIndex 1 keeps the station markers above the polyline, which uses zIndex 0.
            val option = MarkerOptions()
                .position(item.location)
                .zIndex(1)
                .anchor(0.5f, 0.5f)
                .icon(markerStyle)
            options.add(option)
        }

        //构建站点连接点
        // 添加Polyline覆盖物
        val points = mutableListOf<LatLng>()
        // Way points are joined in step order into one list; null steps, or steps with null
        // wayPoints, add nothing.
        if (steps != null && steps.isNotEmpty()) {
            for (step in steps) {
                if (step.wayPoints != null) {
                    points.addAll(step.wayPoints)
                }
            }
        }

        // With no way points, only the station markers are added.
        if (points.size > 0) {
            val option = PolylineOptions()
                .width(14)
                .color(ContextCompat.getColor(context, R.color.map_marker_bg))
                .zIndex(0)
                .points(points)
            options.add(option)
        }

        return options
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Always false, so station taps are left unhandled by this overlay.
        return false
    }
}
