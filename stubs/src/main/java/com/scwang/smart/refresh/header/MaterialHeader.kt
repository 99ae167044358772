// Stand-in for SmartRefreshLayout's MaterialHeader (refresh-header-material, whose served build calls android.support
// classes at run time): a pull-to-refresh header drawn as a spinner in the scheme colour.
package com.scwang.smart.refresh.header

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ProgressBar
import android.content.res.ColorStateList
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.simple.SimpleComponent

class MaterialHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleComponent(context, attrs, 0), RefreshHeader {

    private val spinner = ProgressBar(context).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { addRule(CENTER_IN_PARENT) })
        gravity = Gravity.CENTER
    }

    fun setColorSchemeColors(vararg colors: Int): MaterialHeader {
        colors.firstOrNull()?.let { spinner.indeterminateTintList = ColorStateList.valueOf(it) }
        return this
    }
}
