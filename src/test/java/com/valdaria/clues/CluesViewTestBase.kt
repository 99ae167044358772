package com.valdaria.clues

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorlefen.MainActivity
import com.drakeet.multitype.MultiTypeAdapter
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.valdaria.clues.bean.BundledCluesItemResp
import com.valdaria.common.CommonConfig
import com.valdaria.common.TestServer
import com.valdaria.common.network.createHttpClient
import com.valdaria.hybrid.CustomPackage
import com.valdaria.hybrid.NativeHelperModule
import java.time.Clock
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import jvmreact.JvmCatalystInstance
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import replacement.cluesClock
import replacement.reseedClues

/** What the clue view tests share: the app's activity, a React context on it, views made by their ViewManagers. */
abstract class CluesViewTestBase {
    /**
     * start() also points CommonConfig.baseUrl at this server.
     */
    protected val server = TestServer.start()
    protected val js = JvmCatalystInstance()
    protected lateinit var activity: MainActivity

    @Before
    fun startApp() {
        CommonConfig.managerSid = "A1001"
        server.reseedClues()
        // 10:00 is inside calling hours, and a test that needs another time sets its own clock
        // after this.
        server.cluesClock = clockAt("10:00")
        // postFrameCallback posts itself again every frame: frames follow the looper's clock, one per 16 ms
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The server's clock on 2024-06-20 at [time] (Beijing time). */
    protected fun clockAt(time: String): Clock {
        val zone = ZoneId.of("Asia/Shanghai")
        // The clock is fixed, so server time stays put while looper time runs on in waitUntil and
        // click.
        return Clock.fixed(LocalDateTime.parse("2024-06-20T$time").atZone(zone).toInstant(), zone)
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <V : View> createView(name: String, props: JavaOnlyMap = JavaOnlyMap()): V {
        val context = js.newContext(activity)
        // The manager is picked by name, so the view type V is whatever the caller asks for, and a
        // wrong V fails only where the view is used.
        val manager = CustomPackage().createViewManagers(context).first { it.name == name } as ViewManager<V, *>
        val themed = ThemedReactContext(context, activity, "DorleFen", 1)
        return manager.createView(1, themed, ReactStylesDiffMap(props), null, JSResponderHandler()).also {
            // -1 is MATCH_PARENT. The view gets a full-size layout, so its RecyclerViews lay out
            // and bind rows.
            activity.addContentView(it, ViewGroup.LayoutParams(-1, -1))
        }
    }

    /** Runs the main looper, its clock going on, until [done] holds (the deadline only stops a hang). */
    protected fun waitUntil(done: () -> Boolean) {
        // The deadline is in real time, while each pass moves looper time 100 ms. The two clocks
        // are separate.
        val deadline = System.currentTimeMillis() + 120_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The short real sleep gives work on other threads, such as server calls, time to come
            // back.
            Thread.sleep(10)
        }
    }

    /** A click past the throttle window of the last one. */
    protected fun click(view: View) {
        // 600 ms of looper time clears the throttle. ExtensionsTest shows that 500 ms already
        // reopens it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
    }

    protected fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** The package list as shown: package id to the ids of its leads. */
    protected fun BundledCluesView.packages(): Map<String?, List<String?>> =
        (findViewById<RecyclerView>(R.id.recyclerView).adapter as MultiTypeAdapter).items
            .filterIsInstance<BundledCluesItemResp>()
            .associate { item -> item.id to item.clueManagementModelList.orEmpty().map { it.id } }

    /** Also waits for the refresh layout to be at rest: until then it ignores the autoRefresh of the next filter. */
    protected fun assertPackages(view: BundledCluesView, expected: Map<String, List<String>>) {
        val refresh = view.findViewById<View>(R.id.refreshLayout) as RefreshLayout
        // A timeout is swallowed so that assertEquals reports the actual packages rather than
        // "timed out".
        runCatching { waitUntil { view.packages() == expected && refresh.state == RefreshState.None } }
        assertEquals(expected, view.packages())
    }

    /** The card of the package at [position], scrolled into view. */
    protected fun BundledCluesView.card(position: Int): View {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        // A view holder exists only after a layout pass, hence the wait after scrolling.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The row of the lead at [index] in [card]. */
    protected fun lead(card: View, index: Int): View = card.findViewById<RecyclerView>(R.id.cluesRecyclerView).getChildAt(index)

    /** A call to [leadId] recorded on the server, as the app's call flow records it. */
    protected fun recordContact(leadId: String, phone: String) {
        val body = """{"clueManagementId":"$leadId","phone":"$phone"}""".toRequestBody("application/json".toMediaType())
        createHttpClient().newCall(Request.Builder()
            .url(server.url + "syzl-bbp-api/security/portproduct/clueManagement/saveClueManagementContactRecord")
            .post(body).build()).execute().close()
    }

    /** What JS sends to have a list reloaded: NativeHelper.execute refreshIMListData. */
    protected fun refreshFromJs(type: String) = NativeHelperModule(js.newContext(activity)).execute(
        JavaOnlyMap.of("seq", 1.0, "method", "refreshIMListData", "param", JavaOnlyMap.of("type", type)), null)

    /**
     * This is the payload, args[1], of the most recent goToRNPage event sent to JS.
     */
    protected fun lastGoToRNPage(): ReadableMap =
        js.jsCalls.last { it.module == "RCTDeviceEventEmitter" && it.args[0] == "goToRNPage" }.args[1] as ReadableMap

    protected companion object {
        /**
         * Map equality ignores package order, but each lead list compares in order. P3 has no
         * leads.
         */
        val ALL = mapOf("P1" to listOf("L11", "L12", "L13"), "P2" to listOf("L21", "L22"), "P3" to emptyList<String>())
    }
}
