package com.valdaria.im

import com.valdaria.im.utils.TimeUtil
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test

class TimeUtilTest {

    /** TimeUtil reads the real date: the days before today in this month, back to six, are named by weekday only from Monday on. */
    @Test
    fun aWeekdayNameOnlyForTheDaysOfThisWeek() {
        val today = Calendar.getInstance()
        // Days since Monday: Calendar counts Sunday as 1, so Monday (2) gives 0, Wednesday (4)
        // gives 2, and Sunday (1) gives 6.
        val sinceMonday = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7
        (2..6).filter { back -> back < today.get(Calendar.DAY_OF_MONTH) }.forEach { back ->
            val day = (today.clone() as Calendar).apply { add(Calendar.DATE, -back) }
            val shown = TimeUtil.formatIMTimeStamp(day.timeInMillis)!!
            assertEquals("$back days back: $shown", back <= sinceMonday, shown.startsWith("星期"))
        }
    }
}
