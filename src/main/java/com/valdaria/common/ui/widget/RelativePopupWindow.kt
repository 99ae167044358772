package com.valdaria.common.ui.widget

import android.view.View
import android.widget.PopupWindow

/** A PopupWindow shown relative to an anchor view. */
open class RelativePopupWindow : PopupWindow() {

    /** [vertPos]: [ABOVE] or [BELOW] the anchor; [horizPos]: [ALIGN_LEFT] (its left edge on the anchor's). */
    fun showOnAnchor(anchor: View, vertPos: Int, horizPos: Int) {
        val content = contentView
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupHeight = if (height > 0) height else content.measuredHeight
        val y = if (vertPos == ABOVE) -(anchor.height + popupHeight) else 0
        val x = if (horizPos == ALIGN_LEFT) 0 else (anchor.width - content.measuredWidth) / 2
        showAsDropDown(anchor, x, y)
    }

    companion object {
        const val ABOVE = 1
        const val BELOW = 2
        const val ALIGN_LEFT = 3
    }
}
