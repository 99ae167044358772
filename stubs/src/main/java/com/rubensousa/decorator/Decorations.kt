// Stand-in for Decorator (com.rubensousa.decorator): RecyclerView item decorations for vertical lists and grids
// (the callers pass RecyclerView.VERTICAL only).
package com.rubensousa.decorator

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A [size]-px line of [color] below every item but the last, inset by the margins. */
class LinearDividerDecoration private constructor(
    color: Int,
    private val size: Int,
    private val leftMargin: Int,
    private val topMargin: Int,
    private val rightMargin: Int,
    private val bottomMargin: Int
) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    private fun isLast(view: View, parent: RecyclerView) =
        parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (isLast(view, parent)) 0 else topMargin + size + bottomMargin)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            val top = child.bottom + topMargin
            c.drawRect(
                (child.left + leftMargin).toFloat(), top.toFloat(),
                (child.right - rightMargin).toFloat(), (top + size).toFloat(), paint
            )
        }
    }

    companion object {
        /**
         * orientation is ignored, so the divider is always laid out as for a vertical list; the
         * library also handles horizontal lists.
         */
        @JvmStatic
        fun create(
            color: Int,
            size: Int,
            leftMargin: Int = 0,
            topMargin: Int = 0,
            rightMargin: Int = 0,
            bottomMargin: Int = 0,
            orientation: Int = RecyclerView.VERTICAL
        ) = LinearDividerDecoration(color, size, leftMargin, topMargin, rightMargin, bottomMargin)
    }
}

/** Margins around every item: the top one only before the first item (when [addBeforeFirstPosition]). */
class LinearMarginDecoration(
    private val leftMargin: Int,
    private val topMargin: Int,
    private val rightMargin: Int,
    private val bottomMargin: Int,
    private val addBeforeFirstPosition: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAdapterPosition(view) == 0
        outRect.set(leftMargin, if (first && addBeforeFirstPosition) topMargin else 0, rightMargin, bottomMargin)
    }

    companion object {
        @JvmStatic
        fun createVertical(verticalMargin: Int) = LinearMarginDecoration(0, verticalMargin, 0, verticalMargin)
    }
}

fun interface ColumnProvider {
    fun getNumberOfColumns(): Int
}

/** [margin] px between the rows and columns of a grid, none on its outer edges. */
class GridMarginDecoration private constructor(
    private val margin: Int,
    private val columnProvider: ColumnProvider
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val columns = columnProvider.getNumberOfColumns()
        val position = parent.getChildAdapterPosition(view)
        val column = position % columns
        outRect.set(
            column * margin / columns,
            if (position >= columns) margin else 0,
            margin - (column + 1) * margin / columns,
            0
        )
    }

    companion object {
        /**
         * orientation is ignored, so the offsets are always those of a vertical grid.
         */
        @JvmStatic
        fun create(margin: Int, columnProvider: ColumnProvider, orientation: Int) =
            GridMarginDecoration(margin, columnProvider)
    }
}
