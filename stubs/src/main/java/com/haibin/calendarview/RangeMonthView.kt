// Stand-in for CalendarView (com.haibin.calendarview): the month page of range mode. It lays the shown month's days
// out in a 7-column grid (weeks start on Sunday), draws each day through the subclass's hooks and hands a tapped day
// to the CalendarView that holds it.
package com.haibin.calendarview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import java.util.GregorianCalendar

abstract class RangeMonthView(context: Context) : View(context) {
    protected val mCurMonthTextPaint = textPaint(Color.parseColor("#333333"))
    protected val mOtherMonthTextPaint = textPaint(Color.parseColor("#CCCCCC"))
    protected val mCurDayTextPaint = textPaint(Color.parseColor("#FB6041"))
    protected val mSelectTextPaint = textPaint(Color.WHITE)
    protected val mSelectedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected var mItemWidth = 0
    protected val mItemHeight = (46 * resources.displayMetrics.density).toInt()
    protected val mTextBaseLine = mItemHeight / 2f - (mCurMonthTextPaint.descent() + mCurMonthTextPaint.ascent()) / 2

    internal lateinit var calendarView: CalendarView
    private var days: List<Calendar> = emptyList()
    private var firstColumn = 0

    protected abstract fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean,
                                          isSelectedPre: Boolean, isSelectedNext: Boolean): Boolean

    protected abstract fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int, isSelected: Boolean)

    protected abstract fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean)

    protected fun isInRange(calendar: Calendar) = calendarView.isInRange(calendar)

    /**
     * Always false in this stub, whereas the library asks the CalendarView's intercept listener,
     * if one is set, whether the day may be chosen.
     */
    protected fun onCalendarIntercept(calendar: Calendar) = false

    internal fun setup(year: Int, month: Int, today: Calendar) {
        val first = GregorianCalendar(year, month - 1, 1)
        firstColumn = first.get(GregorianCalendar.DAY_OF_WEEK) - 1
        days = (1..first.getActualMaximum(GregorianCalendar.DATE)).map { day ->
            Calendar.of(year, month, day).also {
                it.isCurrentMonth = true
                it.isCurrentDay = it == today
            }
        }
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val rows = (firstColumn + days.size + 6) / 7
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * mItemHeight)
    }

    override fun onDraw(canvas: Canvas) {
        mItemWidth = width / 7
        days.forEachIndexed { index, calendar ->
            val x = (firstColumn + index) % 7 * mItemWidth
            val y = (firstColumn + index) / 7 * mItemHeight
            val hasScheme = calendarView.schemes.containsKey(calendar.toString())
            val isSelected = calendarView.isSelected(calendar)
            if (isSelected) {
                val drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme,
                    calendarView.isSelected(calendar.plusDays(-1)), calendarView.isSelected(calendar.plusDays(1)))
                if (hasScheme && drawScheme) onDrawScheme(canvas, calendar, x, y, true)
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y, false)
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && width > 0) {
            val index = event.y.toInt() / mItemHeight * 7 + event.x.toInt() / (width / 7) - firstColumn
            days.getOrNull(index)?.let { calendarView.onDayClick(it) }
        }
        return true
    }

    private fun textPaint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = color
        it.textAlign = Paint.Align.CENTER
        it.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }
}
