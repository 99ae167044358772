/*
 * Turns a list of house records into clickable round markers on a Baidu map and passes taps on
 * them to a callback. setData drops records without coordinates and builds one marker per
 * remaining record. Each marker's icon is drawn from an inflated layout, and the record rides
 * along in the marker's extra bundle. The constructor registers this object as the map's marker
 * click listener. onMarkerClick then answers only for markers found in mOverlayList and reads the
 * record back out of the bundle.
 */
package com.valdaria.map.overlayutil

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.valdaria.map.R
import com.valdaria.map.bean.MapHouseResp

/**
 * 圆形覆盖物
 * @param context
 * @param baiduMap
 */
class CircleOverlay(
    private val context: Context,
    baiduMap: BaiduMap?
) : OverlayManager(baiduMap) {

    // 点击回调
    private var onMarkerClick: ((MapHouseResp) -> Unit)? = null

    init {
        // With a null map no listener is registered, so taps never reach onMarkerClick.
        baiduMap?.setOnMarkerClickListener(this)
    }

    /**
     * 设置数据
     */
    fun setData(houses: List<MapHouseResp>) {
        setOverlays(buildOverlayOptions(houses))
    }

    /**
     * 设置Marker点击事件
     */
    fun setMarkerClickListener(onMarkerClick: ((MapHouseResp) -> Unit)? = null) {
        // The callback is read at tap time, so swapping it or clearing it with null takes effect
        // without calling setData again.
        this.onMarkerClick = onMarkerClick
    }

    /**
     * 构建覆盖物选项
     */
    private fun buildOverlayOptions(houses: List<MapHouseResp>): MutableList<OverlayOptions> {
        val options = mutableListOf<OverlayOptions>()
        // TextUtils.isEmpty is true for null or empty text, so such records are skipped and the
        // result can be shorter than the input; five houses with one blank longitude give four
        // markers.
        val addList = houses.filter {
            // 过滤掉经度或纬度为空的数据
            !(TextUtils.isEmpty(it.latitude) || TextUtils.isEmpty(it.longitude))
        }
        for (house in addList) {
            val latLng = LatLng(house.latitude.toDouble(), house.longitude.toDouble())
            val option = MarkerOptions()
                .position(latLng) //必传参数
                .apply { getStartMarker(house)?.let { icon(it) } }
                .zIndex(10)
                .anchor(0.5f, 0.5f)
                .alpha(0.9f)
                .clickable(true)
                .extraInfo(Bundle().apply {
                    // The key "item" must match the key read back in onMarkerClick.
                    putParcelable("item", house)
                })
            options.add(option)
        }
        return options
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // 过滤未注册的Marker
        if (marker !in mOverlayList) {
            // Returning false reports the tap as not handled by this overlay.
            return false
        }

        // 过滤传参异常的Marker
        val item = marker.extraInfo?.getParcelable<MapHouseResp>("item")
            ?: return false

        onMarkerClick?.invoke(item)

        // Reports the tap as handled even when no callback has been set.
        return true
    }

    /**
     * 获取圆形覆盖物Marker
     * @param item MapHouseResp 楼盘数据
     * @return BitmapDescriptor? Marker
     */
    private fun getStartMarker(item: MapHouseResp): BitmapDescriptor? {
        val contentView = LayoutInflater.from(context).inflate(R.layout.marker_circle, null)

        // The selected state is set before the view is turned into a bitmap, so a later change to
        // isActive shows only after setData is called again.
        contentView.isSelected = item.isActive

        val nameView = contentView.findViewById<AppCompatTextView>(R.id.nameView)
        val countView = contentView.findViewById<AppCompatTextView>(R.id.countView)
        nameView.text = item.name
        // A countRoom of 12 shows as "12套".
        countView.text = "${item.countRoom}套"

        return BitmapDescriptorFactory.fromView(contentView)
    }
}
