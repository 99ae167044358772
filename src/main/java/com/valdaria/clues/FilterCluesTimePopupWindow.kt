/*
 * A popup that lets the user pick one day or a range of days on a month calendar and reports the
 * choice through onFilterChange as yyyy-MM-dd strings. The init block inflates the layout, wires
 * the calendar and buttons, then sets the popup's size and look. showUp sizes the popup to fill
 * the screen below the anchor and shows it. On each show, until a fetch succeeds, it loads dates
 * from CluesRepository to mark on the calendar. mSelectedCalendar holds a start day that has no
 * end yet, so Confirm can report it as a one-day range.
 */
package com.valdaria.clues

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.valdaria.common.extensions.getScreenHeight
import com.valdaria.common.extensions.viewScope
import com.valdaria.common.extensions.throttleClick
import com.valdaria.common.ui.widget.RelativePopupWindow
import com.valdaria.common.ui.widget.TriangleView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.hjq.toast.ToastUtils
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale
import kotlinx.coroutines.launch

class FilterCluesTimePopupWindow(val context: Context) : RelativePopupWindow() {
    private val calenderView: CalendarView
    /**
     * Holds the start day of a range whose end is not picked yet. It is cleared when the end day
     * is picked, on reset and by clearSelect.
     */
    private var mSelectedCalendar: Calendar? = null
    /**
     * Stays null until a fetch returns data. Until then, every showUp call requests the dates
     * again.
     */
    private var mSchemeDates: List<String>? = null
    private val root: View =
        LayoutInflater.from(context).inflate(R.layout.clues_popup_clues_filter_time, null)

    /**
     * 回调日期 yyyy-MM-dd，需要注意的是：
     *  开始时间和结束时间是同一天,那么他们两个时间回调的日期是一样的
     */
    var onFilterChange: ((startTime: String?, endTime: String?) -> Unit)? = null

    init {
        // This must run before initView, because the listeners set there use calenderView.
        calenderView = root.findViewById(R.id.calenderView)
        initView()
        initPopup()
    }


    private fun initView() {
        val calenderTitleView = root.findViewById<AppCompatTextView>(R.id.calenderTitleView)
        val btnCalenderPre = root.findViewById<FrameLayout>(R.id.btnCalenderPre)
        val btnCalenderNext = root.findViewById<FrameLayout>(R.id.btnCalenderNext)
        val calenderPreIcon = root.findViewById<TriangleView>(R.id.calenderPreIcon)
        val calenderNextIcon = root.findViewById<TriangleView>(R.id.calenderNextIcon)

        calenderView.let {
            // Only days from the start of 2019 through the current day can be picked.
            it.setRange(2019, 1, 1, it.curYear, it.curMonth, it.curDay)
            it.setOnMonthChangeListener { year: Int, month: Int ->
                calenderTitleView.text = "${year}年${month}月"
                // The range ends today, so the next-month button is disabled while the current
                // month is shown.
                if (year == it.curYear && month == it.curMonth) {
                    btnCalenderNext.isEnabled = false
                    calenderNextIcon.setColor(
                        ContextCompat.getColor(it.context, R.color.clues_icon_disable)
                    )
                } else {
                    btnCalenderNext.isEnabled = true
                    calenderNextIcon.setColor(
                        ContextCompat.getColor(it.context, R.color.text_title)
                    )
                }
            }
            it.setOnCalendarRangeSelectListener(object : CalendarView.OnCalendarRangeSelectListener {
                override fun onCalendarSelectOutOfRange(calendar: Calendar) {}
                override fun onCalendarRangeSelect(calendar: Calendar, isEnd: Boolean) {
                    if (!isEnd) {
                        // The prompt appears only when the start day changes, so tapping the same
                        // start day again does not show it twice.
                        if (calendar != mSelectedCalendar)
                            ToastUtils.show("请选择下一个日期")
                        mSelectedCalendar = calendar
                    } else {
                        mSelectedCalendar = null
                    }
                }

                override fun onSelectOutOfRange(calendar: Calendar, isOutOfMinRange: Boolean) {
                }
            })
            it.scrollToCurrent()
        }

        btnCalenderPre.setOnClickListener {
            calenderView.scrollToPre(true)
        }
        btnCalenderNext.setOnClickListener {
            calenderView.scrollToNext(true)
        }
        // Starts in the disabled state that matches the current month shown by scrollToCurrent.
        btnCalenderNext.isEnabled = false
        calenderNextIcon.setColor(ContextCompat.getColor(root.context, R.color.clues_icon_disable))


        root.findViewById<View>(R.id.btnReset).throttleClick {
            // Reset clears any selection, reports null for both bounds, then closes the popup.
            mSelectedCalendar = null
            calenderView.clearSelectRange()
            onFilterChange?.invoke(null, null)
            this.dismiss()
        }
        root.findViewById<View>(R.id.btnConfirm).throttleClick {
            val selectCalendarRange = calenderView.selectCalendarRange
            // With a full range, its first and last days give the start and end. With only a start
            // day picked, that same date is sent as both start and end. With nothing picked, no
            // callback is made.
            if (selectCalendarRange.isNullOrEmpty().not()) {
                onFilterChange?.invoke(
                    selectCalendarRange.first().toReqTimeString(),
                    selectCalendarRange.last().toReqTimeString()
                )
            } else {
                mSelectedCalendar?.let {
                    it.toReqTimeString().let { date ->
                        onFilterChange?.invoke(date, date)
                    }
                }
            }
            this.dismiss()
        }

        // A tap on the root view closes the popup.
        root.setOnClickListener {
            this.dismiss()
        }
        contentView = root
    }

    private fun getOrdersCalendar(view: View) {
        // The request runs in the anchor view's coroutine scope. A failed response or null data
        // leaves mSchemeDates null, so the next showUp tries again.
        view.viewScope.launch {
            val resp = CluesRepository.getOrdersCalendar()
            if (resp.isSuccess()) {
                val data = resp.data() ?: return@launch
                mSchemeDates = data
                setSchemeDate(data)
            }
        }
    }

    private fun setSchemeDate(schemeDates: List<String>?) {
        if (schemeDates.isNullOrEmpty())
            return

        // Strings that fail to parse are dropped by runCatching and getOrNull. MONTH is zero-based
        // in GregorianCalendar, so a parsed March gives 2, which is stored as 3. The map is keyed
        // by each Calendar's toString.
        schemeDates.mapNotNull {
            runCatching {
                val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                format.parse(it)?.let { d ->
                    GregorianCalendar().let { cal ->
                        cal.time = d
                        getSchemeCalendar(
                            cal.get(GregorianCalendar.YEAR),
                            cal.get(GregorianCalendar.MONTH) + 1,
                            cal.get(GregorianCalendar.DATE),
                        ).let { schemeDate ->
                            schemeDate.toString() to schemeDate
                        }
                    }
                }
            }.getOrNull()
        }
            .toMap()
            .apply {
                // An empty map is not passed to the calendar.
                if (this.isNotEmpty())
                    calenderView.setSchemeDate(this)
            }
    }


    private fun getSchemeCalendar(year: Int, month: Int, day: Int): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.scheme = "a"
        return calendar
    }

    private fun Calendar.toReqTimeString(): String {
        // Month and day are zero-padded to two digits. For example, month 3 and day 7 give the
        // suffix -03-07.
        return "$year-${if (month >= 10) month else "0$month"}-${if (day >= 10) day else "0$day"}"
    }

    private fun initPopup() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        isOutsideTouchable = true
        elevation = 0f
    }

    /**
     * Unlike reset, this clears the selection without calling onFilterChange or closing the popup.
     */
    fun clearSelect() {
        mSelectedCalendar = null
        calenderView.clearSelectRange()
    }

    fun showUp(v: View) {
        // Closing first lets the height be worked out again for the new anchor.
        if (isShowing) dismiss()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            v.getGlobalVisibleRect(rect)
            // The height runs from the anchor's bottom edge to the screen's bottom. For example, a
            // screen height of 2000 with the anchor's bottom at 300 gives 1700. Below Android N
            // the height is left unchanged.
            height = context.resources.getScreenHeight() - rect.bottom
        }
        showOnAnchor(v, 2, 3)
        if (mSchemeDates == null) {
            getOrdersCalendar(v)
        }
    }
}
