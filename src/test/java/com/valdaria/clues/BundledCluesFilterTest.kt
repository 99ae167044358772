/*
 * Tests the filters of the bundle list view, each one picked through a popup window, against the
 * seeded packages P1 to P3. popup() always reads the latest popup window, so each lookup follows
 * the one just opened. The distribution filter applies a single tap at once. The status and date
 * filters only apply on confirm, and reset restores the full list. The date test taps calendar
 * days by working out their cell positions in the month grid.
 */
package com.valdaria.clues

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.CalendarView
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BundledCluesFilterTest : CluesViewTestBase() {

    private fun popup(): View = shadowOf(activity.application).latestPopupWindow.contentView

    /**
     * The popup's grid fills in after it opens, so this waits until the row at `index` exists.
     */
    private fun popupItem(index: Int): View {
        val grid = popup().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { grid.childCount > index }
        return grid.getChildAt(index)
    }

    @Test
    fun filtersByDistributionStatusLeadStatusAndTodaysPushes() {
        val view = createView<BundledCluesView>("BundledCluesView")
        assertPackages(view, ALL)

        click(view.findViewById(R.id.btnFilterDistributeStatus))
        // Row 2 sets the label "已推完" and leaves only P1.
        click(popupItem(2))
        assertPackages(view, mapOf("P1" to listOf("L11", "L12", "L13")))
        assertEquals("已推完", view.text(R.id.filterDistributeStatusText))
        click(view.findViewById(R.id.btnFilterDistributeStatus))
        // Row 1 leaves P2 and P3, and row 0 clears the filter again.
        click(popupItem(1))
        assertPackages(view, mapOf("P2" to listOf("L21", "L22"), "P3" to emptyList()))
        click(view.findViewById(R.id.btnFilterDistributeStatus))
        click(popupItem(0))
        assertPackages(view, ALL)

        click(view.findViewById(R.id.btnFilterStatus))
        // The status filter takes more than one row; rows 2 and 3 together leave only L12 and L13
        // of P1.
        click(popupItem(2))
        click(popupItem(3))
        click(popup().findViewById(R.id.btnConfirm))
        assertPackages(view, mapOf("P1" to listOf("L12", "L13")))
        click(view.findViewById(R.id.btnFilterStatus))
        click(popup().findViewById(R.id.btnReset))
        assertPackages(view, ALL)

        // The "today" button toggles: the first tap leaves L22 alone, and the second restores
        // everything.
        click(view.findViewById(R.id.btnFilterToday))
        assertPackages(view, mapOf("P2" to listOf("L22")))
        click(view.findViewById(R.id.btnFilterToday))
        assertPackages(view, ALL)
    }

    @Test
    fun filtersByPurchaseDateRangeOnACalendarMarkingTheTradedDays() {
        val view = createView<BundledCluesView>("BundledCluesView")
        assertPackages(view, ALL)
        click(view.findViewById(R.id.btnFilterTime))
        val calendar = popup().findViewById<CalendarView>(R.id.calenderView)
        waitUntil { calendar.schemes.isNotEmpty() }
        // The marked days are the purchase dates as yyyyMMdd keys.
        assertEquals(setOf("20240506", "20240612", "20240618"), calendar.schemes.keys)

        // Pages back one month per click until the title reads "2024年6月".
        while (popup().text(R.id.calenderTitleView) != "2024年6月") popup().findViewById<View>(R.id.btnCalenderPre).performClick()
        assertTrue(popup().findViewById<View>(R.id.btnCalenderNext).isEnabled)
        val month = (calendar as ViewGroup).getChildAt(0)
        waitUntil { month.width > 0 }
        // GregorianCalendar counts months from 0, so 5 is June, and DAY_OF_WEEK is 1 for Sunday;
        // June 1, 2024 is a Saturday, so it falls in column 6.
        val firstColumn = GregorianCalendar(2024, 5, 1).get(GregorianCalendar.DAY_OF_WEEK) - 1
        // Row count rounds up (firstColumn + 30 days) / 7: (6 + 36) / 7 = 6 rows.
        val rowHeight = month.height / ((firstColumn + 30 + 6) / 7)
        fun tap(day: Int) {
            // For tap(15): cell 6 + 14 = 20, so column 20 % 7 = 6 and row 20 / 7 = 2, at x = 6.5 *
            // width / 7 and y = 2.5 * rowHeight.
            val cell = firstColumn + day - 1
            val x = (cell % 7 + 0.5f) * month.width / 7
            val y = (cell / 7 + 0.5f) * rowHeight
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
                // A DOWN and an UP at the same point make up one tap on that day.
                month.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), it, x, y, 0))
            }
        }
        // Picks June 1 to June 15, a range that takes in the marked day 20240612.
        tap(1)
        tap(15)
        click(popup().findViewById(R.id.btnConfirm))
        // Only P2 falls within the range.
        assertPackages(view, mapOf("P2" to listOf("L21", "L22")))

        click(view.findViewById(R.id.btnFilterTime))
        click(popup().findViewById(R.id.btnReset))
        assertPackages(view, ALL)
    }
}
