/*
 * Checks the conversation and blacklist tabs of MessageListView against the replacement server.
 * peerSends logs a peer in, sends its texts, then logs the agent back in, so the conversations
 * exist before the view is built through its view manager. Every check waits with idle on adapter
 * items, which are filled by server answers. The blacklist tests add shields through the SDK and
 * switch tabs by posting "1" on LIVE_EVENT_CHANT_TYPE, then delete those shields at the end. One
 * test swaps a server route by reflection so that a single page request fails.
 */
package com.valdaria.im

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.facebook.react.bridge.JavaOnlyMap
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prisavex.im.bean.ShieldInfo
import com.valdaria.im.bean.SBConversation
import com.valdaria.im.message.MessageListView
import com.scwang.smart.refresh.layout.constant.RefreshState
import replacement.ReplacementServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageListViewTest : ImHost(agent = "B3", person = "M1") {

    /**
     * Assumes the row is bound; callers first wait for its holder.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun conversationsAreSortedAndTaggedAndOpenTheChat() {
        // C1001 sends two texts, so its unread count is 2 and its last message is 看看房.
        peerSends("C1001", "你好", "看看房")
        peerSends("C1002", "在吗")
        peerSends("C1003", "hi")
        val view = create<MessageListView>("MessageListView")
        val list = view.binding.chatListView
        val adapter = list.adapter as MultiTypeAdapter
        idle { adapter.items.size == 3 }
        val conversations = adapter.items.map { it as SBConversation }
        // top first, the system-blacklisted one last, whatever the time order
        assertEquals(listOf("C1001", "C1002", "C1003"), conversations.map { it.linkmanId })
        assertEquals(listOf(2, 1, 1), conversations.map { it.unreadCount })
        // The test sets neither flag, so the top and blacklist marks come from the server's data.
        assertTrue(conversations[0].isTop && conversations[2].isBlacklist)
        idle { list.findViewHolderForAdapterPosition(0) != null }
        val first = list.row(0)
        assertEquals("林总", first.text(R.id.nameView))
        assertEquals("商办", first.text(R.id.channelTag))
        assertEquals("付费展位", first.text(R.id.equityTag))
        assertEquals("看看房", first.text(R.id.lastMessageView))
        assertEquals(View.VISIBLE, list.row(2).findViewById<View>(R.id.blackListTag).visibility)

        first.performClick()
        val page = events("goToRNPage").last() as JavaOnlyMap
        assertEquals("TapImDetailPage", page.getString("target"))
        val chat = page.getMap("params")!!
        // The chat id joins agent and linkman with a dash: B3 and C1001 give B3-C1001.
        assertEquals(listOf("B3-C1001", "C1001", "林总", "SBWL"), listOf("id", "linkManId", "title", "channelEnum").map { chat.getString(it) })

        peerSends("C1002", "人呢")
        LiveEventBus.get<Any>("MessageListView").post("")
        // C1002 stays at position 1 because C1001 is on top and C1003 is blacklisted; one more
        // text raises its unread count from 1 to 2.
        idle { (adapter.items[1] as SBConversation).unreadCount == 2 }
    }

    @Test
    fun blacklistTabListsShieldedUsers() {
        runBlocking { sdk.addShield("C1002", "HARASS") }
        val view = create<MessageListView>("MessageListView")
        LiveEventBus.get<String>("LIVE_EVENT_CHANT_TYPE").post("1")
        val adapter = view.binding.blacklistView.adapter as MultiTypeAdapter
        idle { adapter.items.firstOrNull() is ShieldInfo }
        // While the blacklist tab is shown, the conversation list is hidden.
        assertEquals(View.GONE, view.binding.chatRefreshLayout.visibility)
        assertEquals(listOf("C1002"), adapter.items.map { (it as ShieldInfo).toUserId })
        idle { view.binding.blacklistView.findViewHolderForAdapterPosition(0) != null }
        view.binding.blacklistView.row(0).performClick()
        val chat = (events("goToRNPage").last() as JavaOnlyMap).getMap("params")!!
        val shielded = adapter.items.single() as ShieldInfo
        // The chat title comes from the shielded entry's toName.
        assertEquals("C1002" to shielded.toName, chat.getString("linkManId") to chat.getString("title"))
        runBlocking { sdk.deleteShield("C1002") }
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun blacklistAsksForAFailedPageAgain() {
        // Makes 21 ids, C9001 to C9021, one more than the first page of 20, so the second page
        // holds one.
        val linkmen = (1..21).map { "C9%03d".format(it) }
        runBlocking { linkmen.forEach { sdk.addShield(it, "HARASS") } }
        val view = create<MessageListView>("MessageListView")
        LiveEventBus.get<String>("LIVE_EVENT_CHANT_TYPE").post("1")
        val adapter = view.binding.blacklistView.adapter as MultiTypeAdapter
        idle { adapter.items.size == 20 }
        // the server turns the next page down once
        val routes = ReplacementServer::class.java.getDeclaredField("routes").apply { isAccessible = true }.get(server) as MutableMap<String, (ReplacementServer.Request) -> Any?>
        val key = "POST /web-im-communication/security/shield/queryPage"
        val pageOf = routes.getValue(key)
        // The replacement puts the original handler back before throwing, so exactly one request
        // fails.
        routes[key] = { routes[key] = pageOf; throw ReplacementServer.ApiError("E0500", "busy") }
        // the list pulled past its end, through the refresh layout: it must leave its loading state each time
        val refresh = view.binding.blacklistRefreshLayout
        refresh.autoLoadMore()
        // After the failure the page must still be 1, and the layout must leave its loading state
        // rather than hang.
        idle { routes[key] === pageOf && view.blackListPage == 1 && refresh.state == RefreshState.None }
        refresh.autoLoadMore()
        idle { adapter.items.size == 21 && refresh.state == RefreshState.None }
        // Both pages together keep the order in which the shields were added.
        assertEquals(linkmen, adapter.items.map { (it as ShieldInfo).toUserId })
        // and a pull-down afterwards loads the first page again
        refresh.autoRefresh()
        // Refreshing drops the loaded second page and shows the first 20 again.
        idle { adapter.items.size == 20 && refresh.state == RefreshState.None }
        runBlocking { linkmen.forEach { sdk.deleteShield(it) } }
    }
}
