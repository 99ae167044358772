// Stand-in for the Baidu Map SDK's map (a native renderer): keeps the overlays, the map status (centre, zoom,
// bound, window) and a Web Mercator projection over the MapView's size, and tells the listeners.
package com.baidu.mapapi.map

import android.graphics.Point
import android.graphics.Rect
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sinh
import kotlin.math.tan

class BaiduMap internal constructor(private val view: MapView) {

    interface OnMapLoadedCallback {
        fun onMapLoaded()
    }

    interface OnMapStatusChangeListener {
        fun onMapStatusChangeStart(status: MapStatus)
        fun onMapStatusChangeStart(status: MapStatus, reason: Int)
        fun onMapStatusChange(status: MapStatus)
        fun onMapStatusChangeFinish(status: MapStatus)
    }

    interface OnMapClickListener {
        fun onMapClick(point: LatLng)
        fun onMapPoiClick(poi: MapPoi)
    }

    interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    val uiSettings = UiSettings()
    var isMyLocationEnabled = false
    internal var myLocation: MyLocationData? = null
    internal val overlays = mutableListOf<Overlay>()
    internal var loadedCallback: OnMapLoadedCallback? = null
    private var statusListener: OnMapStatusChangeListener? = null
    private var clickListener: OnMapClickListener? = null
    private val markerClickListeners = mutableListOf<OnMarkerClickListener>()
    private var minZoom = 4f
    private var maxZoom = 21f
    private var panning = false
    internal var target = LatLng(39.915, 116.404)
    internal var zoom = 12f
        set(value) {
            if (!value.isNaN()) field = value.coerceIn(minZoom, maxZoom)
        }

    val mapStatus: MapStatus
        get() = MapStatus(
            zoom, target, LatLngBounds(
                projection.fromScreenLocation(Point(0, view.height)),
                projection.fromScreenLocation(Point(view.width, 0)),
            ), Rect(0, 0, view.width, view.height)
        )

    val projection: Projection get() = Projection(target, zoom, view.width, view.height)

    fun setMaxAndMinZoomLevel(max: Float, min: Float) {
        maxZoom = max
        minZoom = min
        zoom = zoom
    }

    fun setOnMapLoadedCallback(callback: OnMapLoadedCallback) {
        loadedCallback = callback
    }

    fun setOnMapStatusChangeListener(listener: OnMapStatusChangeListener) {
        statusListener = listener
    }

    fun setOnMapClickListener(listener: OnMapClickListener) {
        clickListener = listener
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener) {
        markerClickListeners += listener
    }

    fun setMyLocationData(data: MyLocationData) {
        myLocation = data
        view.invalidate()
    }

    fun addOverlay(options: OverlayOptions): Overlay = options.toOverlay(this).also {
        overlays += it
        view.invalidate()
    }

    internal fun remove(overlay: Overlay) {
        overlays -= overlay
        redraw()
    }

    internal fun redraw() = view.invalidate()

    fun setMapStatus(update: MapStatusUpdate) = change(REASON_DEVELOPER, update)

    /**
     * Applies the whole update in one step on the next view post, without the gradual camera
     * movement the Baidu SDK shows.
     */
    fun animateMapStatus(update: MapStatusUpdate) {
        view.post { change(REASON_DEVELOPER, update) }
    }

    internal fun change(reason: Int, update: MapStatusUpdate) {
        statusListener?.onMapStatusChangeStart(mapStatus, reason)
        update.change(this)
        statusListener?.onMapStatusChange(mapStatus)
        statusListener?.onMapStatusChangeFinish(mapStatus)
        view.invalidate()
    }

    internal fun pan(dx: Float, dy: Float) {
        if (!panning) statusListener?.onMapStatusChangeStart(mapStatus, REASON_GESTURE)
        panning = true
        target = projection.fromScreenLocation(Point((view.width / 2f + dx).roundToInt(), (view.height / 2f + dy).roundToInt()))
        statusListener?.onMapStatusChange(mapStatus)
        view.invalidate()
    }

    internal fun endPan() {
        if (panning) statusListener?.onMapStatusChangeFinish(mapStatus)
        panning = false
    }

    internal fun zoomIn() = change(REASON_GESTURE, MapStatusUpdateFactory.zoomTo(zoom + 1))

    /** A tap: the topmost clickable marker under it goes to every marker listener; else the map click listener. */
    internal fun tap(point: Point) {
        val marker = overlays.filterIsInstance<Marker>().filter { it.hit(point) }.sortedBy { it.zIndex }.lastOrNull()
        if (marker == null) {
            clickListener?.onMapClick(projection.fromScreenLocation(point))
        } else {
            markerClickListeners.toList().forEach { it.onMarkerClick(marker) }
        }
    }

    internal val context get() = view.context

    private companion object {
        const val REASON_GESTURE = 1
        const val REASON_DEVELOPER = 3
    }
}

class UiSettings {
    var isOverlookingGesturesEnabled = true
    var isRotateGesturesEnabled = true
}

class MapPoi

class MapStatus internal constructor(
    @JvmField val zoom: Float,
    @JvmField val target: LatLng,
    @JvmField val bound: LatLngBounds,
    @JvmField val winRound: Rect,
)

class MapStatusUpdate internal constructor(internal val change: (BaiduMap) -> Unit)

object MapStatusUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng) = MapStatusUpdate { it.target = latLng }

    @JvmStatic
    fun zoomTo(zoom: Float) = MapStatusUpdate { it.zoom = zoom }

    /** Centres [bounds] and takes the highest zoom at which they fit in [width] x [height] pixels. */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int) = MapStatusUpdate {
        val (sw, ne) = bounds.southwest to bounds.northeast
        it.target = LatLng(
            Projection.lat((Projection.y(sw.latitude) + Projection.y(ne.latitude)) / 2),
            Projection.lng((Projection.x(sw.longitude) + Projection.x(ne.longitude)) / 2),
        )
        val dx = Projection.x(ne.longitude) - Projection.x(sw.longitude)
        val dy = Projection.y(sw.latitude) - Projection.y(ne.latitude)
        it.zoom = log2(min(width / (TILE * dx), height / (TILE * dy))).toFloat()
    }
}

/** Web Mercator: the world is 256 * 2^zoom pixels wide; the map's target is at the view's centre. */
class Projection internal constructor(private val target: LatLng, zoom: Float, private val width: Int, private val height: Int) {
    private val world = TILE * 2.0.pow(zoom.toDouble())

    fun toScreenLocation(latLng: LatLng) = Point(
        (world * (x(latLng.longitude) - x(target.longitude)) + width / 2.0).roundToInt(),
        (world * (y(latLng.latitude) - y(target.latitude)) + height / 2.0).roundToInt(),
    )

    fun fromScreenLocation(point: Point) = LatLng(
        lat(y(target.latitude) + (point.y - height / 2.0) / world),
        lng(x(target.longitude) + (point.x - width / 2.0) / world),
    )

    internal companion object {
        fun x(lng: Double) = (lng + 180) / 360
        fun y(lat: Double) = Math.toRadians(lat).let { (1 - ln(tan(it) + 1 / cos(it)) / PI) / 2 }
        fun lng(x: Double) = x * 360 - 180
        fun lat(y: Double) = Math.toDegrees(atan(sinh(PI * (1 - 2 * y))))
    }
}

private const val TILE = 256.0

class MyLocationData private constructor(val latitude: Double, val longitude: Double, val accuracy: Float, val direction: Float) {
    class Builder {
        private var latitude = 0.0
        private var longitude = 0.0
        private var accuracy = 0f
        private var direction = 0f

        fun accuracy(value: Float) = apply { accuracy = value }
        fun direction(value: Float) = apply { direction = value }
        fun latitude(value: Double) = apply { latitude = value }
        fun longitude(value: Double) = apply { longitude = value }
        fun build() = MyLocationData(latitude, longitude, accuracy, direction)
    }
}
