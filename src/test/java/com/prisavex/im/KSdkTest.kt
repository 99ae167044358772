/*
 * Robolectric tests that drive the IM SDK singleton against a ReplacementServer, which setUp
 * starts fresh for each test. setUp points the IM host and the OSS endpoint at that server before
 * lateInit runs, and tearDown logs out, closes the server and forgets OSS tokens. Since `sdk` is
 * one shared instance, a test plays two users by logging out and back in as the other. Sends are
 * checked through the list of statuses their flow emits.
 */
package com.prisavex.im

import android.graphics.Bitmap
import com.prisavex.im.bean.LoginReq
import com.prisavex.im.message.Message
import com.prisavex.im.message.MessageBody
import com.prisavex.im.network.BaseRequest
import com.prisavex.im.network.STATUS_OK
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.ChannelType
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.StartEntranceType
import com.prisavex.im.type.UserOnlineState
import com.valdaria.common.BaseApplication
import com.valdaria.common.CommonConfig
import com.valdaria.im.IMSDKInitializer
import com.valdaria.im.forgetOssTokens
import java.io.File
import java.net.URL
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowMediaPlayer
import replacement.ReplacementServer

@RunWith(RobolectricTestRunner::class)
class KSdkTest {

    private val sdk = KSdk.getInstance()
    private lateinit var server: ReplacementServer

    @Before
    fun setUp() {
        server = ReplacementServer()
        // The IM host and the OSS endpoint are both pointed at this test's server before lateInit
        // runs.
        CommonConfig.imHost = server.url
        KSdk.ossEndpoint = server.url
        IMSDKInitializer().lateInit(RuntimeEnvironment.getApplication() as BaseApplication)
    }

    @After
    fun tearDown() {
        // Logout runs before the server closes, so its request can still reach the server.
        runBlocking { sdk.logout() }
        server.close()
        // Drops OSS tokens issued during this test so that the next test does not carry them over.
        forgetOssTokens()
    }

    /**
     * Fails the test at once if login is refused, so later assertions never run logged out.
     */
    private suspend fun login(userId: String) = assertTrue(sdk.login(LoginReq("name $userId", userId, "1380000", null, "310000")).isSuccess)

    /**
     * toList collects the whole flow, so this suspends until the send finishes and returns every
     * status it passed through, in order.
     */
    private suspend fun Flow<Message>.statuses() = map { it.status }.toList()

    private fun text(text: String, to: String) =
        sdk.sendTextMessage(text, to, ChannelType.MARKETING_TOOL, StartEntranceType.MESSAGE_LIST, BusinessType.OTHER)

    @Test
    fun loginSendTextAndHistoryPagesOldestFirst() = runBlocking {
        // Before any login, the unread count call fails.
        assertFalse(sdk.getTotalUnreadCount().isSuccess)
        // A login sent straight through the service with the sign "0" instead of the SDK's own
        // must be refused.
        val forged = KSdkRepository.service.login(BaseRequest(LoginReq("x", "B1", "1", null, "310000"), sign = "0"))
        assertNotEquals(STATUS_OK, forged.status())
        login("B1")
        assertEquals("B1", sdk.loginUserId())
        assertEquals(UserOnlineState.ONLINE, sdk.queryOnlineStatus().data())
        // A plain successful send goes through exactly two statuses: READYING, then SEND_SUCCESS.
        assertEquals(listOf(MessageStatus.READYING, MessageStatus.SEND_SUCCESS), text("m1", "C1001").statuses())
        // Sends m2 to m22, making 22 messages, and awaits each one so that they are stored in
        // order.
        repeat(21) { text("m${it + 2}", "C1001").statuses() }
        val page = sdk.getMessageHistory("C1001").data()
        // With no cursor, the first page holds the newest 20 (m3 to m22), oldest first.
        assertEquals((3..22).map { "m$it" }, page.map { (it.content as MessageBody.Text).msg })
        // Passing the id of the oldest message on the page as the cursor returns what came before
        // it: m1 and m2.
        val older = sdk.getMessageHistory("C1001", page.first().id).data()
        assertEquals(listOf("m1", "m2"), older.map { (it.content as MessageBody.Text).msg })
    }

    @Test
    fun messageFromPeerConversationUnreadMarkReadAndReceipt() = runBlocking {
        login("C1001")
        text("hello broker", "B1").statuses()
        // C1001 logs out so that the same singleton can log in as B1.
        sdk.logout()
        // UNDISPATCHED runs the collector on this thread up to its first suspension, so
        // receiveMessage is subscribed before B1's login can deliver; the timeout turns a missing
        // message into a failure rather than a hang.
        val received = async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { withTimeout(5000) { sdk.receiveMessage().first() } }
        login("B1")
        val message = received.await()
        // A message from a peer arrives with status SHOW_CHECK_PASS.
        assertEquals("C1001" to MessageStatus.SHOW_CHECK_PASS, message.senderId to message.status)
        assertEquals(MessageBody.Text("hello broker"), message.content)
        val conversation = sdk.getConversation(1, 10).data().items!!.single()
        assertEquals("C1001" to 1, conversation.linkmanId to conversation.unreadCount)
        assertEquals(1, sdk.getTotalUnreadCount().data().total)
        // markRead clears both the total and the conversation's own count.
        assertTrue(sdk.markRead("C1001").isSuccess)
        assertEquals(0, sdk.getTotalUnreadCount().data().total)
        assertEquals(0, sdk.getConversation(1, 10).data().items!!.single().unreadCount)
        sdk.logout()
        // The receipt collector is subscribed before C1001 logs back in; it yields the id of the
        // reader, B1.
        val receipt = async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { withTimeout(5000) { sdk.receiveReadReceipt().first() } }
        login("C1001")
        assertEquals("B1", receipt.await())
    }

    @Test
    fun shieldAndBlacklistStopTheMessage() = runBlocking {
        login("B1")
        // The server offers three shield types.
        assertEquals(3, sdk.getShieldTypes().data().size)
        sdk.addShield("C1002", "HARASS").let { assertTrue(it.msg(), it.isSuccess) }
        assertEquals(true to false, sdk.queryShieldStatus("C1002").data().let { it.shield to it.blacklist })
        assertEquals("周先生", sdk.queryShieldPage(1, 10).data().items!!.single().toName)
        // Once C1002 is shielded, the send ends in CUSTOMER_SHIELD; last() skips the statuses
        // before it.
        assertEquals(MessageStatus.CUSTOMER_SHIELD, text("hi", "C1002").statuses().last())
        assertTrue(sdk.deleteShield("C1002").isSuccess)
        assertEquals(MessageStatus.SEND_SUCCESS, text("hi", "C1002").statuses().last())
        // C1003 is blacklisted by the server's data, without this test adding anything.
        assertEquals(true, sdk.queryShieldStatus("C1003").data().blacklist)
        assertEquals(MessageStatus.CUSTOMER_BLACKLIST, text("hi", "C1003").statuses().last())
    }

    @Test
    fun imageIsUploadedThroughOssBeforeSending() = runBlocking {
        login("B1")
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpeg")
        // Writes a real 40x30 JPEG, so this send has a decodable image.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val image = MessageBody.Image(file.path, "40", "30")
        val flow = sdk.sendImageMessage(image, "C1001", ChannelType.MARKETING_TOOL, StartEntranceType.MESSAGE_LIST, BusinessType.OTHER)
        assertEquals(listOf(MessageStatus.READYING, MessageStatus.SEND_SUCCESS), flow.statuses())
        assertTrue(image.imgOssUrl, image.imgOssUrl.startsWith("${server.url}oss/im-image/im/image/"))
        // The uploaded bytes can be downloaded again from the returned url.
        assertTrue(URL(image.imgOssUrl).readBytes().isNotEmpty())
        val history = sdk.getMessageHistory("C1001").data().single().content as MessageBody.Image
        // History keeps the OSS url, not the local path.
        assertEquals(image.imgOssUrl, history.imgOssUrl)
    }

    @Test
    fun audioAndImageThatCannotBeDecodedAreSentAsTheyAre() = runBlocking {
        login("B1")
        // as on a device: stopping a player that never prepared throws, and a file that is no image decodes to null
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.ASSERT }
        val cache = RuntimeEnvironment.getApplication().cacheDir
        val voice = File(cache, "voice.amr").apply { writeText("not audio") }
        // The audio call takes the entrance and business types as name strings, whereas the image
        // call takes the enum values.
        val audio = sdk.sendAudioMessage(voice.path, "C1001", ChannelType.MARKETING_TOOL, StartEntranceType.MESSAGE_LIST.name, BusinessType.OTHER.name)
        assertEquals(listOf(MessageStatus.READYING, MessageStatus.SEND_SUCCESS), audio.statuses())
        val image = MessageBody.Image(File(cache, "photo.jpeg").apply { writeText("not an image") }.path, "40", "30")
        val flow = sdk.sendImageMessage(image, "C1001", ChannelType.MARKETING_TOOL, StartEntranceType.MESSAGE_LIST, BusinessType.OTHER)
        assertEquals(listOf(MessageStatus.READYING, MessageStatus.SEND_SUCCESS), flow.statuses())
        // An undecodable image is uploaded byte for byte as written.
        assertEquals("not an image", URL(image.imgOssUrl).readText())
        // History is oldest first, so first() is the audio; an unreadable duration is stored as
        // "0".
        assertEquals("0", (sdk.getMessageHistory("C1001").data().first().content as MessageBody.Audio).duration)
    }
}
