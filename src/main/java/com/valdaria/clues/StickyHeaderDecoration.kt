/*
 * Draws a pinned header over the list's first visible row whenever that row's adapter item is a
 * BundledCluesItemResp. On each onDrawOver pass it fills one lazily inflated header binding from
 * that item, then measures and lays the header out at the top child's width. It then translates
 * the canvas to the computed top and draws the header. The same header view is reused every frame,
 * so its text, size and position are overwritten on each pass.
 */
package com.valdaria.clues

import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.clues.bean.BundledCluesItemResp
import com.valdaria.clues.databinding.CluesViewStickyHeaderBinding
import com.drakeet.multitype.MultiTypeAdapter

class StickyHeaderDecoration(val context: Context, private val mAdapter: MultiTypeAdapter) : RecyclerView.ItemDecoration() {

    /**
     * The binding is inflated without a parent, so the header is never attached to the list and
     * must be measured and laid out by hand before drawing.
     */
    private val headerBinding by lazy { CluesViewStickyHeaderBinding.inflate(LayoutInflater.from(context)) }
    private val headerView: View
        get() = headerBinding.root

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val topView = parent.getChildAt(0)
        val secondChild = parent.getChildAt(1)
        val adapterPosition = parent.getChildAdapterPosition(topView)
        // getOrNull turns RecyclerView.NO_POSITION (-1) or a stale index into null, which skips
        // drawing.
        val item = mAdapter.items.getOrNull(adapterPosition)
        if (item is BundledCluesItemResp) {
            headerBinding.apply {
                regionTagView.text = item.regionName
                bundledCluesNameView.text = "${item.name}>"
                progressView.text = "已推送${item.pushClueMount}/${item.customersQuantity}"
            }
            // Layout must run before drawing because calculateHeaderTop reads headerView.bottom,
            // which is only set by layout.
            layoutHeaderView(topView)
            drawHeaderView(canvas, topView, secondChild)
        }
    }

    private fun layoutHeaderView(topView: View?) {
        if (topView == null) return
        headerView.measure(
            View.MeasureSpec.makeMeasureSpec(topView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        headerView.layout(topView.left, 0, topView.right, headerView.measuredHeight)
    }

    private fun drawHeaderView(canvas: Canvas, topView: View?, secondChild: View?) {
        canvas.save()
        canvas.translate(0f, calculateHeaderTop(topView, secondChild))
        headerView.draw(canvas)
        canvas.restore()
    }

    // The next item's top pushes the sticky header up once it reaches the header's bottom.
    private fun calculateHeaderTop(topView: View?, secondChild: View?): Float {
        return if (secondChild == null) {
            // topView.top goes negative as the row scrolls off, so clamping to 0 keeps the header
            // at the list top.
            maxOf(topView?.top ?: 0, 0).toFloat()
        } else {
            // The header was laid out with top 0, so its bottom equals its measured height.
            val headerHeight = headerView.bottom
            // If the second child has no view with the header's id, the header is treated as
            // visible.
            val secondHeader = secondChild.findViewById<View>(headerView.id)
            val isSecondHeaderVisible = secondHeader == null || secondHeader.visibility != View.GONE

            // Example: header height 120 and second child top 80 give a translation of -40,
            // drawing the header 40 pixels above the list top.
            if (isSecondHeaderVisible && secondChild.top <= headerHeight) {
                (secondChild.top - headerHeight).toFloat()
            } else {
                maxOf(topView?.top ?: 0, 0).toFloat()
            }
        }
    }

}
