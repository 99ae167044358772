/*
 * Shows a loading dialog with one text message over a transparent window background. show(msg)
 * styles the window, sets the message and only then shows the dialog.
 */
package com.valdaria.common.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.setPadding
import com.valdaria.common.R
import com.valdaria.common.databinding.CommonDialogLoadingBinding
import com.valdaria.common.extensions.dpToPx
import com.hi.dhl.binding.viewbind.DialogViewBinding

class CommonLoadingDialog(context: Context) : Dialog(context, R.style.AlertDialog) {
    val ui by DialogViewBinding(CommonDialogLoadingBinding::class.java)

    /**
     * Every show(msg) call overwrites this default text, so it only appears when the inherited
     * no-argument show is used.
     */
    init {
        ui.message.text = "加载中…"
    }

    fun show(msg: String) {
        // The window styling is applied again on each show(msg) call, before super.show, with 20dp
        // of padding on every side.
        window?.let {
            it.decorView.background = ColorDrawable(Color.TRANSPARENT)
            it.decorView.setPadding(it.context.resources.dpToPx(20))
        }
        ui.message.apply {
            isVisible = true
            text = msg
        }
        super.show()

    }

    @ColorInt
    private fun resColor(@ColorRes colorId: Int): Int {
        return ContextCompat.getColor(context, colorId)
    }

    private fun Window.updateAttributes(block: WindowManager.LayoutParams.() ->Unit){
        val attributes = attributes
        block.invoke(attributes)
        this.attributes = this.attributes
    }
}
