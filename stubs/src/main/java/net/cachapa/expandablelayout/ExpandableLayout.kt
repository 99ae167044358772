// Stand-in for ExpandableLayout (net.cachapa.expandablelayout): a FrameLayout whose height is its content's height
// times the expansion (0 collapsed, 1 expanded), moved by an animation or at once, each step told to the listener.
package net.cachapa.expandablelayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.math.roundToInt

/**
 * Attributes of its own, such as el_expanded and el_duration, are never read, so the layout always
 * starts collapsed; the library reads them.
 */
class ExpandableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    object State {
        const val COLLAPSED = 0
        const val COLLAPSING = 1
        const val EXPANDING = 2
        const val EXPANDED = 3
    }

    fun interface OnExpansionUpdateListener {
        fun onExpansionUpdate(expansionFraction: Float, state: Int)
    }

    private var expanded = false
    private var expansion = 0f
    private var animator: ValueAnimator? = null
    private var listener: OnExpansionUpdateListener? = null

    init {
        visibility = GONE
    }

    fun setOnExpansionUpdateListener(listener: OnExpansionUpdateListener) {
        this.listener = listener
    }

    fun toggle(animate: Boolean) = if (expanded) collapse(animate) else expand(animate)

    fun expand(animate: Boolean) = moveTo(true, animate)

    fun collapse(animate: Boolean) = moveTo(false, animate)

    /**
     * The library returns early when already in the requested state, but here the state is always
     * set again and the listener is called.
     */
    private fun moveTo(expand: Boolean, animate: Boolean) {
        expanded = expand
        animator?.cancel()
        val target = if (expand) 1f else 0f
        if (animate) {
            animator = ValueAnimator.ofFloat(expansion, target).apply {
                addUpdateListener { setExpansion(it.animatedValue as Float) }
                start()
            }
        } else {
            setExpansion(target)
        }
    }

    private fun setExpansion(value: Float) {
        expansion = value
        visibility = if (value == 0f) GONE else VISIBLE
        val state = when (value) {
            0f -> State.COLLAPSED
            1f -> State.EXPANDED
            else -> if (expanded) State.EXPANDING else State.COLLAPSING
        }
        listener?.onExpansionUpdate(value, state)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, (measuredHeight * expansion).roundToInt())
    }
}
