package com.valdaria.hybrid

import android.os.Looper
import com.dorlefen.MainActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import java.util.concurrent.atomic.AtomicReference
import jvmreact.JvmCatalystInstance
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The JavaScript side: MainActivity resumed, a React context bound to it, NativeHelper.execute with a callback. */
class JsSide : AutoCloseable {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity get() = controller.get()
    val js = JvmCatalystInstance()
    val context: ReactApplicationContext = js.newContext(activity)
    /**
     * One module per context. A call passing another context, such as one without an activity,
     * gets its own module.
     */
    private val helpers = HashMap<ReactApplicationContext, NativeHelperModule>()
    private var seq = 0

    fun execute(method: String, param: Map<String, Any?>? = null, context: ReactApplicationContext = this.context): AtomicReference<ReadableMap> {
        val answer = AtomicReference<ReadableMap>()
        // seq rises with every call, so no two requests from this side share one.
        val target = Arguments.makeNativeMap(mapOf("seq" to ++seq, "method" to method, "param" to param))
        // The answer is the first callback argument. It may arrive after idle(), which is what
        // await() is for.
        helpers.getOrPut(context) { NativeHelperModule(context) }.execute(target, Callback { answer.set(it[0] as ReadableMap) })
        // Runs tasks already due, so answers given on the main looper are set before this returns.
        idle()
        return answer
    }

    /** The payloads emitted to JS as the event [name]. */
    fun events(name: String) = js.jsCalls.filter { it.method == "emit" && it.args[0] == name }.map { it.args[1] as ReadableMap }

    override fun close() {
        // The activity goes through pause, stop and destroy in that order before the test ends.
        controller.pause().stop().destroy()
    }
}

/** Runs the main looper until [done] holds (answers from the server come back through it), for at most 10 s. */
fun idle(done: () -> Boolean = { true }) {
    val end = System.currentTimeMillis() + 10_000
    do {
        // Runs only the tasks due now and does not move the looper clock, unlike waitUntil in the
        // clue tests.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    } while (System.currentTimeMillis() < end)
}

/**
 * Fails with "no callback" when no answer came within idle's 10 s.
 */
fun AtomicReference<ReadableMap>.await(): ReadableMap {
    idle { get() != null }
    return get().also { assertNotNull("no callback", it) }
}
