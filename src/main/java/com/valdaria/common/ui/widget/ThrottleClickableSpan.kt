package com.valdaria.common.ui.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt
import com.valdaria.common.extensions.ClickThrottle

/** A clickable span in [color], without underline, whose clicks are throttled like throttleClick. */
class ThrottleClickableSpan(@ColorInt private val color: Int, private val onClick: () -> Unit) : ClickableSpan() {
    private val throttle = ClickThrottle()

    override fun onClick(widget: View) {
        if (throttle.pass()) onClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
