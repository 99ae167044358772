package com.valdaria.im

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.dorlefen.MainActivity
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.prisavex.im.KSdk
import com.prisavex.im.OssService
import com.prisavex.im.bean.LoginReq
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.ChannelType
import com.prisavex.im.type.StartEntranceType
import com.valdaria.common.BaseApplication
import com.valdaria.common.CommonConfig
import com.valdaria.common.TestServer
import com.valdaria.hybrid.CustomPackage
import jvmreact.JvmCatalystInstance
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import replacement.ReplacementServer
import replacement.imRelayUrl

/**
 * The host's part for the IM view tests: the app with MainActivity, the replacement server (business and IM API),
 * the IM SDK pointed at it, the agent [agent] logged in and the business person [person] (X-ID); views are made by
 * CustomPackage's view managers as React Native's UIManager would.
 */
abstract class ImHost(private val agent: String, private val person: String) {
    /**
     * A new server for each test instance, so each test starts from its own data.
     */
    val server: ReplacementServer = TestServer.start()
    /**
     * The SDK is a process-wide singleton, so each test logs out and clears its OSS tokens.
     */
    val sdk = KSdk.getInstance()
    private val controller: ActivityController<MainActivity>
    val activity: MainActivity
    val js = JvmCatalystInstance()
    val context: ReactApplicationContext

    init {
        // Frames only as the clock advances: postFrameCallback (the RN layout hack) asks for one every frame
        ShadowChoreographer.setPaused(true)
        // Every endpoint points at the server before the SDK starts and logs in.
        imRelayUrl = server.url
        CommonConfig.imHost = server.url
        KSdk.ossEndpoint = server.url
        CommonConfig.managerSid = person
        IMSDKInitializer().lateInit(RuntimeEnvironment.getApplication() as BaseApplication)
        // Tokens left from an earlier test's server are cleared before the login.
        forgetOssTokens()
        login(agent)
        // The activity is built after the login, so the views it hosts find the agent logged in.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        context = js.newContext(activity)
    }

    /**
     * Keyed by manager name, which is the name passed to create.
     */
    private val managers by lazy { CustomPackage().createViewManagers(context).associateBy { it.name } }

    @After
    fun closeHost() {
        // The activity goes through its full teardown before the logout.
        controller.pause().stop().destroy()
        runBlocking { sdk.logout() }
        forgetOssTokens()
    }


    @Suppress("UNCHECKED_CAST")
    fun <V : View> create(name: String, vararg props: Pair<String, Any>): V {
        // getValue throws for a name that CustomPackage does not provide.
        val manager = managers.getValue(name) as ViewManager<V, *>
        val themed = ThemedReactContext(context, activity, "DorleFen", 1)
        // The props are flattened to key, value, key, value for JavaOnlyMap.of.
        val view = manager.createView(1, themed, ReactStylesDiffMap(JavaOnlyMap.of(*props.flatMap { it.toList() }.toTypedArray())), null, null)
        activity.addContentView(view, ViewGroup.LayoutParams(-1, -1))
        idle()
        return view
    }

    fun login(userId: String) = runBlocking {
        sdk.logout()
        // The phone number is "1380000" plus the user id, e.g. "1380000B2".
        assertTrue(sdk.login(LoginReq("name $userId", userId, "1380000$userId", null, "310000")).isSuccess)
    }

    /** [peer] sends [texts] to the agent (through the IM server), then the agent is logged in again. */
    fun peerSends(peer: String, vararg texts: String) = runBlocking {
        login(peer)
        // toList waits for each send's flow to finish before the next text is sent.
        texts.forEach { sdk.sendTextMessage(it, agent, ChannelType.MARKETING_TOOL, StartEntranceType.MESSAGE_LIST, BusinessType.OTHER).toList() }
        // Collecting starts before the agent logs in, so no message delivered at login is missed;
        // it waits for texts.size messages, for at most 10 s.
        val delivered = async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { sdk.receiveMessage().take(texts.size).toList() } }
        login(agent)
        delivered.await()
    }

    /** Runs the main looper, 20 ms at a time, until [done] holds (answers come from the server's threads). */
    fun idle(done: () -> Boolean = { true }) {
        var rounds = 0
        // Up to 500 rounds of 20 ms of looper time plus 20 ms of real time, about 10 s in all,
        // checking [done] once more for the assert.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        } while (!done() && ++rounds < 500)
        assertTrue("timed out", done())
    }

    /** The events sent to JS under [name], with their data. */
    fun events(name: String) = js.jsCalls.filter { it.method == "emit" && it.args[0] == name }.map { it.args[1] }
}

/** The SDK keeps its OSS token for the process; a token of another test's server is not valid here. */
fun forgetOssTokens() =
    (OssService::class.java.getDeclaredField("cacheOssRes").apply { isAccessible = true }.get(OssService) as MutableMap<*, *>).clear()
