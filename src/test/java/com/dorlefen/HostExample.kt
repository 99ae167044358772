package com.dorlefen

import android.os.Looper
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.google.gson.Gson
import com.prisavex.im.KSdk
import com.valdaria.common.CommonConfig
import jvmreact.JvmCatalystInstance
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import replacement.ReplacementServer

/**
 * The JavaScript side's part, and no more: starts the app, creates each view of the input with its props, calls
 * NativeHelper.execute for each call of the input, and prints what reaches JS. Run as the README says.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {

    @Test
    fun run() {
        val server = ReplacementServer()
        println("replacement server at ${server.url}")
        val text = File(System.getProperty("example.input")).readText().replace("\${server}", server.url)
        val input = Gson().fromJson(text, Map::class.java)
        ShadowChoreographer.setPaused(true) // views that ask for a frame every frame (postFrameCallback) would never let idle() end
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        CommonConfig.imHost = server.url
        KSdk.ossEndpoint = server.url
        println("app started: ${activity.application.javaClass.name}, ${activity.javaClass.simpleName} ${activity.lifecycle.currentState}")
        val js = JvmCatalystInstance()
        val context = js.newContext(activity)
        val packages = (activity.application as ReactApplication).reactNativeHost.reactInstanceManager.packages
        packages.flatMap { runCatching { it.createNativeModules(context) }.getOrDefault(emptyList()) }.forEach { js.modules[it.name] = it }
        val managers = packages.flatMap { it.createViewManagers(context) }.associateBy { it.name }
        println("native modules: ${js.modules.keys}")
        println("view managers: ${managers.keys}")
        val printed = intArrayOf(0)
        fun printJsCalls() = js.jsCalls.drop(printed[0]).forEach {
            printed[0]++
            println("  to JS: ${it.module}.${it.method}${it.args}")
        }

        val themed = ThemedReactContext(context, activity, "DorleFen", 1)
        (input["views"] as? List<*>).orEmpty().forEachIndexed { index, entry ->
            val view = entry as Map<*, *>
            @Suppress("UNCHECKED_CAST")
            val manager = managers[view["name"]] as ViewManager<android.view.View, *>? ?: return@forEachIndexed println("view ${view["name"]}: not in the build")
            val props = ReactStylesDiffMap(toReadable(view["props"] ?: emptyMap<String, Any>()) as ReadableMap)
            val created = manager.createView(100 + index, themed, props, null, null)
            activity.addContentView(created, android.view.ViewGroup.LayoutParams(-1, -1))
            idle()
            println("view ${view["name"]}: ${created.javaClass.simpleName} #${created.id}")
            printJsCalls()
        }

        val helper = js.modules["NativeHelper"]
        (input["calls"] as? List<*>).orEmpty().forEachIndexed { seq, entry ->
            val call = entry as Map<*, *>
            if (helper == null) return@forEachIndexed println("NativeHelper.execute ${call["method"]}: not in the build")
            val target = toReadable(mapOf("seq" to seq + 1, "method" to call["method"], "param" to call["param"]))
            println("NativeHelper.execute ${call["method"]} ${call["param"] ?: ""}")
            helper.javaClass.getMethod("execute", ReadableMap::class.java, Callback::class.java)
                .invoke(helper, target, Callback { args -> println("  callback: ${args.toList()}") })
            idle()
            printJsCalls()
        }
        controller.pause().stop().destroy()
        server.close()
    }

    /** Lets the main looper and the server's answers run. */
    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun toReadable(value: Any?): Any? = when (value) {
        is Map<*, *> -> JavaOnlyMap().apply {
            value.forEach { (k, v) ->
                when (val r = toReadable(v)) {
                    null -> putNull(k as String)
                    is Boolean -> putBoolean(k as String, r)
                    is Number -> putDouble(k as String, r.toDouble())
                    is String -> putString(k as String, r)
                    is JavaOnlyMap -> putMap(k as String, r)
                    is JavaOnlyArray -> putArray(k as String, r)
                }
            }
        }
        is List<*> -> JavaOnlyArray.from(value.map { toReadable(it) })
        else -> value
    }
}
