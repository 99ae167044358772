/*
 * Toggles the own-role filter based on the button's current selection, reports the new state to
 * the host as a menu event, and logs the click.
 */
package com.valdaria.map

import android.view.View
import com.valdaria.common.BuryingPoint
import com.valdaria.common.extensions.toWritableMap
import com.valdaria.map.bean.NativeFilterType
import com.valdaria.map.databinding.ViewMapMatchHouseBinding

/**
 * 切换只看我的角色房源
 */
class UserHouseClickListener(
    private val binding: ViewMapMatchHouseBinding,
    private val view: MapMatchHouseView
) :
    ((View) -> Unit) {

    override fun invoke(clickedView: View) {
        val select = !binding.btnUser.isSelected
        if (select) {
            view.checkUserHouse(true)
            // Mirrors FavoriteHouseClickListener: enabling this filter switches favorites off,
            // while disabling it leaves favorites untouched.
            view.checkFavoriteHouse(false)
        } else {
            view.checkUserHouse(false)
        }
        view.pushEvent(MapMatchHouseView.EVENT_MENU_ACTION, NativeFilterType(ROLE = if (select) 1 else 0).toWritableMap())
        BuryingPoint.inject("房源", "地图找房", "我的角色")
    }
}
