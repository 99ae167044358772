// Stand-in for Toaster (com.hjq.toast): shows a plain android.widget.Toast placed by the style.
package com.hjq.toast

import android.app.Application
import android.widget.Toast
import com.hjq.toast.config.IToastStyle

object ToastUtils {
    private var application: Application? = null
    private var style: IToastStyle<*>? = null

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun setStyle(style: IToastStyle<*>) {
        this.style = style
    }

    @JvmStatic
    fun show(text: CharSequence?) {
        val app = application ?: return
        Toast.makeText(app, text, Toast.LENGTH_SHORT).apply {
            // Only the style's placement is used here; the library also builds the toast's view
            // from the style.
            style?.let { setGravity(it.getGravity(), it.getXOffset(), it.getYOffset()) }
        }.show()
    }
}
