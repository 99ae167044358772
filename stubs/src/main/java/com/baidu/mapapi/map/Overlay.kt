// Stand-in for the Baidu Map SDK's overlays: the options the code builds, the overlays kept by the map, drawn by
// MapView, and the marker icons (bitmaps from a resource, a view or a bitmap).
package com.baidu.mapapi.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.baidu.mapapi.model.LatLng

open class Overlay internal constructor(private val map: BaiduMap, internal val zIndex: Int) {
    fun remove() = map.remove(this)

    internal open fun draw(canvas: Canvas, projection: Projection) {}
}

class Marker internal constructor(
    private val map: BaiduMap,
    val position: LatLng,
    private var icon: BitmapDescriptor?,
    zIndex: Int,
    private val anchorX: Float,
    private val anchorY: Float,
    private val alpha: Float,
    private val clickable: Boolean,
    val extraInfo: Bundle?,
) : Overlay(map, zIndex) {

    fun setIcon(icon: BitmapDescriptor?) {
        this.icon = icon
        map.redraw()
    }

    private fun left(projection: Projection, bitmap: Bitmap) = projection.toScreenLocation(position).let {
        Point((it.x - anchorX * bitmap.width).toInt(), (it.y - anchorY * bitmap.height).toInt())
    }

    internal fun hit(point: Point): Boolean {
        val bitmap = icon?.bitmap(map.context) ?: return false
        val corner = left(map.projection, bitmap)
        return clickable && point.x - corner.x in 0 until bitmap.width && point.y - corner.y in 0 until bitmap.height
    }

    override fun draw(canvas: Canvas, projection: Projection) {
        val bitmap = icon?.bitmap(map.context) ?: return
        val corner = left(projection, bitmap)
        canvas.drawBitmap(bitmap, corner.x.toFloat(), corner.y.toFloat(), Paint().apply { alpha = (this@Marker.alpha * 255).toInt() })
    }
}

private class Shape(map: BaiduMap, zIndex: Int, private val points: List<LatLng>, private val paints: List<Paint>, private val closed: Boolean) :
    Overlay(map, zIndex) {

    override fun draw(canvas: Canvas, projection: Projection) {
        val path = Path()
        points.map { projection.toScreenLocation(it) }.forEachIndexed { i, p ->
            if (i == 0) path.moveTo(p.x.toFloat(), p.y.toFloat()) else path.lineTo(p.x.toFloat(), p.y.toFloat())
        }
        if (closed) path.close()
        paints.forEach { canvas.drawPath(path, it) }
    }
}

private fun paint(style: Paint.Style, color: Int, width: Int = 0) = Paint(Paint.ANTI_ALIAS_FLAG).also {
    it.style = style
    it.color = color
    it.strokeWidth = width.toFloat()
}

abstract class OverlayOptions {
    internal abstract fun toOverlay(map: BaiduMap): Overlay
}

class MarkerOptions : OverlayOptions() {
    private var position: LatLng? = null
    private var icon: BitmapDescriptor? = null
    private var zIndex = 0
    private var anchorX = 0.5f
    private var anchorY = 1f
    private var alpha = 1f
    private var clickable = true
    private var extraInfo: Bundle? = null

    fun position(position: LatLng) = apply { this.position = position }
    fun icon(icon: BitmapDescriptor) = apply { this.icon = icon }
    fun zIndex(zIndex: Int) = apply { this.zIndex = zIndex }
    fun anchor(x: Float, y: Float) = apply { anchorX = x; anchorY = y }
    fun alpha(alpha: Float) = apply { this.alpha = alpha }
    fun clickable(clickable: Boolean) = apply { this.clickable = clickable }
    fun extraInfo(extraInfo: Bundle) = apply { this.extraInfo = extraInfo }

    override fun toOverlay(map: BaiduMap): Overlay =
        Marker(map, requireNotNull(position) { "marker position not set" }, icon, zIndex, anchorX, anchorY, alpha, clickable, extraInfo)
}

class Stroke(val strokeWidth: Int, val color: Int)

class PolygonOptions : OverlayOptions() {
    private var points = emptyList<LatLng>()
    private var stroke: Stroke? = null
    private var fillColor = 0

    fun points(points: List<LatLng>) = apply { this.points = points }
    fun stroke(stroke: Stroke) = apply { this.stroke = stroke }
    fun fillColor(color: Int) = apply { fillColor = color }

    override fun toOverlay(map: BaiduMap): Overlay = Shape(
        map, 0, points, listOfNotNull(paint(Paint.Style.FILL, fillColor), stroke?.let { paint(Paint.Style.STROKE, it.color, it.strokeWidth) }), true
    )
}

class PolylineOptions : OverlayOptions() {
    private var points = emptyList<LatLng>()
    private var width = 5
    private var color = 0xFF0000FF.toInt()
    private var zIndex = 0

    fun points(points: List<LatLng>) = apply { this.points = points }
    fun width(width: Int) = apply { this.width = width }
    fun color(color: Int) = apply { this.color = color }
    fun zIndex(zIndex: Int) = apply { this.zIndex = zIndex }

    override fun toOverlay(map: BaiduMap): Overlay = Shape(map, zIndex, points, listOf(paint(Paint.Style.STROKE, color, width)), false)
}

class BitmapDescriptor internal constructor(private val load: (Context) -> Bitmap?) {
    private var bitmap: Bitmap? = null

    internal fun bitmap(context: Context): Bitmap? = bitmap ?: load(context).also { bitmap = it }
}

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromResource(resId: Int) = BitmapDescriptor { ContextCompat.getDrawable(it, resId)?.toBitmap() }

    @JvmStatic
    fun fromBitmap(bitmap: Bitmap?) = BitmapDescriptor { bitmap }

    @JvmStatic
    fun fromView(view: View): BitmapDescriptor {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(unspecified, unspecified)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(maxOf(1, view.measuredWidth), maxOf(1, view.measuredHeight), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return BitmapDescriptor { bitmap }
    }
}
