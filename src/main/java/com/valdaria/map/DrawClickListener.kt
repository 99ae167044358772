/*
 * Starts circle-drawing mode when the draw button is clicked. Below the mid overlay zoom it only
 * shows a toast. Otherwise it clears overlays, reports the draw filter to the host as a menu
 * event, marks drawing as active, and swaps the menu and location buttons for the paint surface
 * and exit button.
 */
package com.valdaria.map

import android.view.View
import com.baidu.mapapi.map.BaiduMap
import com.valdaria.common.BuryingPoint
import com.valdaria.common.extensions.toWritableMap
import com.valdaria.map.bean.NativeFilterType
import com.valdaria.map.databinding.ViewMapMatchHouseBinding
import com.hjq.toast.ToastUtils

class DrawClickListener(
    private val map: BaiduMap,
    private val view: MapMatchHouseView,
    private val binding: ViewMapMatchHouseBinding
) :
    ((View) -> Unit) {

    override fun invoke(clickedView: View) {
        // Zoom exactly at the threshold is allowed through.
        if (map.mapStatus.zoom < MapMatchHouseView.OVERLAY_SHOW_LEVEL_MID) {
            ToastUtils.show("放大点地图再画好么~")
            return
        }
        view.clearAllOverlays()
        view.pushEvent(MapMatchHouseView.EVENT_MENU_ACTION, NativeFilterType(DRAW = 1).toWritableMap())
        view.isInDrawing = true
        binding.btnExitPaint.visibility = View.VISIBLE
        binding.paintView.visibility = View.VISIBLE
        binding.menuView.visibility = View.GONE
        binding.btnLocation.visibility = View.GONE
        BuryingPoint.inject("房源", "地图找房", "画圈找房")
    }

}
