/*
 * Toggles the favorites-only filter based on the button's current selection, reports the new state
 * to the host as a menu event, and logs the click.
 */
package com.valdaria.map

import android.view.View
import com.valdaria.common.BuryingPoint
import com.valdaria.common.extensions.toWritableMap
import com.valdaria.map.bean.NativeFilterType
import com.valdaria.map.databinding.ViewMapMatchHouseBinding

/**
 * 只看收藏房源
 */
class FavoriteHouseClickListener(
    private val binding: ViewMapMatchHouseBinding,
    private val view: MapMatchHouseView
) :
    ((View) -> Unit) {

    override fun invoke(clickedView: View) {
        val select = !binding.btnFavorite.isSelected
        if (select) {
            view.checkFavoriteHouse(true)
            // The favorites and own-role filters are mutually exclusive, so turning this one on
            // turns the other off.
            view.checkUserHouse(false)
        } else {
            view.checkFavoriteHouse(false)
        }
        view.pushEvent(MapMatchHouseView.EVENT_MENU_ACTION, NativeFilterType(COLLECTE = if (select) 1 else 0).toWritableMap())
        BuryingPoint.inject("房源", "地图找房", "我的收藏")
    }
}
