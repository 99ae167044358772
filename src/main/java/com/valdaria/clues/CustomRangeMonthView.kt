/*
 * Draws month cells for a range-selecting calendar: selected days get a filled circle, days inside
 * a range get a translucent band joining their neighbours, days with a scheme get a small dot near
 * the cell bottom, and day numbers are drawn on top. onDrawSelected picks each selected cell's
 * shape from whether its neighbours are selected, and records end cells in selectedFirst and
 * selectedLast. onDrawText reads those two fields to pick the text color of selected days, so its
 * output depends on what onDrawSelected last stored.
 */
package com.valdaria.clues

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.valdaria.common.extensions.dpToPx
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.RangeMonthView

class CustomRangeMonthView constructor(context: Context) : RangeMonthView(context) {

    /**
     * 选中圆圈半径
     */
    private var mSelectedCircleRadius = 0

    private val mSchemePointPaint = Paint()
    private val mSchemePointRadius: Int
    private val mSchemePointBottomMargin: Int

    init {
        val res = context.resources
        mSchemePointRadius = res.dpToPx(3.5f)
        mSchemePointBottomMargin = res.dpToPx(1)
        mSelectedCircleRadius = res.dpToPx(10)
        // Bold is turned off on the inherited text paints, so selected, current-month and
        // other-month numbers all draw at normal weight.
        mSelectTextPaint.isFakeBoldText = false
        mCurMonthTextPaint.isFakeBoldText = false
        mOtherMonthTextPaint.isFakeBoldText = false
        mSchemePointPaint.let {
            it.isAntiAlias = true
            it.style = Paint.Style.FILL
            it.textAlign = Paint.Align.CENTER
            it.color = Color.parseColor("#FB6041")
        }
    }

    /**
     * Bands are 2 × mSelectedCircleRadius tall and centered on midY, so they line up with the
     * circle's diameter.
     */
    override fun onDrawSelected(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelectedPre: Boolean,
        isSelectedNext: Boolean
    ): Boolean {
        // Example: with x = 200 and mItemWidth = 100, midX = 250, so a left-half band runs from
        // 200 to 250 and a right-half band from 250 to 300.
        val midX = x + mItemWidth / 2
        val midY = y + mItemHeight / 2
        if (isSelectedPre) {
            if (isSelectedNext) {
                // Both neighbours are selected, so this is an inner day: it gets a full-width
                // translucent band and no circle.
                mSelectedPaint.color = Color.parseColor("#26FB6041")
                canvas.drawRect(
                    x.toFloat(),
                    (midY - mSelectedCircleRadius).toFloat(),
                    (x + mItemWidth).toFloat(),
                    (midY + mSelectedCircleRadius).toFloat(),
                    mSelectedPaint
                )

                selectedFirst = null
            } else {
                //单独画一半 右边圆
                mSelectedPaint.color = Color.parseColor("#26FB6041")
                // Only the previous day is selected, so the band covers the left half, from x to
                // midX, to join that neighbour, and the solid circle is drawn over it.
                canvas.drawRect(
                    x.toFloat(),
                    (midY - mSelectedCircleRadius).toFloat(),
                    midX.toFloat(),
                    (midY + mSelectedCircleRadius).toFloat(),
                    mSelectedPaint
                )

                mSelectedPaint.color = Color.parseColor("#FB6041")
                canvas.drawCircle(
                    midX.toFloat(),
                    midY.toFloat(),
                    mSelectedCircleRadius.toFloat(),
                    mSelectedPaint
                )
                // Recording this cell as selectedFirst makes onDrawText draw its number in white.
                selectedFirst = calendar
            }
        } else {
            // Here the next day is selected but the previous one is not, so the band covers the
            // right half. A lone selected day skips the band and gets only the circle.
            if (isSelectedNext) {
                //画半个圆  左边半圆
                mSelectedPaint.color = Color.parseColor("#26FB6041")
                canvas.drawRect(
                    midX.toFloat(),
                    (midY - mSelectedCircleRadius).toFloat(),
                    (x + mItemWidth).toFloat(),
                    (midY + mSelectedCircleRadius).toFloat(),
                    mSelectedPaint
                )
                selectedLast = null
            }
            mSelectedPaint.color = Color.parseColor("#FB6041")
            canvas.drawCircle(
                midX.toFloat(),
                midY.toFloat(),
                mSelectedCircleRadius.toFloat(),
                mSelectedPaint
            )

            // Every cell whose previous day is not selected, including a lone selection, ends up
            // as selectedLast.
            selectedLast = calendar
        }

        return true
    }

    override fun onDrawScheme(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        isSelected: Boolean
    ) {
        // The dot is horizontally centered, and its center sits mSchemePointRadius +
        // mSchemePointBottomMargin above the cell bottom. isSelected is not read, so selected days
        // get the same dot.
        canvas.drawCircle(
            (x + mItemWidth / 2).toFloat(),
            (y + mItemHeight - mSchemePointRadius - mSchemePointBottomMargin).toFloat(),
            mSchemePointRadius.toFloat(),
            mSchemePointPaint
        )
    }

    private var selectedFirst: Calendar? = null
    private var selectedLast: Calendar? = null

    override fun onDrawText(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelected: Boolean
    ) {
        val cy = y + mTextBaseLine
        val cx = x + mItemWidth / 2
        val isInRange = isInRange(calendar)
        // Only days that are enabled, in range and in the current month use mCurMonthTextPaint.
        val isEnable = !onCalendarIntercept(calendar)
        if (isSelected) {
            // Selected days that match either recorded end cell get white text over the solid
            // circle. Other selected days get dark text over the band.
            if (calendar.compareTo(selectedFirst) == 0 || calendar.compareTo(selectedLast) == 0) {
                mSelectTextPaint.color = Color.WHITE
            } else {
                mSelectTextPaint.color = Color.parseColor("#333333")
            }
            canvas.drawText(
                calendar.day.toString(), cx.toFloat(), cy.toFloat(),
                mSelectTextPaint
            )
        } else {
            // When not selected, today shows a fixed label instead of its number and always uses
            // mCurDayTextPaint, whatever its range or intercept state.
            val text = if (calendar.isCurrentDay) "今日" else calendar.day.toString()
            val pt: Paint = if (calendar.isCurrentDay) {
                mCurDayTextPaint
            } else if (calendar.isCurrentMonth && isInRange && isEnable) {
                mCurMonthTextPaint
            } else {
                mOtherMonthTextPaint
            }
            canvas.drawText(text, cx.toFloat(), cy.toFloat(), pt)
        }
    }
}
