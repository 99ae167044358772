// Stand-in for CalendarView (com.haibin.calendarview): one day of the calendar.
package com.haibin.calendarview

import java.util.GregorianCalendar

class Calendar {
    var year = 0
    var month = 0
    var day = 0
    var scheme: String? = null
    var isCurrentDay = false
    var isCurrentMonth = false

    private val key get() = year * 10000 + month * 100 + day

    fun compareTo(other: Calendar?): Int = if (other == null) 1 else key.compareTo(other.key)

    internal fun plusDays(days: Int): Calendar {
        val c = GregorianCalendar(year, month - 1, day).apply { add(GregorianCalendar.DATE, days) }
        return of(c.get(GregorianCalendar.YEAR), c.get(GregorianCalendar.MONTH) + 1, c.get(GregorianCalendar.DATE))
    }

    override fun equals(other: Any?) = other is Calendar && other.key == key

    override fun hashCode() = key

    override fun toString() = key.toString()

    internal companion object {
        fun of(year: Int, month: Int, day: Int) = Calendar().also {
            it.year = year
            it.month = month
            it.day = day
        }
    }
}
