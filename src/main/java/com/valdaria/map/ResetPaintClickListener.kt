/*
 * Restarts a drawing. It zooms up to the mid overlay level if the map is below it, removes the
 * third overlay and the drawn polygon, and reopens an empty paint surface.
 */
package com.valdaria.map

import android.view.View
import com.baidu.mapapi.map.BaiduMap
import com.valdaria.common.BuryingPoint
import com.valdaria.map.databinding.ViewMapMatchHouseBinding

class ResetPaintClickListener(
    private val map: BaiduMap,
    private val view: MapMatchHouseView,
    private val binding: ViewMapMatchHouseBinding,
) : ((View) -> Unit) {

    override fun invoke(clickedView: View) {
        //清除之前的图形
        if (map.mapStatus.zoom < MapMatchHouseView.OVERLAY_SHOW_LEVEL_MID) {
            view.zoomTo(MapMatchHouseView.OVERLAY_SHOW_LEVEL_MID)
        }
        view.mThirdOverlay?.removeFromMap()
        view.drawPolygonOverlay?.remove()
        binding.paintView.clear()
        binding.paintView.visibility = View.VISIBLE
        // The reset button stays hidden until the next drawing completes and DrawDoneHandler shows
        // it again.
        binding.btnResetPaint.visibility = View.GONE
        BuryingPoint.inject("房源","画圈找房","重画")
    }

}
