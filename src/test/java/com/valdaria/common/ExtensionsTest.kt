/*
 * Tests three helpers from the common module under Robolectric. The first converts a data class or
 * a JSONObject into a React writable map and parses it back. The second throttles repeated clicks
 * on a view. The third runs the retry block of the error page in a multi-state container. Each
 * test builds its own objects on the Robolectric application. Only the throttle test moves the
 * main looper's clock.
 */
package com.valdaria.common

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.valdaria.common.extensions.parse
import com.valdaria.common.extensions.throttleClick
import com.valdaria.common.extensions.toWritableMap
import com.valdaria.common.ui.state.ErrorState
import com.zy.multistatepage.bindMultiState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {
    /**
     * A nested list and a nullable field make the round trip cover arrays, nested maps and null.
     */
    data class Tag(val name: String, val count: Int)
    data class House(val id: String, val tags: List<Tag>, val note: String?)

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun toWritableMapAndParseBack() {
        val house = House("h1", listOf(Tag("近地铁", 2)), null)
        val map = house.toWritableMap()
        assertEquals("近地铁", map.getArray("tags")!!.getMap(0).getString("name"))
        /**
         * A null property is kept as a key holding null, not dropped from the map.
         */
        assertTrue(map.hasKey("note") && map.isNull("note"))
        /**
         * Data-class equality compares every field, so parse must rebuild the nested Tag list as
         * well.
         */
        assertEquals(house, map.parse(House::class.java))
        /**
         * A JSON number inside a nested object and array comes back from the map as a double.
         */
        assertEquals(3.0, JSONObject("""{"a":{"b":[3]}}""").toWritableMap().getMap("a")!!.getArray("b")!!.getDouble(0), 0.0)
    }

    @Test
    fun throttleClickIgnoresASecondClickInsideItsWindow() {
        var clicks = 0
        val view = View(context).apply { throttleClick { clicks++ } }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
        // The test expects the throttle window to have ended once 500 ms of looper time have
        // passed, so the third click counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        view.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun errorStateRetryRunsItsBlock() {
        val content = View(context)
        FrameLayout(context).addView(content)
        var retried = false
        val container = content.bindMultiState()
        container.show<ErrorState> { it.retry { retried = true } }
        // R.id.tv_retry is looked up in the container showing ErrorState, and clicking it must run
        // the block given to retry.
        container.findViewById<View>(R.id.tv_retry)!!.performClick()
        assertTrue(retried)
    }
}
