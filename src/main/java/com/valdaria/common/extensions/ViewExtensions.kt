package com.valdaria.common.extensions

import android.content.res.Resources
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valdaria.common.R
import com.valdaria.common.ui.widget.ThrottleClickableSpan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

private const val CLICK_WINDOW = 500L

/** Lets one click through per [CLICK_WINDOW] ms. */
internal class ClickThrottle {
    private var last = -CLICK_WINDOW

    fun pass(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - last < CLICK_WINDOW) return false
        last = now
        return true
    }
}

fun Resources.dpToPx(dp: Number): Int = (dp.toFloat() * displayMetrics.density + 0.5f).toInt()

fun Resources.getScreenHeight(): Int = displayMetrics.heightPixels

/** A click listener that ignores clicks within [CLICK_WINDOW] ms of the last one it let through. */
fun View.throttleClick(block: (View) -> Unit) {
    val throttle = ClickThrottle()
    setOnClickListener { if (throttle.pass()) block(it) }
}

/** A main-thread scope that lives until the view is detached from its window. */
val View.viewScope: CoroutineScope
    get() {
        (getTag(R.id.view_scope) as? CoroutineScope)?.let { return it }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        setTag(R.id.view_scope, scope)
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                v.setTag(R.id.view_scope, null)
                scope.cancel()
            }
        })
        return scope
    }

/**
 * React Native lays out its views itself and drops the requestLayout of native children: while attached,
 * measure and lay out the children on every frame.
 */
fun ViewGroup.postFrameCallback() {
    val callback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            for (i in 0 until childCount) {
                getChildAt(i).apply {
                    measure(
                        View.MeasureSpec.makeMeasureSpec(this@postFrameCallback.measuredWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(this@postFrameCallback.measuredHeight, View.MeasureSpec.EXACTLY)
                    )
                    layout(0, 0, measuredWidth, measuredHeight)
                }
            }
            viewTreeObserver.dispatchOnGlobalLayout()
            Choreographer.getInstance().postFrameCallback(this)
        }
    }
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = Choreographer.getInstance().postFrameCallback(callback)

        override fun onViewDetachedFromWindow(v: View) = Choreographer.getInstance().removeFrameCallback(callback)
    })
}

/** Shows [text], with [phone] (where it occurs) clickable; true when the phone number is in the text. */
fun TextView.setPhoneClickText(text: SpannableString, phone: String?, onClick: (String) -> Unit): Boolean {
    val start = if (phone.isNullOrEmpty()) -1 else text.indexOf(phone)
    if (phone != null && start >= 0) {
        val span = ThrottleClickableSpan(ContextCompat.getColor(context, R.color.text_primary)) { onClick(phone) }
        text.setSpan(span, start, start + phone.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        movementMethod = LinkMovementMethod.getInstance()
    }
    this.text = text
    return start >= 0
}
