// Stand-in for AndroidPicker's wheelpicker (com.github.gzuliyujiang): the year, month and day wheels, as NumberPickers.
package com.github.gzuliyujiang.wheelpicker.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import java.time.YearMonth

class DateWheelLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val year = wheel(1900, 2100)
    private val month = wheel(1, 12)
    private val day = wheel(1, 31)

    init {
        val days = NumberPicker.OnValueChangeListener { _, _, _ -> day.maxValue = daysInMonth() }
        year.setOnValueChangedListener(days)
        month.setOnValueChangedListener(days)
    }

    val selectedDate: DateEntity get() = DateEntity.target(year.value, month.value, day.value)

    fun setDefaultValue(date: DateEntity) {
        year.value = date.year
        month.value = date.month
        day.maxValue = daysInMonth()
        day.value = date.day
    }

    private fun daysInMonth() = YearMonth.of(year.value, month.value).lengthOfMonth()

    private fun wheel(min: Int, max: Int) = NumberPicker(context).apply {
        minValue = min
        maxValue = max
        this@DateWheelLayout.addView(this, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }
}
