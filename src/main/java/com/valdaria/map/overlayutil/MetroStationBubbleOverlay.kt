/*
 * Draws non-clickable metro station labels on a Baidu map, using the same house data type. setData
 * passes the options built by buildOverlayOptions to setOverlays. Each marker uses a fixed
 * active-style bubble from getStartMarker, sits at zIndex 11 and carries no extra Bundle. The
 * constructor still registers this object as the map's marker click listener, and onMarkerClick
 * returns false for every marker.
 */
package com.valdaria.map.overlayutil

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.valdaria.common.ui.widget.TriangleView
import com.valdaria.map.R
import com.valdaria.map.bean.MapHouseResp

/**
 * 地铁站气泡覆盖物
 * @param context
 * @param baiduMap
 */
class MetroStationBubbleOverlay(
    private val context: Context,
    baiduMap: BaiduMap?
) : OverlayManager(baiduMap) {

    init {
        baiduMap?.setOnMarkerClickListener(this)
    }

    /**
     * 设置数据
     */
    fun setData(houses: List<MapHouseResp>) {
        setOverlays(buildOverlayOptions(houses))
    }

    /**
     * 构建覆盖物选项
     */
    private fun buildOverlayOptions(houses: List<MapHouseResp>): MutableList<OverlayOptions> {
        val options = mutableListOf<OverlayOptions>()

        val addList = houses.filter {
            // 过滤掉经度或纬度为空的数据
            !(TextUtils.isEmpty(it.latitude) || TextUtils.isEmpty(it.longitude))
        }
        for (house in addList) {
            val latLng = LatLng(house.latitude.toDouble(), house.longitude.toDouble())
            val option = MarkerOptions()
                .position(latLng) //必传参数
                .apply { getStartMarker(house)?.let { icon(it) } }
                .zIndex(11)
                .alpha(0.9f)
            options.add(option)
        }
        return options
    }

    /**
     * 获取气泡覆盖物Marker
     * @param item MapHouseResp 楼盘数据
     * @return BitmapDescriptor? Marker
     */
    private fun getStartMarker(item: MapHouseResp): BitmapDescriptor? {
        val contentView = LayoutInflater.from(context).inflate(R.layout.marker_metro_station_bubble, null)
        val nameView = contentView.findViewById<AppCompatTextView>(R.id.nameView)
        val contentLayoutView = contentView.findViewById<LinearLayout>(R.id.contentView)
        val triangleView = contentView.findViewById<TriangleView>(R.id.triangleView)
        // The style ignores isActive and isVisited: level 1 and the activated colour are always
        // used.
        contentLayoutView.background.level = 1
        triangleView.setColor(ContextCompat.getColor(context, R.color.map_marker_bg_activate))

        // 名称过长时截断
        val name = if (item.name.length > 7) {
            "${item.name.substring(0, 7)}..."
        } else {
            item.name
        }
        // The same seven-character cut applies as for house bubbles, but no room count is
        // appended.
        nameView.text = name

        return BitmapDescriptorFactory.fromView(contentView)
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        return false
    }
}
