// Stand-in for CalendarView (com.haibin.calendarview): a calendar in range-selection mode showing one month at a
// time. It keeps the selectable range, the shown month, the selected range and the scheme (marked) days; the month
// is drawn by the RangeMonthView class named by the XML attribute month_view.
package com.haibin.calendarview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import java.util.GregorianCalendar

class CalendarView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    fun interface OnMonthChangeListener {
        fun onMonthChange(year: Int, month: Int)
    }

    interface OnCalendarRangeSelectListener {
        fun onCalendarSelectOutOfRange(calendar: Calendar)
        fun onCalendarRangeSelect(calendar: Calendar, isEnd: Boolean)
        fun onSelectOutOfRange(calendar: Calendar, isOutOfMinRange: Boolean)
    }

    private val today = GregorianCalendar().let {
        Calendar.of(it.get(GregorianCalendar.YEAR), it.get(GregorianCalendar.MONTH) + 1, it.get(GregorianCalendar.DATE))
    }
    val curYear get() = today.year
    val curMonth get() = today.month
    val curDay get() = today.day

    private var min = Calendar.of(1971, 1, 1)
    private var max = Calendar.of(2055, 12, 31)
    private var year = curYear
    private var month = curMonth
    private var start: Calendar? = null
    private var end: Calendar? = null
    internal val schemes = mutableMapOf<String, Calendar>()
    private var monthChangeListener: OnMonthChangeListener? = null
    private var rangeSelectListener: OnCalendarRangeSelectListener? = null

    private val monthView: RangeMonthView = (0 until attrs.attributeCount).first { attrs.getAttributeName(it) == "month_view" }
        .let { Class.forName(attrs.getAttributeValue(it)).getConstructor(Context::class.java).newInstance(context) as RangeMonthView }
        .also {
            it.calendarView = this
            addView(it)
            it.setup(year, month, today)
        }

    val selectCalendarRange: List<Calendar>
        get() {
            val from = start ?: return emptyList()
            val to = end ?: return emptyList()
            return generateSequence(from) { it.plusDays(1) }.takeWhile { it.compareTo(to) <= 0 }.toList()
        }

    fun setRange(minYear: Int, minYearMonth: Int, minYearDay: Int, maxYear: Int, maxYearMonth: Int, maxYearDay: Int) {
        min = Calendar.of(minYear, minYearMonth, minYearDay)
        max = Calendar.of(maxYear, maxYearMonth, maxYearDay)
    }

    fun setOnMonthChangeListener(listener: OnMonthChangeListener) {
        monthChangeListener = listener
    }

    fun setOnCalendarRangeSelectListener(listener: OnCalendarRangeSelectListener) {
        rangeSelectListener = listener
    }

    fun scrollToCurrent() = showMonth(curYear * 12 + curMonth - 1)

    /**
     * smoothScroll is ignored here and in scrollToNext, so the month is swapped at once; the
     * library animates the page change when it is true.
     */
    fun scrollToPre(smoothScroll: Boolean) = showMonth(year * 12 + month - 2)

    fun scrollToNext(smoothScroll: Boolean) = showMonth(year * 12 + month)

    fun clearSelectRange() {
        start = null
        end = null
        monthView.invalidate()
    }

    fun setSchemeDate(schemeDates: Map<String, Calendar>) {
        schemes.clear()
        schemes.putAll(schemeDates)
        monthView.invalidate()
    }

    /** Shows the month [index] (year * 12 + month - 1) if the selectable range reaches into it. */
    private fun showMonth(index: Int) {
        if (index < min.year * 12 + min.month - 1 || index > max.year * 12 + max.month - 1) return
        year = index / 12
        month = index % 12 + 1
        monthView.setup(year, month, today)
        monthChangeListener?.onMonthChange(year, month)
    }

    internal fun isInRange(calendar: Calendar) = calendar.compareTo(min) >= 0 && calendar.compareTo(max) <= 0

    internal fun isSelected(calendar: Calendar): Boolean {
        val from = start ?: return false
        return calendar.compareTo(from) >= 0 && calendar.compareTo(end ?: from) <= 0
    }

    internal fun onDayClick(calendar: Calendar) {
        val from = start
        if (!isInRange(calendar)) {
            rangeSelectListener?.onCalendarSelectOutOfRange(calendar)
        } else if (from == null || end != null || calendar.compareTo(from) < 0) {
            start = calendar
            end = null
            rangeSelectListener?.onCalendarRangeSelect(calendar, false)
        } else {
            end = calendar
            rangeSelectListener?.onCalendarRangeSelect(calendar, true)
        }
        monthView.invalidate()
    }
}
