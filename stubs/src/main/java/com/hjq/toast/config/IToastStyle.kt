// Stand-in for Toaster's toast style interface (com.hjq.toast): where the toast is placed.
package com.hjq.toast.config

import android.view.Gravity
import android.view.View

interface IToastStyle<V : View> {
    fun getGravity(): Int = Gravity.CENTER

    fun getXOffset(): Int = 0

    fun getYOffset(): Int = 0
}
