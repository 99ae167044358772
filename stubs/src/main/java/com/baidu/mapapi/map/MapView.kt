// Stand-in for the Baidu Map SDK's MapView (a native renderer): draws the overlays of its BaiduMap, reports the map
// loaded once it has a size, and turns touches into gestures (drag pans, double tap zooms in, tap clicks).
package com.baidu.mapapi.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

class MapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val map = BaiduMap(this)
    private var loaded = false

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent) = true.also { map.tap(Point(e.x.toInt(), e.y.toInt())) }

        override fun onDoubleTap(e: MotionEvent) = true.also { map.zoomIn() }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float) = true.also { map.pan(dx, dy) }
    })

    init {
        setWillNotDraw(false)
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9))
    }

    /**
     * Does nothing in this stub, whereas the SDK's MapView shows or hides its scale bar.
     */
    fun showScaleControl(show: Boolean) {
    }

    /**
     * Does nothing in this stub, whereas the SDK's MapView shows or hides its zoom buttons.
     */
    fun showZoomControls(show: Boolean) {
    }

    fun onResume() {
    }

    fun onPause() {
    }

    fun onDestroy() {
        map.overlays.clear()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (!loaded && w > 0 && h > 0) {
            loaded = true
            post { map.loadedCallback?.onMapLoaded() }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestures.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP) map.endPan()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val projection = map.projection
        map.overlays.sortedBy { it.zIndex }.forEach { it.draw(canvas, projection) }
        val location = map.myLocation?.takeIf { map.isMyLocationEnabled } ?: return
        val point = projection.toScreenLocation(com.baidu.mapapi.model.LatLng(location.latitude, location.longitude))
        canvas.drawCircle(point.x.toFloat(), point.y.toFloat(), 12f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLUE })
    }
}
