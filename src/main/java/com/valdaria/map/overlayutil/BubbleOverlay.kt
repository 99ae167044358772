/*
 * Draws clickable house bubbles on a Baidu map and keeps track of which one is selected. setData
 * replaces the stored list, and appendData adds only houses whose id is not already stored. Both
 * turn houses into MarkerOptions through buildOverlayOptions, which puts each house in the
 * marker's extra Bundle under "item". onMarkerClick and markClicked read that Bundle back, change
 * isActive and isVisited, and redraw the icon with getStartMarker, so lastClickMarker is the state
 * shared between clicks. The constructor registers this object as the map's marker click listener.
 */
package com.valdaria.map.overlayutil

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.valdaria.common.ui.widget.TriangleView
import com.valdaria.map.R
import com.valdaria.map.bean.MapHouseResp

/**
 * 气泡覆盖物
 * @param context
 * @param baiduMap
 */
class BubbleOverlay(
    private val context: Context,
    baiduMap: BaiduMap?
) : OverlayManager(baiduMap) {

    // 数据
    private var mHouses: MutableList<MapHouseResp> = mutableListOf()

    // 当前选中Marker
    private var lastClickMarker: Marker? = null

    // Marker点击回调
    private var onMarkerClick: ((MapHouseResp) -> Unit)? = null

    init {
        baiduMap?.setOnMarkerClickListener(this)
    }

    /**
     * 设置数据
     */
    fun setData(houses: List<MapHouseResp>) {
        mHouses.clear()
        mHouses.addAll(houses)
        setOverlays(buildOverlayOptions(houses))
    }

    /**
     * 追加数据
     */
    fun appendData(houses: List<MapHouseResp>) {
        // 过滤出新数据
        val history = mHouses.map { it.id }
        // Only ids already stored are checked: with stored ids 1 and 2 and incoming 2 and 3, only
        // house 3 is added. Duplicates inside the incoming list itself are not removed.
        val addList = houses.filter { it.id !in history }

        mHouses.addAll(addList)
        if (isShowing()) {
            // 若当前气泡覆盖物开启状态，则添加气泡覆盖物
            appendOverlays(buildOverlayOptions(addList))
        } else {
            // 若当前气泡覆盖物关闭状态，则全量添加气泡覆盖物
            setOverlays(buildOverlayOptions(mHouses))
        }
    }

    /**
     * 点击后标记Marker
     */
    fun markClicked() {
        // 获取上次点击的Marker
        val marker = lastClickMarker ?: return
        // If the Bundle holds no house, nothing changes. lastClickMarker is kept in every case, so
        // a later click on that marker still counts as a repeat click.
        val item = marker.extraInfo?.getParcelable<MapHouseResp>("item") ?: return

        // 重置选中状态
        item.isActive = false
        // This flag combination makes getStartMarker choose the visited style (background level
        // 2).
        item.isVisited = true
        marker.setIcon(getStartMarker(item))
    }

    /**
     * 设置Marker点击事件
     */
    fun setMarkerClickListener(onMarkerClick: ((MapHouseResp) -> Unit)? = null) {
        this.onMarkerClick = onMarkerClick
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
                .zIndex(10)
                .alpha(0.9f)
                .clickable(true)
                .extraInfo(Bundle().apply {
                    // The house goes with the marker under the "item" key, which every click and
                    // redraw path in this class reads back.
                    putParcelable("item", house)
                })
            options.add(option)
        }
        return options
    }

    /**
     * Takes the marker whose house is already active as lastClickMarker, so a selection held in
     * the data survives a rebuild of the overlays.
     */
    override fun onOverlaysAdd(overlays: List<Overlay>) {
        for (overlay in overlays) {
            val marker = overlay as? Marker ?: break
            val item = marker.extraInfo?.getParcelable<MapHouseResp>("item")
                ?: break
            if (item.isActive) {
                lastClickMarker = marker
            }
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // 过滤未注册的Marker
        if (marker !in mOverlayList) {
            // Markers this overlay did not add are passed on with false. A registered marker
            // without a Bundle is consumed and nothing else happens.
            return false
        }
        if (marker.extraInfo == null) {
            return true
        }

        // 过滤传参异常的Marker
        val item = marker.extraInfo?.getParcelable<MapHouseResp>("item")
            ?: return false

        // A second click on the selected marker only fires the callback and leaves the styles
        // unchanged.
        if (lastClickMarker == marker) {
            // 再次点击
            onMarkerClick?.invoke(item)
        } else {
            // 首次点击
            // 重置上次选中的Marker
            lastClickMarker?.let {
                // If the previous marker holds no house, the method returns false before the new
                // marker is selected.
                val lastItem = it.extraInfo?.getParcelable<MapHouseResp>("item")
                    ?: return false
                lastItem.isActive = false
                lastItem.isVisited = true
                it.setIcon(getStartMarker(lastItem))
            }

            // 设置此次选中的Marker
            item.isActive = true
            // The new selection gets the active style (level 1), and the previous one falls back
            // to visited (level 2).
            item.isVisited = false
            marker.setIcon(getStartMarker(item))

            // 记录此次点击的Marker
            lastClickMarker = marker
            onMarkerClick?.invoke(item)
        }
        return true
    }

    /**
     * 获取气泡覆盖物Marker
     * @param item MapHouseResp 楼盘数据
     * @return BitmapDescriptor? Marker
     */
    private fun getStartMarker(item: MapHouseResp): BitmapDescriptor? {
        val contentView = LayoutInflater.from(context).inflate(R.layout.marker_bubble, null)
        val nameView = contentView.findViewById<AppCompatTextView>(R.id.nameView)
        val triangleView = contentView.findViewById<TriangleView>(R.id.triangleView)
        // Active is checked before visited, so a house with both flags set gets background level 1
        // and the activated colour.
        when {
            item.isActive -> {
                nameView.background.level = 1
                triangleView.setColor(ContextCompat.getColor(context, R.color.map_marker_bg_activate))
            }
            item.isVisited -> {
                nameView.background.level = 2
                triangleView.setColor(ContextCompat.getColor(context, R.color.map_marker_bg_visited))
            }
            else -> {
                nameView.background.level = 0
                triangleView.setColor(ContextCompat.getColor(context, R.color.map_marker_bg))
            }
        }

        // 名称过长时截断
        val name = if (item.name.length > 7) {
            "${item.name.substring(0, 7)}..."
        } else {
            item.name
        }
        // Names longer than seven characters keep the first seven plus "...". For example, a
        // 10-character name with countRoom 5 becomes those seven characters, "...", then "（5套）".
        nameView.text = "${name}（${item.countRoom}套）"

        // Each call inflates a new view, so every icon change renders a fresh bitmap from the
        // current flags.
        return BitmapDescriptorFactory.fromView(contentView)
    }
}
