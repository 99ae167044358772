/*
 * A custom view that lets the user trace a closed freehand shape by touch and passes the traced
 * touch points to a listener. Each touch event adds to both a Path, drawn as a solid outline, and
 * a list of Points. When the finger lifts, the path is closed and the stroke is either reported or
 * discarded. Each redraw also strokes a blurred frame at the view size stored in onSizeChanged.
 */
package com.valdaria.map

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class PaintView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var canvasWidth = 0
    private var canvasHeight = 0
    private var blurEdgePaint = Paint().apply {
        strokeWidth = 60f
        style = Paint.Style.STROKE // Paint.Style.STROKE:空心的,Paint.Style.FILL:实心
        color = Color.parseColor("#376DEA")
        maskFilter = BlurMaskFilter(50f, BlurMaskFilter.Blur.NORMAL)
    }
    private var mClosedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 15f
        style = Paint.Style.STROKE // Paint.Style.STROKE:空心的,Paint.Style.FILL:实心
        color = Color.parseColor("#376DEA")
    }
    private var mPath = Path()
    private val points = arrayListOf<Point>()

    private var currentX = 0f
    private var currentY = 0f
    private var onDrawListener: DrawListener? = null

    init {
        // BlurMaskFilter is not rendered under hardware acceleration, so this view draws in
        // software for the blurred frame to show.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        canvasWidth = w
        canvasHeight = h
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, canvasWidth.toFloat(), canvasHeight.toFloat(), blurEdgePaint)
        canvas.drawPath(mPath, mClosedPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        // Every event adds a point, including DOWN and UP, so a plain tap already yields two
        // points.
        points.add(Point(x.toInt(), y.toInt()))
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                currentX = x
                currentY = y
                mPath.moveTo(currentX, currentY)
            }
            MotionEvent.ACTION_MOVE -> {
                // Repeated positions are skipped; quadTo uses the previous position as its control
                // point and the new one as its end, giving a straight segment.
                if (x != currentX || y != currentY) {
                    mPath.quadTo(currentX, currentY, x, y)
                    currentX = x
                    currentY = y
                }
            }
            MotionEvent.ACTION_UP -> {
                mPath.close()
                // A tap without movement leaves only two points, so a stroke needs at least three
                // before it is reported; otherwise the path and points are dropped.
                if (points.size <= 2) {
                    mPath.reset()
                    points.clear()
                } else {
                    // The listener gets the internal list itself; path and points are not reset
                    // after a report, so a further stroke is added to the previous one until
                    // clear() is called.
                    onDrawListener?.onDrawDone(points)
                }
            }
        }
        postInvalidate()
        return true
    }

    /**
     * Wraps the lambda in a DrawListener, replacing any earlier listener.
     */
    fun setOnDrawListener(onDrawDone: (points: List<Point>) -> Unit) {
        onDrawListener = object : DrawListener {
            override fun onDrawDone(points: List<Point>) {
                onDrawDone.invoke(points)
            }
        }
    }

    fun clear() {
        mPath.reset() //清除已经绘制的路径
        points.clear()
        invalidate()
    }

    interface DrawListener {
        fun onDrawDone(points: List<Point>)
    }
}
