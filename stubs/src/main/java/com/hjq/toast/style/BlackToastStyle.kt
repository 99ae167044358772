// Stand-in for Toaster's black toast style (com.hjq.toast): its size hooks, read by subclasses.
package com.hjq.toast.style

import android.content.Context
import android.widget.TextView
import com.hjq.toast.config.IToastStyle

open class BlackToastStyle : IToastStyle<TextView> {
    open fun getTranslationZ(context: Context): Float = 0f

    open fun getHorizontalPadding(context: Context): Int = 0

    open fun getVerticalPadding(context: Context): Int = 0
}
