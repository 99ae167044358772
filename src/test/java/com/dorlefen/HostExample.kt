/*
 * Runs the app under Robolectric against a local ReplacementServer, driven by a JSON file named in
 * the example.input system property. The steps go in a fixed order: start the server, read the
 * input, launch MainActivity with the given extras, and point the IM and OSS hosts at the server.
 * It then builds native modules and view managers from the React packages, runs the calls, creates
 * the views and runs the later calls before tearing down. After each call or view it idles the
 * looper and prints only the JS calls not yet printed.
 */
package com.dorlefen

import android.content.Intent
import android.os.Looper
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.google.gson.Gson
import com.prisavex.im.KSdk
import com.valdaria.common.CommonConfig
import jvmreact.JvmCatalystInstance
import jvmreact.JvmNativeMaps.ShadowNativeArray
import jvmreact.JvmNativeMaps.ShadowNativeMap
import jvmreact.JvmNativeMaps.ShadowReadableNativeArray
import jvmreact.JvmNativeMaps.ShadowReadableNativeMap
import jvmreact.JvmNativeMaps.ShadowWritableNativeArray
import jvmreact.JvmNativeMaps.ShadowWritableNativeMap
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import replacement.ReplacementServer

/**
 * The JavaScript side's part, and no more: starts the app, creates each view of the input with its props, calls
 * NativeHelper.execute for each call of the input, and prints what reaches JS. Run as the README says.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowNativeMap::class, ShadowReadableNativeMap::class, ShadowWritableNativeMap::class,
    ShadowNativeArray::class, ShadowReadableNativeArray::class, ShadowWritableNativeArray::class])
class HostExample {

    @Test
    fun run() {
        val server = ReplacementServer()
        println("replacement server at ${server.url}")
        // Each ${server} in the file becomes the server URL before parsing, so the input can name
        // endpoints on it.
        val text = File(System.getProperty("example.input")).readText().replace("\${server}", server.url)
        // Gson parses into plain maps and lists, so keys are read by name below and numbers arrive
        // as doubles.
        val input = Gson().fromJson(text, Map::class.java)
        // launchExtras: the extras MainActivity is opened with (JMessageExtra: a tapped offline push)
        val launch = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        (input["launchExtras"] as? Map<*, *>).orEmpty().forEach { (key, value) -> launch.putExtra(key as String, value as String) }
        // setup drives the activity to resumed before the hosts are changed, so anything start-up
        // sends goes to the previously configured hosts.
        val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        val activity = controller.get()
        CommonConfig.imHost = server.url
        KSdk.ossEndpoint = server.url
        ShadowChoreographer.setPaused(true) // views that ask for a frame every frame (postFrameCallback) would never let idle() end
        println("app started: ${activity.application.javaClass.name}, ${activity.javaClass.simpleName} ${activity.lifecycle.currentState}")
        val js = JvmCatalystInstance()
        val context = js.newContext(activity)
        val packages = (activity.application as ReactApplication).reactNativeHost.reactInstanceManager.packages
        // A package whose createNativeModules throws adds no modules instead of failing the run;
        // for a repeated name the later module replaces the earlier.
        packages.flatMap { runCatching { it.createNativeModules(context) }.getOrDefault(emptyList()) }.forEach { js.modules[it.name] = it }
        // associateBy also keeps the last manager for a repeated name; unlike the modules, a
        // throwing package here fails the run.
        val managers = packages.flatMap { it.createViewManagers(context) }.associateBy { it.name }
        println("native modules: ${js.modules.keys}")
        println("view managers: ${managers.keys}")
        // Counts JS calls already printed, so each printJsCalls shows only the new ones.
        val printed = intArrayOf(0)
        fun printJsCalls() = js.jsCalls.drop(printed[0]).forEach {
            printed[0]++
            println("  to JS: ${it.module}.${it.method}${it.args}")
        }

        val helper = js.modules["NativeHelper"]
        // seq numbers every executed call from 1, continuing across both call lists.
        var seq = 0
        fun execute(calls: Any?) = (calls as? List<*>).orEmpty().forEach { entry ->
            val call = entry as Map<*, *>
            // Without NativeHelper each call is reported and skipped.
            if (helper == null) return@forEach println("NativeHelper.execute ${call["method"]}: not in the build")
            // The target map holds seq, method and param; param is passed as given, null when the
            // entry has none.
            val target = Arguments.makeNativeMap(mapOf("seq" to ++seq, "method" to call["method"], "param" to call["param"]))
            println("NativeHelper.execute ${call["method"]} ${call["param"] ?: ""}")
            // helper is typed only as a native module, so execute(ReadableMap, Callback) is looked
            // up and invoked by reflection; a module without that signature throws here.
            helper.javaClass.getMethod("execute", ReadableMap::class.java, Callback::class.java)
                .invoke(helper, target, Callback { args -> println("  callback: ${args.toList()}") })
            // Idling after each call lets queued main-thread work and server answers finish before
            // printing.
            idle()
            printJsCalls()
        }
        execute(input["calls"])

        // One themed context serves every created view.
        val themed = ThemedReactContext(context, activity, "DorleFen", 1)
        (input["views"] as? List<*>).orEmpty().forEachIndexed { index, entry ->
            val view = entry as Map<*, *>
            @Suppress("UNCHECKED_CAST")
            val manager = managers[view["name"]] as ViewManager<android.view.View, *>? ?: return@forEachIndexed println("view ${view["name"]}: not in the build")
            // Missing props become an empty map.
            val props = ReactStylesDiffMap(Arguments.makeNativeMap(view["props"] as? Map<String, Any?> ?: emptyMap()))
            // React tags are 100 plus the view's index, so the third view gets tag 102.
            val created = manager.createView(100 + index, themed, props, null, null)
            // Each view is added over the activity content at full width and height.
            activity.addContentView(created, android.view.ViewGroup.LayoutParams(-1, -1))
            idle()
            println("view ${view["name"]}: ${created.javaClass.simpleName} #${created.id}")
            printJsCalls()
        }
        // These calls run after the views exist, so they can act on them.
        execute(input["callsAfterViews"])
        // The activity is paused, stopped and destroyed before the server is closed.
        controller.pause().stop().destroy()
        server.close()
    }

    /** Lets the main looper and the server's answers run. */
    private fun idle() {
        // Each round advances the looper clock by 50 ms and sleeps 50 ms of real time, so twenty
        // rounds give about one second of each for server answers to arrive and run.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }
}
