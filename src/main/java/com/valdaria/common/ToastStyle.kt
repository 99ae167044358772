/*
 * Extends BlackToastStyle with its own sizes and position: elevation and padding are given in dip
 * and turned into pixels from the context's display metrics, and the toast is centered with a Y
 * offset of -20.
 */
package com.valdaria.common

import android.content.Context
import android.util.TypedValue
import android.view.Gravity

import com.hjq.toast.style.BlackToastStyle

class ToastStyle : BlackToastStyle() {
    override fun getTranslationZ(context: Context): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics)
    }

    override fun getHorizontalPadding(context: Context): Int {
        // toInt truncates the pixel value, so at density 1.75 the 22 dip padding is 38.5 px and
        // becomes 38.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, context.resources.displayMetrics).toInt()
    }

    override fun getVerticalPadding(context: Context): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, context.resources.displayMetrics).toInt()
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getYOffset(): Int {
        return -20
    }
}
