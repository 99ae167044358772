/*
 * Tests the login, unread-count, logout and tencentFace calls of the native bridge against the
 * shared TestServer. setUp points the IM host at the server and initialises the SDKs before each
 * test. tearDown logs out, so the next test starts logged out, and then closes the JsSide. agent
 * holds the userInfo fields that login checks. The unread test also logs in as a customer through
 * KSdk to give the agent one message to count.
 */
package com.valdaria.hybrid.bridge

import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.prisavex.im.KSdk
import com.prisavex.im.bean.LoginReq
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.ChannelType
import com.prisavex.im.type.StartEntranceType
import com.valdaria.common.CommonConfig
import com.valdaria.common.TestServer
import com.valdaria.hybrid.JsSide
import com.valdaria.hybrid.await
import com.valdaria.im.UserConfig
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NativeModuleBusinessTest {
    private val jsSide = JsSide()
    private val agent = mapOf(
        "managerSid" to "sid-7", "shortId" to "7", "name" to "王经纪", "userId" to "B7", "phone" to "13900000007",
        "orgId" to "O1", "orgName" to "徐汇店", "number" to "A007"
    )

    @Before
    fun setUp() {
        CommonConfig.imHost = TestServer.start().url
        jsSide.execute("initThirdPartySDK")
    }

    @After
    fun tearDown() {
        jsSide.execute("logout").await()
        jsSide.close()
    }

    @Test
    fun loginUnreadCountAndLogout() {
        // missing sends login with the given userInfo and returns the error message.
        val missing = { userInfo: Map<String, String> -> jsSide.execute("login", mapOf("userInfo" to userInfo)).await().getString("message") }
        assertEquals("userInfo为空！", missing(emptyMap()))
        // Each required field is named in its own message when it is absent.
        assertEquals("managerSid为空！", missing(agent - "managerSid"))
        assertEquals("phone为空！", missing(agent - "phone"))

        val login = { jsSide.execute("login", mapOf("userInfo" to agent)).await() }
        val unread = { jsSide.execute("getIMUnreadCount").await() }
        assertTrue(login().getBoolean("success"))
        // A successful login stores managerSid in CommonConfig and shortId in UserConfig.
        assertEquals("sid-7", CommonConfig.managerSid)
        assertEquals("7", UserConfig.shortId)
        assertEquals(JavaOnlyMap.of("count", 0.0), unread().getMap("result"))
        assertTrue(jsSide.execute("logout").await().getBoolean("success"))
        // Logout clears managerSid to an empty string and userInfo to null, and the unread count
        // then fails.
        assertEquals("", CommonConfig.managerSid)
        assertEquals(null, UserConfig.userInfo)
        assertFalse(unread().getBoolean("success"))

        // As a customer, sends one text to agent B7 and logs out, so the agent's next login finds
        // one unread message.
        runBlocking {
            val sdk = KSdk.getInstance()
            sdk.login(LoginReq("林女士", "C1001", "13800001001", null, "310000"))
            sdk.sendTextMessage("还在吗", "B7", ChannelType.MARKETING_TOOL, StartEntranceType.MESSAGE_LIST, BusinessType.OTHER).toList()
            sdk.logout()
        }
        assertTrue(login().getBoolean("success"))
        assertEquals(JavaOnlyMap.of("count", 1.0), unread().getMap("result"))
    }

    @Test
    fun tencentFaceVerifiesTheServersOrder() {
        val person = mapOf("certName" to "王经纪", "certNo" to "310101199001011234")
        assertEquals("缺少参数：certName", jsSide.execute("tencentFace", person - "certName").await().getString("message"))
        // This context has no current activity, and tencentFace answers with error code 90605.
        val noActivity = ReactApplicationContext(RuntimeEnvironment.getApplication()).apply { initializeWithInstance(jsSide.js.instance) }
        val error = jsSide.execute("tencentFace", person, noActivity).await().getMap("result")!!.getMap("error")!!
        assertEquals("90605", error.getString("code"))

        // With managerSid empty, the server refuses the order with A0401.
        CommonConfig.managerSid = ""
        val notLoggedIn = jsSide.execute("tencentFace", person).await()
        assertEquals("A0401", notLoggedIn.getMap("result")!!.getMap("error")!!.getString("code"))
        CommonConfig.managerSid = "sid-7"
        // With a session set, the answer carries the server's order: isSuccess, an orderNo
        // starting with FV and a 40-character sign.
        val verified = jsSide.execute("tencentFace", person).await().getMap("result")!!
        assertTrue(verified.getBoolean("isSuccess"))
        assertTrue(verified.getString("orderNo")!!.startsWith("FV"))
        assertEquals(40, verified.getString("sign")!!.length)
    }
}
