// Stand-in for AndroidPicker's wheelpicker (com.github.gzuliyujiang): a calendar day.
package com.github.gzuliyujiang.wheelpicker.entity

import java.io.Serializable
import java.util.Calendar

class DateEntity private constructor(val year: Int, val month: Int, val day: Int) : Serializable {

    /** Midnight of this day, in the default time zone. */
    fun toTimeInMillis(): Long = Calendar.getInstance().apply {
        clear()
        set(year, month - 1, day)
    }.timeInMillis

    companion object {
        @JvmStatic
        fun target(calendar: Calendar) =
            DateEntity(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])

        @JvmStatic
        fun target(year: Int, month: Int, day: Int) = DateEntity(year, month, day)

        @JvmStatic
        fun today() = target(Calendar.getInstance())
    }
}
