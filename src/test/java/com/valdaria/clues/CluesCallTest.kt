/*
 * Tests the call flow started from a lead's call button, with a fake dialer so that dial intents
 * resolve. openCallDialog waits for a call dialog newer than the last one, and dial confirms it
 * and returns the tel: uri of the ACTION_DIAL intent that was started, if any. One test changes
 * the phone and dials through a virtual number until the contact limit is reached. The other moves
 * the server's clock outside calling hours.
 */
package com.valdaria.clues

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valdaria.common.ui.dialog.CommonAlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import replacement.cluesClock

@RunWith(RobolectricTestRunner::class)
class CluesCallTest : CluesViewTestBase() {

    /** Taps the call button of a lead and waits for the call dialog. */
    private fun openCallDialog(view: BundledCluesView, card: Int, lead: Int): BottomSheetDialog {
        // Kept so that the wait below needs a new dialog, not the one that was already latest.
        val before = ShadowDialog.getLatestDialog()
        click(lead(view.card(card), lead).findViewById(R.id.btnCall))
        waitUntil { ShadowDialog.getLatestDialog().let { it !== before && it is BottomSheetDialog && it.isShowing } }
        return ShadowDialog.getLatestDialog() as BottomSheetDialog
    }

    /** Taps confirm and waits for the answer: the call dialog closes on every answer. */
    private fun dial(dialog: BottomSheetDialog): String? {
        click(dialog.findViewById(R.id.confirmBtn)!!)
        waitUntil { !dialog.isShowing }
        // Returns null when no dial intent was started, as at the limit or outside calling hours.
        return shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_DIAL }?.data?.toString()
    }

    @Test
    fun callsThroughAVirtualNumberWithAChangedPhoneUntilTheContactLimit() {
        val dialer = ComponentName(activity, "Dialer")
        // Registers an activity for ACTION_DIAL on tel: uris, so the app's dial intent has a
        // target.
        shadowOf(activity.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(activity.packageManager).addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_DIAL).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("tel")
        })
        val view = createView<BundledCluesView>("BundledCluesView")
        assertPackages(view, ALL)

        var dialog = openCallDialog(view, 0, 0)
        // The dialog starts with the phone on record for L11.
        assertEquals("13800000001", dialog.findViewById<android.widget.TextView>(R.id.currentPhoneView)!!.text.toString())
        click(dialog.findViewById(R.id.changePhoneBtn)!!)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.newPhoneParent)!!.visibility)
        dialog.findViewById<EditText>(R.id.phoneInput)!!.setText("13700000009")
        // A typed number enables confirm.
        assertTrue(dialog.findViewById<View>(R.id.confirmBtn)!!.isEnabled)
        val number = dial(dialog)
        // The number dialed is a virtual 170 number of 11 digits, not the one typed.
        assertTrue(number, number!!.matches(Regex("tel:170\\d{8}")))

        dialog = openCallDialog(view, 0, 0)
        // The changed phone is kept for the next call.
        assertEquals("13700000009", dialog.findViewById<android.widget.TextView>(R.id.currentPhoneView)!!.text.toString())
        assertEquals(number, dial(dialog))
        // The second and third calls reuse the same virtual number.
        assertEquals(number, dial(openCallDialog(view, 0, 0)))

        // Three calls have been made, so the fourth one brings up the limit alert "该线索已联系3次".
        dial(openCallDialog(view, 0, 0))
        waitUntil { ShadowDialog.getLatestDialog() is CommonAlertDialog }
        assertEquals("该线索已联系3次", (ShadowDialog.getLatestDialog() as CommonAlertDialog).ui.title.text.toString())
    }

    @Test
    fun outsideCallingHoursTellsTheUserToWait() {
        // 22:30 is outside the calling window that the toast names (8:30-22:00).
        server.cluesClock = clockAt("22:30")
        val view = createView<BundledCluesView>("BundledCluesView")
        assertPackages(view, ALL)
        // Card 1, lead 1 is L22.
        dial(openCallDialog(view, 1, 1))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("为避免打扰客户休息，请选择8:30-22:00时间段联系客户", ShadowToast.getTextOfLatestToast())
    }
}
