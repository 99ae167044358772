// Stand-in for MultiStatePage (com.zy.multistatepage): the container that shows one state at a time in place
// of the view it was bound to (SuccessState shows that view).
package com.zy.multistatepage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zy.multistatepage.state.SuccessState

class MultiStateContainer(context: Context, internal val originTargetView: View) : FrameLayout(context) {
    private val states = HashMap<Class<out MultiState>, Pair<MultiState, View>>()

    fun <T : MultiState> show(clazz: Class<T>, enableAnimator: Boolean = true, onNotifyListener: OnNotifyListener? = null) {
        val (state, view) = states.getOrPut(clazz) {
            val state = clazz.getDeclaredConstructor().newInstance()
            val view = state.onCreateMultiStateView(context, LayoutInflater.from(context), this)
            state.onMultiStateViewCreate(view)
            state to view
        }
        if (view.parent !== this) {
            removeAllViews()
            (view.parent as? ViewGroup)?.removeView(view)
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            if (enableAnimator) {
                view.alpha = 0f
                view.animate().alpha(1f).start()
            }
        }
        onNotifyListener?.onNotify(state)
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : MultiState> show(enableAnimator: Boolean = true, noinline notify: (T) -> Unit = {}) =
        show(T::class.java, enableAnimator) { notify(it as T) }
}

/** Puts a MultiStateContainer in this view's place (same index and layout params), showing this view. */
fun View.bindMultiState(): MultiStateContainer {
    val parent = parent as? ViewGroup
    val index = parent?.indexOfChild(this) ?: -1
    val params = layoutParams
    parent?.removeView(this)
    val container = MultiStateContainer(context, this)
    if (parent != null) {
        if (params != null) parent.addView(container, index, params) else parent.addView(container, index)
    }
    container.show(SuccessState::class.java, false)
    return container
}
