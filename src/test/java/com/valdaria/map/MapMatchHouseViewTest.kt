/*
 * Robolectric tests that drive the MapMatchHouseView React Native view end to end. Each test
 * starts TestServer and builds MainActivity. open() then creates the view through CustomPackage's
 * manager with mapFilterParams props. The tests tap, double-tap, draw and click inside the view.
 * They read results from three places: the map's Marker overlays, named by the "item" MapHouseResp
 * in their extraInfo; the bottom sheet's views; and the "emit" calls that JvmCatalystInstance
 * records. With the choreographer paused, work posted to the main looper runs only as its clock is
 * advanced, so every check polls through waitFor.
 */
package com.valdaria.map

import android.Manifest
import android.graphics.Point
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.dorlefen.MainActivity
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valdaria.common.TestServer
import com.valdaria.hybrid.CustomPackage
import com.valdaria.map.bean.MapHouseResp
import jvmreact.JvmCatalystInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h900dp")
class MapMatchHouseViewTest {
    /**
     * Records every call the view makes into JS; events() filters its jsCalls.
     */
    private val js = JvmCatalystInstance()
    private lateinit var activity: MainActivity
    /**
     * Both manager and view are set only by open(), so each test must call it before touching
     * them.
     */
    private lateinit var manager: ViewManager<MapMatchHouseView, *>
    private lateinit var view: MapMatchHouseView
    /**
     * Looked up again on every use, so it always reads the map of the current view.
     */
    private val map get() = view.findViewById<MapView>(R.id.mapView)!!.map

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true)
        TestServer.start()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(vararg params: Pair<String, Any>) {
        val context = js.newContext(activity)
        manager = CustomPackage().createViewManagers(context).first { it.name == "MapMatchHouseView" } as ViewManager<MapMatchHouseView, *>
        view = manager.createView(1, ThemedReactContext(context, activity, "DorleFen", 1), props(*params), null, JSResponderHandler())
        activity.addContentView(view, ViewGroup.LayoutParams(-1, -1))
        waitFor { markers().isNotEmpty() }
    }

    /**
     * The three default filters come first and the extra pairs follow, so an extra key replaces
     * its default. For example, props("actualUseEnum" to "SHOP") gives RENT, SHOP, REGION. Lists
     * become arrays, ReadableMaps stay nested, and any other value is stringified.
     */
    private fun props(vararg params: Pair<String, Any>) = ReactStylesDiffMap(JavaOnlyMap.of("mapFilterParams", JavaOnlyMap().apply {
        (listOf("leaseTypeEnum" to "RENT", "actualUseEnum" to "BUILDING", "mapRoomLevelEnum" to "REGION") + params).forEach { (k, v) ->
            when (v) {
                is List<*> -> putArray(k, JavaOnlyArray.from(v))
                is ReadableMap -> putMap(k, v)
                else -> putString(k, v.toString())
            }
        }
    }))

    private fun markers() = map.overlays.filterIsInstance<Marker>()

    /**
     * Markers without extraInfo or without an "item" are left out. Duplicate names collapse into
     * one entry of the set.
     */
    private fun names() = markers().mapNotNull { it.extraInfo?.getParcelable<MapHouseResp>("item")?.name }.toSet()

    /**
     * Advances the main looper's clock by 100 ms so that due tasks run, then sleeps 40 ms of real
     * time so work on other threads can finish and post back.
     */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(40)
    }

    /**
     * Polls up to 80 rounds, which is 8 s of looper time and 3.2 s of real sleep. On timeout, the
     * failure message lists the marker names then on the map.
     */
    private fun waitFor(what: () -> Boolean) {
        repeat(80) {
            settle()
            if (what()) return
        }
        fail("timed out; markers ${names()}")
    }

    /**
     * The first point is DOWN, the last is UP, and any in between are MOVE, each 50 ms after the
     * one before. With a single point, index 0 matches the first branch, so only a DOWN is sent.
     */
    private fun touch(target: View, vararg points: Point, start: Long = SystemClock.uptimeMillis()) {
        points.forEachIndexed { i, p ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            target.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 50, action, p.x.toFloat(), p.y.toFloat(), 0))
        }
    }

    private fun tap(name: String) {
        // first throws if no marker carries that name.
        val marker = markers().first { it.extraInfo?.getParcelable<MapHouseResp>("item")?.name == name }
        val point = map.projection.toScreenLocation(marker.position)
        // The tap is 3 px above the projected position. With a marker anchored at its icon's
        // bottom edge, the position itself lies one pixel below the icon's hit box. For an icon of
        // height h, the stub Marker's hit test gives y minus (y minus h) = h, which is outside 0
        // until h.
        touch(view.findViewById(R.id.mapView), Point(point.x, point.y - 3), Point(point.x, point.y - 3))
    }

    private fun doubleTap() {
        // Both taps hit (20, 20). The second starts 100 ms after the first, and each is a DOWN and
        // an UP 50 ms apart, so together they form one double tap. The five settles then give 500
        // ms of looper time for the zoom to apply.
        val centre = Point(20, 20)
        val start = SystemClock.uptimeMillis()
        touch(view.findViewById(R.id.mapView), centre, centre, start = start)
        touch(view.findViewById(R.id.mapView), centre, centre, start = start + 100)
        repeat(5) { settle() }
    }

    /**
     * Turns nested ReadableMaps into plain maps and drops null values, so payloads compare with
     * mapOf. The numbers compared against them are Doubles, hence 1.0 in the assertions.
     */
    private fun plain(value: Any?): Any? =
        if (value is ReadableMap) value.toHashMap().mapValues { plain(it.value) }.filterValues { it != null } else value

    /**
     * Payloads of the "emit" calls for this event name, in the order they were made.
     */
    private fun events(name: String) = js.jsCalls.filter { it.method == "emit" && it.args[0] == name }.map { plain(it.args[1]) }

    @Test
    fun regionMarkersDrillDownToAGardenAndItsPagedHouses() {
        open()
        assertEquals(setOf("福田区", "罗湖区", "南山区"), names())
        tap("福田区")
        waitFor { names() == setOf("车公庙", "会展中心", "华强北") }
        assertEquals(13f, map.mapStatus.zoom)
        tap("会展中心")
        waitFor { names() == setOf("卓越时代广场", "中心城大厦") }
        assertEquals(16f, map.mapStatus.zoom)

        tap("卓越时代广场")
        val sheet = view.findViewById<View>(R.id.bottomSheet)
        val list = sheet.findViewById<RecyclerView>(R.id.listView)
        // The first page holds 20 items. After autoLoadMore the adapter's count rises to 22.
        waitFor { list.adapter!!.itemCount == 20 }
        waitFor { BottomSheetBehavior.from(sheet).state == BottomSheetBehavior.STATE_COLLAPSED }
        assertEquals("在租房源21套 100-140㎡", sheet.findViewById<android.widget.TextView>(R.id.roomCountView).text.toString())
        sheet.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        waitFor { list.adapter!!.itemCount == 22 }

        val house = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("A座/10层/1001 独立产权", house.findViewById<android.widget.TextView>(R.id.gardenInfoView).text.toString())
        house.performClick()
        // Tapping a house row emits goToRNPage for the room. Tapping the garden header emits it
        // for the garden, with its city code and building.
        assertEquals(mapOf("target" to "TapFindMapRoom", "params" to mapOf("roomId" to "R01")), events("goToRNPage").last())
        sheet.findViewById<View>(R.id.gardenNameRoot).performClick()
        assertEquals(
            mapOf("target" to "TapFindMapGarden", "params" to mapOf("gardenId" to "G01", "cityCode" to "440300", "buildingId" to "G01-A座")),
            events("goToRNPage").last()
        )

        // Navigation opens a dialog. Its Baidu option starts an activity whose baidumap URI
        // carries the garden's name and coordinates as the destination.
        sheet.findViewById<View>(R.id.btnNav).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnBaidu).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(intent.dataString, intent.dataString!!.startsWith("baidumap://map/direction?"))
        assertEquals("name:卓越时代广场|latlng:22.5382,114.0571", intent.data!!.getQueryParameter("destination"))
    }

    @Test
    fun zoomGesturesLoadTheLevelInTheWindow() {
        open()
        repeat(2) { doubleTap() }
        waitFor { names() == setOf("车公庙", "会展中心") }
        repeat(3) { doubleTap() }
        waitFor { names() == setOf("天安数码城") }
        assertEquals(16f, map.mapStatus.zoom)
    }

    @Test
    fun aDrawnCircleKeepsOnlyTheHousesInsideIt() {
        open()
        tap("福田区")
        waitFor { "会展中心" in names() }
        view.findViewById<View>(R.id.btnDraw).performClick()
        assertEquals(mapOf("DRAW" to 1.0), events("mapMatchHouseParamsChanged").last())
        // The five corners trace a square of ±0.001° around the garden at 22.5382, 114.0571,
        // ending at the first corner to close the loop. They are dragged over paintView as a
        // single stroke.
        val corners = listOf(-1 to -1, 1 to -1, 1 to 1, -1 to 1, -1 to -1).map { (x, y) ->
            map.projection.toScreenLocation(com.baidu.mapapi.model.LatLng(22.5382 + y * 0.001, 114.0571 + x * 0.001))
        }
        touch(view.findViewById(R.id.paintView), *corners.toTypedArray())
        waitFor { names() == setOf("卓越时代广场") }
        assertEquals("共找到21套房源", ShadowToast.getTextOfLatestToast())
        // Leaving drawing mode emits DRAW 0.0, matching the 1.0 emitted on entry.
        view.findViewById<View>(R.id.btnExitPaint).performClick()
        assertEquals(mapOf("DRAW" to 0.0), events("mapMatchHouseParamsChanged").last())
    }

    @Test
    fun locateMeCentresOnTheDeviceAndShowsItsGardens() {
        // Location permissions are granted before open(), so that the location button can read the
        // device position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        open()
        view.findViewById<View>(R.id.btnLocation).performClick()
        waitFor { names() == setOf("卓越时代广场", "中心城大厦") }
        assertEquals(16f, map.mapStatus.zoom)
        assertEquals(22.5376, map.mapStatus.target.latitude, 1e-6)
    }

    @Test
    fun menuTogglesAndNewFiltersReachTheMap() {
        open()
        // Each toggle emits its own parameter. After both clicks only btnFavorite is selected,
        // because selecting it clears btnUser.
        view.findViewById<View>(R.id.btnUser).performClick()
        view.findViewById<View>(R.id.btnFavorite).performClick()
        assertEquals(listOf(mapOf("ROLE" to 1.0), mapOf("COLLECTE" to 1.0)), events("mapMatchHouseParamsChanged"))
        assertTrue(!view.findViewById<View>(R.id.btnUser).isSelected && view.findViewById<View>(R.id.btnFavorite).isSelected)

        // New props replace the filters and reload the map. Here only 福田区 is left, with two rooms.
        manager.updateProperties(view, props("actualUseEnum" to "SHOP"))
        waitFor { names() == setOf("福田区") }
        assertEquals(2, markers().single().extraInfo!!.getParcelable<MapHouseResp>("item")!!.countRoom)
    }

    @Test
    fun metroModeShowsTheLineThenAStationAreaAndItsGardens() {
        open("mapRoomLevelEnum" to "METRO_LINE", "lineIds" to listOf("L01"), "lineNames" to listOf("地铁1号线"))
        // Markers without extraInfo are not counted by names(), so they are counted here directly.
        waitFor { markers().count { it.extraInfo == null } == 7 }
        val search = JavaOnlyMap.of("id", "L01", "mapRoomLevelEnum", "METRO_STATION", "metroStationId", "S0108")
        manager.updateProperties(view, props("lineIds" to listOf("L01"), "lineNames" to listOf("地铁1号线"), "searchParams" to search))
        waitFor { names() == setOf("卓越时代广场", "中心城大厦") }
        // Apart from markers, the stub map holds only the polygons and polylines built from
        // PolygonOptions and PolylineOptions.
        assertEquals(2, map.overlays.count { it !is Marker })
    }
}
