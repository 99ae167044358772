/*
 * Tests the IM ChatView in four classes. Each class uses its own agent and person on ChatViewHost,
 * so that conversations and unread counts on the shared server stay apart. The helpers read the
 * adapter's items as Messages, scroll a row into view before returning it and find the cards and
 * texts inside rows. sending holds the server's monitor so that new messages can be counted before
 * the server answers. The tests act through the view's binding, LiveEventBus posts and activity
 * results. They check the view, the SDK's history on the server and the events emitted to
 * JavaScript.
 */
package com.valdaria.im

import android.app.Activity
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.drakeet.multitype.MultiTypeAdapter
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.huantansheng.easyphotos.ui.EasyPhotosActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType
import com.tencent.imsdk.v2.V2TIMManager
import com.valdaria.im.bean.HouseListData
import com.valdaria.im.chat.ChatView
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** One test class per agent and person, so that the shared server's conversations and counts stay apart. */
abstract class ChatViewHost(agent: String, person: String) : ImHost(agent, person) {
    /**
     * The conversation id is "conversation-" followed by the peer, which is also the link man id
     * and title.
     */
    fun chat(peer: String) = create<ChatView>("ChatView", "conversationItem" to JavaOnlyMap.of("id", "conversation-$peer", "linkManId", peer, "avatar", "", "title", peer))

    /**
     * Every adapter item is expected to be a Message; any other type throws here.
     */
    val ChatView.messages get() = (binding.listView.adapter as MultiTypeAdapter).items.map { it as Message }

    /**
     * Null for every message that is not plain text.
     */
    val Message.text get() = (content as? MessageBody.Text)?.msg

    /**
     * RecyclerView binds only rows on screen, so the row is scrolled to and the looper run until
     * its holder exists.
     */
    fun ChatView.row(position: Int): View {
        binding.listView.scrollToPosition(position)
        idle { binding.listView.findViewHolderForAdapterPosition(position) != null }
        return binding.listView.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The card is the first child of the row's container.
     */
    fun ChatView.card(position: Int): View = row(position).findViewById<ViewGroup>(R.id.container).getChildAt(0)

    /**
     * Texts of every TextView in the tree, depth first.
     */
    fun View.texts(): List<String> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else listOfNotNull((this as? TextView)?.text?.toString())

    /**
     * Clicks the first ClickableSpan; the text must be Spanned.
     */
    fun TextView.clickSpan() = (text as Spanned).getSpans(0, length(), ClickableSpan::class.java).first().onClick(this)

    /** Past the click throttle. */
    fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    fun string(id: Int): String = activity.getString(id)

    /**
     * Sends through [send] with the server held until the view lists the [count] new messages: the SDK emits each
     * message before sending it and then updates that same object, which the view finds again by identity.
     */
    fun ChatView.sending(count: Int = 1, send: () -> Unit) {
        val before = messages.size
        synchronized(server) {
            send()
            idle { messages.size == before + count }
        }
    }

    /**
     * The server's history for the peer, which ignores what the view shows.
     */
    fun history(peer: String) = runBlocking { sdk.getMessageHistory(peer).data() }
}

@RunWith(RobolectricTestRunner::class)
class ChatViewHistoryTest : ChatViewHost(agent = "B2", person = "M2") {
    @Test
    fun historyOlderPageUnreadSendReceiveAndReadReceipt() {
        // 21 messages, m1 to m21, so the first page of 20 leaves one older message.
        peerSends("C2001", *Array(21) { "m${it + 1}" })
        val view = chat("C2001")
        idle { view.messages.size == 20 }
        // The latest unread event counts all 21.
        assertEquals(21, (events("totalUnreadCountChanged").last() as ReadableMap).getInt("count"))
        // Pulling to refresh loads the older page, which brings m1 to the top.
        view.binding.refreshLayout.autoRefresh()
        idle { view.messages.size == 21 }
        assertEquals("m1", view.messages.first().text)

        view.binding.edtInput.setText("在的")
        // The send button shows once the input holds text.
        assertEquals(View.VISIBLE, view.binding.btnSend.visibility)
        view.sending { view.binding.btnSend.performClick() }
        assertEquals("", view.binding.edtInput.text.toString())
        idle { view.messages.last().status == MessageStatus.SEND_SUCCESS }
        assertEquals("在的", history("C2001").last().text)

        peerSends("C2001", "好的")
        idle { view.messages.last().text == "好的" }
        // With the chat open, the peer's reply leaves no unread messages.
        idle { runBlocking { sdk.getTotalUnreadCount().data().total } == 0 }
        // The customer marks the chat read under their own login; back as the agent, the sent
        // message turns READ.
        login("C2001")
        runBlocking { sdk.markRead("B2") }
        login("B2")
        idle { view.messages.single { it.text == "在的" }.status == MessageStatus.READ }
        // Row 21 is the agent's reply, after m1 to m21 at rows 0 to 20.
        assertEquals(View.VISIBLE, view.row(21).findViewById<View>(R.id.readMark).visibility)
    }
}

@RunWith(RobolectricTestRunner::class)
class ChatViewImagesAndHousesTest : ChatViewHost(agent = "B4", person = "M4") {
    @Test
    fun albumImagesPreviewAndHouseCards() {
        peerSends("C4001", "hi")
        val view = chat("C4001")
        idle { view.messages.size == 1 }
        // the board's album button is tapped where its word lies over its image
        view.binding.btnAddTrigger.performClick()
        idle()
        val albums = view.binding.llAdd.ivAlbums
        // Centre of the album icon in window coordinates, where the touch is dispatched.
        val (x, y) = IntArray(2).also { albums.getLocationInWindow(it) }.let { it[0] + albums.width / 2f to it[1] + albums.height / 2f }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }
        idle()
        // The album picker is started for a result, whose request code is used to answer it.
        val album = shadowOf(activity).nextStartedActivityForResult
        assertEquals(EasyPhotosActivity::class.java.name, album.intent.component!!.className)
        // Two 40 × 30 JPEG photos in the cache.
        val photos = (1..2).map { i ->
            val file = File(activity.cacheDir, "photo$i.jpeg")
            file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            Photo(Uri.fromFile(file))
        }
        view.sending(2) {
            // The picker's result carries the photos under its result key and yields two image
            // messages.
            context.onActivityResult(activity, album.requestCode, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", ArrayList(photos)))
        }
        idle { view.messages.count { it.type == MessageType.IMAGE && it.status == MessageStatus.SEND_SUCCESS } == 2 }
        val urls = view.messages.mapNotNull { (it.content as? MessageBody.Image)?.imgOssUrl }
        // Every uploaded image has a URL on the test server.
        assertTrue(urls.all { it.startsWith(server.url) })

        // Row 2 is the second image, after the text at row 0, so the preview opens at 2/2.
        view.row(2).findViewById<View>(R.id.simpleImageView).performClick()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(urls, preview.getStringArrayListExtra("keyOfPreviewPhotos"))
        Robolectric.buildActivity(PhotoPreviewActivity::class.java, preview).setup().use {
            assertEquals("2/2", it.get().findViewById<TextView>(R.id.indexView).text.toString())
        }

        // a row bound again before its image came shows the image of the message it now holds
        val row = view.binding.listView.findViewHolderForAdapterPosition(2)!!
        val (late, sending) = view.messages.filter { it.type == MessageType.IMAGE }.map { it.content as MessageBody.Image }
        late.imgOssUrl += "?again"
        sending.imgOssUrl = Uri.fromFile(File(activity.cacheDir, "tall.jpeg").apply {
            outputStream().use { Bitmap.createBitmap(20, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }).toString()
        val image = row.itemView.findViewById<ImageView>(R.id.simpleImageView)
        val adapter = view.binding.listView.adapter as MultiTypeAdapter
        synchronized(server) {
            adapter.onBindViewHolder(row, 1)
            adapter.onBindViewHolder(row, 2)
            idle { (image.drawable as? BitmapDrawable)?.bitmap?.height == 300 }
        }
        // Extra looper runs let the late image arrive; it must not replace the tall one, whose
        // layout height is expected to be 400.
        repeat(50) { idle() }
        assertEquals(300 to 400, (image.drawable as BitmapDrawable).bitmap.height to image.layoutParams.height)

        val houses = """{"roomList": [
            {"extranetId": "H1001", "leaseTypeEnum": "RENT", "pcTitle": "国贸 200平", "regionName": "朝阳", "gardenId": "G1", "roomPrice": "36000", "unitPrice": "6", "coveredArea": "200"},
            {"extranetId": "H1002", "leaseTypeEnum": "SALE", "pcTitle": "望京 300平", "regionName": "朝阳", "gardenId": "G2", "minPrice": "900", "unitPrice": "30000", "coveredArea": "300"}]}"""
        // Posting the room list on this key sends one house message per room.
        view.sending(2) { LiveEventBus.get<Any>("live_event_send_houses").post(Gson().fromJson(houses, HouseListData::class.java)) }
        idle { view.messages.count { it.type == MessageType.HOUSE && it.status == MessageStatus.SEND_SUCCESS } == 2 }
        val houseIds = view.messages.map { (it.content as? MessageBody.House)?.houseId }
        // The house ids match those in the server's history.
        assertEquals(houseIds.toSet(), history("C4001").map { (it.content as? MessageBody.House)?.houseId }.toSet())

        // a promoted room opens in the bottom sheet; any other goes to the RN house page
        view.card(houseIds.indexOf("H1001")).performClick()
        idle { view.binding.bottomSheet.root.visibility == View.VISIBLE }
        // The expected title differs from the pcTitle sent in the card.
        assertEquals("国贸写字楼 精装200平", view.binding.bottomSheet.houseTvTitle.text.toString())
        assertEquals(3, view.binding.bottomSheet.tagListView.adapter!!.itemCount)
        val sheetTexts = view.binding.bottomSheet.root.texts()
        // The sheet must show no field as the text null.
        assertTrue(sheetTexts.toString(), sheetTexts.containsAll(listOf("押一付三（不递增）", "1年")) && sheetTexts.none { "null" in it })
        view.card(houseIds.indexOf("H1002")).performClick()
        idle { events("TapIMRoomCard").isNotEmpty() }
        // The SALE room emits TapIMRoomCard with its id and lease type.
        assertEquals("H1002" to "SALE", (events("TapIMRoomCard").last() as ReadableMap).let { it.getString("roomId") to it.getString("leaseTypeEnum") })
    }
}

@RunWith(RobolectricTestRunner::class)
class ChatViewPhoneTest : ChatViewHost(agent = "B5", person = "M5") {
    /**
     * Phones carried by the latest TapCluePrivateButton event.
     */
    private fun lastCustomerPhones() = (events("TapCluePrivateButton").last() as ReadableMap).getArray("callerNumber")!!.toArrayList()

    @Test
    fun phoneNumbersInMessagesAndPhoneRequests() {
        // A message holding a phone number shows the add-phone hint in its row and the transfer
        // hint above the chat.
        peerSends("C5001", "我的电话13912345678")
        val view = chat("C5001")
        val row = view.row(0)
        assertEquals(View.VISIBLE, view.binding.transferHintView.visibility)
        assertEquals(string(R.string.chat_hint_add_customer_phone), row.findViewById<TextView>(R.id.hintView).text.toString())
        val text = row.findViewById<TextView>(R.id.simpleTextView)
        // The span opens a dialog; copy puts the number on the clipboard, and add emits it to
        // JavaScript.
        text.clickSpan()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCopy).performClick()
        val clipboard = ContextCompat.getSystemService(activity, ClipboardManager::class.java)!!
        assertEquals("13912345678", clipboard.primaryClip!!.getItemAt(0).text.toString())
        text.clickSpan()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAdd).performClick()
        assertEquals(listOf("13912345678"), lastCustomerPhones())

        view.binding.transferHintView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Tapping the transfer hint highlights the message row within 100 ms.
        assertEquals(ContextCompat.getColor(activity, R.color.message_highlight), (view.row(0).background as ColorDrawable).color)

        // two phone requests a day, then the limit hint
        repeat(2) { sent ->
            later()
            view.binding.btnPhoneRequest.performClick()
            // Waits until the server's history holds one more phone request than before.
            idle { history("C5001").count { it.text == ChatView.PHONE_REQUEST } == sent + 1 }
        }
        later()
        view.binding.btnPhoneRequest.performClick()
        idle { ShadowToast.getTextOfLatestToast() == string(R.string.chat_phone_request_limit_hint) }

        // the customer was made private: the chat reloads without the hint
        peerSends("C5001", "#shangban_agree#13900001111")
        // This post reloads the chat, which removes the transfer hint.
        LiveEventBus.get<Any>("live_event_private_success").post("")
        // the reply may also reach the open chat live, after the reload
        idle { view.messages.size >= 4 && view.binding.transferHintView.visibility == View.GONE }
        // Row 1 is the first phone request, and row 3 is the reply, whose yes span emits its
        // number.
        assertEquals(View.VISIBLE, view.row(1).findViewById<View>(R.id.requestSendView).visibility)
        view.row(3).findViewById<TextView>(R.id.requestReceivedYesView).clickSpan()
        assertEquals(listOf("13900001111"), lastCustomerPhones())
    }
}

@RunWith(RobolectricTestRunner::class)
class ChatViewBlockedAndCommonWordsTest : ChatViewHost(agent = "B6", person = "M6") {
    @Test
    fun blockedBarResendAndCommonWords() {
        runBlocking {
            // Two common words and a shield on the customer are set up before the chat opens.
            listOf("您好，欢迎看房", "房源已下架").forEach { SBRepository.saveCommonWord(it) }
            sdk.addShield("C6001", "HARASS")
        }
        peerSends("C6001", "hi")
        val view = chat("C6001")
        idle { view.binding.blockedHintView.visibility == View.VISIBLE }
        // A shielded customer shows the shield text in the blocked bar.
        assertEquals(string(R.string.chat_shield), view.binding.blockedTextView.text.toString())

        val panel = view.binding.llPreset.commonWordsListView
        idle { panel.adapter!!.itemCount == 2 }
        assertTrue(view.binding.btnPreset.isEnabled)
        // the common words and the function boards take turns
        idle { view.binding.btnPreset.isShown }
        val boards = { (view.binding.llAdd.root.visibility == View.VISIBLE) to (view.binding.llPreset.root.visibility == View.VISIBLE) }
        // Each trigger shows its own board and hides the other; later before and after gets past
        // the throttle.
        listOf(view.binding.btnPreset to (false to true), view.binding.btnAddTrigger to (true to false), view.binding.btnPreset to (false to true)).forEach { (trigger, shown) ->
            later()
            trigger.performClick()
            later()
            assertEquals(shown, boards())
        }
        view.binding.edtInput.setText("房源")
        // Typing filters the common words into a popup; one of the two words matches.
        val popup = ChatView::class.java.getDeclaredField("commonWordsPopupWindow").apply { isAccessible = true }.get(view) as PopupWindow
        assertTrue(popup.isShowing)
        assertEquals(1, (popup.contentView as androidx.recyclerview.widget.RecyclerView).adapter!!.itemCount)
        // A word added through this key joins the panel.
        LiveEventBus.get<String>("add_common_language").post("稍后回电")
        idle { panel.adapter!!.itemCount == 3 }
        later()
        view.binding.llPreset.btnAddNew.performClick()
        // The add button asks JavaScript to open the page with target TapIMCLAddButton.
        assertEquals("TapIMCLAddButton", (events("goToRNPage").last() as ReadableMap).getString("target"))

        view.binding.edtInput.setText("你好")
        view.sending { view.binding.btnSend.performClick() }
        // Sending to a shielded customer fails with that status and a toast.
        idle { view.messages.last().status == MessageStatus.CUSTOMER_SHIELD }
        assertEquals("发送失败，用户已被你加入黑名单！", ShadowToast.getTextOfLatestToast())
        runBlocking { sdk.deleteShield("C6001") }
        // After the shield is removed, this post hides the blocked bar.
        LiveEventBus.get<Any>("live_event_refresh_shield_status").post("")
        idle { view.binding.blockedHintView.visibility == View.GONE }
        // Tapping the failed message's status asks to resend; confirming sends it again.
        view.row(1).findViewById<View>(R.id.msgStatusView).performClick()
        view.sending { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        idle { view.messages.last().status == MessageStatus.SEND_SUCCESS }
        assertEquals("你好", history("C6001").last().text)

        // Tencent IM refuses the next send; reopened, the chat marks it (and the shielded one), not the delivered one
        V2TIMManager.getInstance().logout(null)
        view.binding.edtInput.setText("在吗")
        later()
        view.sending { view.binding.btnSend.performClick() }
        idle { view.messages.last().errMsg != null }
        login("B6")
        val reopened = chat("C6001")
        idle { reopened.messages.size == 4 }
        // Reopened, rows 1 to 3 show the status mark, no mark and the mark again.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), (1..3).map { reopened.row(it).findViewById<View>(R.id.msgStatusView).visibility })

        // C1003 is on the server's blacklist, which shows the blacklist text.
        val blacklisted = chat("C1003")
        idle { blacklisted.binding.blockedHintView.visibility == View.VISIBLE }
        assertEquals(string(R.string.chat_blacklist), blacklisted.binding.blockedTextView.text.toString())

        // a chat taken off the screen no longer listens to the host's lifecycle
        val listeners = ReactContext::class.java.getDeclaredField("mLifecycleEventListeners").apply { isAccessible = true }.get(context) as Collection<*>
        val before = listeners.size
        val dropped = chat("C6001")
        (dropped.parent as ViewGroup).removeView(dropped)
        // Removing the chat from its parent leaves the listener count as it was before the chat
        // was created.
        assertEquals(before, listeners.size)
    }
}

