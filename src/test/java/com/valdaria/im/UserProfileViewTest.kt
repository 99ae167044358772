/*
 * Drives UserProfileView for linkman C1002 as agent B8. The test seeds a top flag through
 * SBRepository and creates the view with a userData map prop. It checks each switch on the view
 * and then on the stored record or the SDK's shield status. Blacklist toggles are counted by an
 * observer on live_event_refresh_shield_status, which is removed afterwards. A remark posted on
 * updateRemarkName must reach both the name view and the record.
 */
package com.valdaria.im

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import com.facebook.react.bridge.JavaOnlyMap
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valdaria.im.bean.IMUserByAgentReq
import com.valdaria.im.settings.UserProfileView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserProfileViewTest : ImHost(agent = "B8", person = "M8") {

    /**
     * single() asserts there is exactly one record for C1002.
     */
    private fun record() = runBlocking { SBRepository.getImByAgentAndUserIds(listOf("C1002")).data() }.single()

    private fun shielded() = runBlocking { sdk.queryShieldStatus("C1002").data().shield }

    @Test
    fun userDataTopSwitchBlacklistSwitchAndRemarks() {
        // With top set to "1" the switch must start checked.
        runBlocking { SBRepository.updateImByAgentAndUserId(IMUserByAgentReq("C1002", "B8", top = "1")) }
        val view = create<UserProfileView>("UserProfileView", "userData" to JavaOnlyMap.of("linkManId", "C1002", "nickName", "周先生", "avatar", ""))
        val top = view.findViewById<SwitchCompat>(R.id.setTopSwitch)
        val blacklist = view.findViewById<SwitchCompat>(R.id.blackListSwitch)
        val name = view.findViewById<TextView>(R.id.nickNameView)
        idle { top.isChecked }
        assertEquals("周先生", name.text.toString())
        assertFalse(blacklist.isChecked)
        top.performClick()
        // Unchecking the switch stores top as "0".
        idle { record().top == "0" }

        val refreshes = mutableListOf<Any>()
        val observer = Observer<Any> { refreshes += it }
        // The test has no lifecycle owner, so the observer is registered with observeForever.
        LiveEventBus.get<Any>("live_event_refresh_shield_status").observeForever(observer)
        blacklist.performClick()
        idle { refreshes.size == 1 }
        // Each click sends one refresh event, and the shield status flips with it.
        assertEquals(true, shielded())
        blacklist.performClick()
        idle { refreshes.size == 2 }
        assertEquals(false, shielded())
        // without an IM session the shield fails and the switch goes back
        runBlocking { sdk.logout() }
        blacklist.performClick()
        // The failed shield sends the switch back to unchecked.
        idle { !blacklist.isChecked }
        LiveEventBus.get<Any>("live_event_refresh_shield_status").removeObserver(observer)

        LiveEventBus.get<String>("updateRemarkName").post("周总")
        idle { name.text.toString() == "周总" }
        assertEquals("周总", record().userRemarks)
        view.findViewById<View>(R.id.btnEditRemarks).performClick()
        val page = events("goToRNPage").last() as JavaOnlyMap
        // The edit button opens the remarks page for the same linkman.
        assertEquals("TapImEditRemarks" to "C1002", page.getString("target") to page.getMap("params")!!.getString("linkManId"))
    }
}
