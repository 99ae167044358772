/*
 * Builds a centered alert dialog from one inflated binding. Each add method fills and reveals one
 * part of that binding and returns the dialog, so calls can be chained. Custom content can come
 * from a view, a layout resource or a ViewBinding type, and all of it goes into the same
 * container. show then sets the cancel rules and the window layout.
 */
package com.valdaria.common.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.setPadding
import androidx.viewbinding.ViewBinding
import com.valdaria.common.R
import com.valdaria.common.databinding.CommonDialogAlertBinding
import com.valdaria.common.extensions.dpToPx
import com.valdaria.common.extensions.throttleClick
import com.hi.dhl.binding.inflateMethod
import com.hi.dhl.binding.viewbind.DialogViewBinding

class CommonAlertDialog(context: Context) : Dialog(context, R.style.AlertDialog) {

    /**
     * Each add method sets isVisible on its own view of this binding, so a title, message or
     * button that is never added keeps the visibility set in the layout.
     */
    val ui by DialogViewBinding(CommonDialogAlertBinding::class.java)


    /**
     * Default colours are resolved through resColor with this dialog's context, and textSize is in
     * scaled pixels, as the TextView textSize property takes.
     */
    fun addTitle(
        title: CharSequence,
        @ColorInt
        textColor: Int = resColor(R.color.text_title),
        textSize: Float = 16f
    ): CommonAlertDialog {
        ui.title.apply {
            isVisible = true
            text = title
            setTextColor(textColor)
            this.textSize = textSize
        }
        return this
    }

    fun addMessage(
        message: CharSequence,
        @ColorInt
        textColor: Int = resColor(R.color.text_disabled),
        textSize: Float = 12f
    ): CommonAlertDialog {
        ui.message.apply {
            isVisible = true
            text = message
            setTextColor(textColor)
            this.textSize = textSize
        }
        return this
    }

    fun addCustomView(view: View): CommonAlertDialog {
        ui.customContent.addView(view)
        return this
    }

    /**
     * Because a parent is passed, View.inflate attaches the layout and returns the container
     * itself, so block receives customContent rather than the layout's root.
     */
    fun addCustomView(@LayoutRes layoutId: Int, block: ((View) -> Unit)? = null) : CommonAlertDialog{
        val view = View.inflate(context, layoutId, ui.customContent)
        block?.invoke(view)
        return this
    }

    /**
     * Inflates the binding without a parent and adds its root; if that fails,
     * inflates it directly into the custom content container.
     */
    inline fun <reified T : ViewBinding> addCustomView(block: T.() -> Unit): CommonAlertDialog {
        var binding: T?

        val inflate = inflateMethod(T::class.java)
        try {
            binding = inflate.invoke(null, layoutInflater) as T
            ui.customContent.addView(binding.root)
        } catch (e: Exception) {
            // The fallback passes the container as parent and does no addView of its own; if it
            // also throws, the exception leaves the method and block never runs.
            binding =
                inflate.invoke(null, layoutInflater, ui.customContent) as T
        }
        binding.block()
        return this
    }

    /**
     * The click lambda has Dialog as its receiver, so dismiss inside it acts on this dialog; the
     * default does nothing but dismiss.
     */
    fun addConfirm(
        str: CharSequence = "确认",
        @ColorInt
        textColor: Int = resColor(R.color.text_primary),
        textSize: Float = 16f,
        click: Dialog.() -> Unit = { dismiss() }
    ): CommonAlertDialog {
        ui.confirm.apply {
            isVisible = true
            text = str
            setTextColor(textColor)
            this.textSize = textSize
            throttleClick {
                click()
            }
        }
        return this
    }


    fun addCancel(
        str: CharSequence = "取消",
        @ColorInt
        textColor: Int = resColor(R.color.text_description),
        textSize: Float = 16f,
        click: Dialog.() -> Unit = { dismiss() }
    ): CommonAlertDialog {
        ui.cancel.apply {
            isVisible = true
            text = str
            setTextColor(textColor)
            this.textSize = textSize
            throttleClick {
                click()
            }
        }
        return this
    }

    /**
     * A plain show call makes the dialog cancelable, both by back press and by a touch outside.
     */
    override fun show() {
        show(true)
    }

    fun show(cancelable: Boolean) {
        super.show()
        // The cancel flags and window attributes are set after super.show, on the window being
        // shown, and the themed background is replaced by a transparent one with 10dp padding.
        window?.let {
            setCanceledOnTouchOutside(cancelable)
            setCancelable(cancelable)
            it.updateAttributes {
                gravity = Gravity.CENTER
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                horizontalMargin = 0f
                verticalMargin = 0f
            }
            it.decorView.background = ColorDrawable(Color.TRANSPARENT)
            it.decorView.setPadding(it.context.resources.dpToPx(10))

        }
    }


    private fun resColor(@ColorRes colorRes: Int) = ContextCompat.getColor(context, colorRes)
    private fun Window.updateAttributes(block: WindowManager.LayoutParams.() ->Unit){
        // The window's own LayoutParams object is edited in place and then set back, so the window
        // applies the new gravity, size and margins.
        val attributes = attributes
        block.invoke(attributes)
        this.attributes = this.attributes
    }
}
