package com.valdaria.im.chat.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Watches the activity's window for the soft keyboard: it is showing when the visible frame leaves more than a
 * quarter of the window below it. Until it has shown once, its height is taken as 260dp.
 */
class KeyboardInfo private constructor(activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {

    private val rootView = activity.window.decorView
    private var keyboardHeight = (260 * activity.resources.displayMetrics.density).toInt()
    private var keyboardShowing = false
    private var listener: OnSoftKeyboardChangeListener? = null

    fun startListening() {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun stopListening() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    fun setOnKeyboardChangeListener(listener: OnSoftKeyboardChangeListener) {
        this.listener = listener
    }

    fun getSoftKeyboardHeight(): Int = keyboardHeight

    fun isKeyboardShowing(): Boolean = keyboardShowing

    override fun onGlobalLayout() {
        val visibleFrame = Rect()
        rootView.getWindowVisibleDisplayFrame(visibleFrame)
        val height = rootView.height - visibleFrame.bottom
        val shown = height > rootView.height / 4
        if (shown) keyboardHeight = height
        if (shown != keyboardShowing) {
            keyboardShowing = shown
            listener?.onSoftKeyboardStateChanged(shown, height)
        }
    }

    interface OnSoftKeyboardChangeListener {
        fun onSoftKeyboardStateChanged(shown: Boolean, height: Int)
    }

    companion object {
        fun from(activity: Activity) = KeyboardInfo(activity)
    }
}
