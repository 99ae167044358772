/*
 * Draws a QR-scan overlay that dims everything outside a fixed window and sweeps a scan-line
 * bitmap down through it. The window is 240dp wide and 240dp tall, centred horizontally, running
 * from 150dp above to 90dp below the vertical centre. onDraw paints the dimmed margins, the moving
 * line, white corner marks and a caption. An ObjectAnimator drives the line's position by calling
 * setFloatYFraction, and each call redraws the view. animatorStart and animatorStop switch the
 * line on and off and share a single lazily created animator.
 */
package com.prisavex.base.scan

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

class ScanOverlayView : View {
    /**
     * Shared by the dimming, scan-line and corner steps, so each step sets its own style and
     * colour before it draws.
     */
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmap: Bitmap
    /**
     * Runs from 0 to 1 and places the scan line between the top and the bottom of the window.
     */
    private var floatYFraction = 0f
    private var showLine = true
    private var animator: ObjectAnimator? = null
    private val scanLineWidth = getDp(6)
    private var frameCornerWidth = getDp(4)
    private val frameCornerLength = getDp(20)
    private var textPaint = TextPaint()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.style = Paint.Style.FILL
        paint.strokeWidth = getDp(3f)
        // Decoded once here and stretched into the line's rectangle on every frame.
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.scan_ic_scan_line)
    }

    // Called by the animator through the "floatYFraction" property name
    fun setFloatYFraction(value: Float) {
        floatYFraction = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#7f000000")
        if (canvas == null) return
        // The first of four rectangles that cover the view except the window: a full-width band
        // above it, strips to its left and right, and a full-width band below it.
        canvas.drawRect(0f, 0f, canvas.width.toFloat(), (canvas.height / 2 - getDp(150)).toFloat(), paint)
        canvas.drawRect(
            0f,
            (canvas.height / 2 - getDp(150)).toFloat(),
            (canvas.width / 2 - getDp(120)).toFloat(),
            (canvas.height / 2 + getDp(90)).toFloat(),
            paint
        )
        canvas.drawRect(
            (canvas.width / 2 + getDp(120)).toFloat(),
            (canvas.height / 2 - getDp(150)).toFloat(), canvas.width.toFloat(),
            (canvas.height / 2 + getDp(90)).toFloat(),
            paint
        )
        canvas.drawRect(
            0f,
            (canvas.height / 2 + getDp(90)).toFloat(),
            canvas.width.toFloat(),
            canvas.height.toFloat(),
            paint
        )
        if (showLine) {
            // With F = window height minus line height, top = windowTop + F × fraction and bottom
            // = top + line height. At fraction 0 the line sits at the window's top, and at
            // fraction 1 its bottom meets the window's bottom, so it never leaves the window.
            val lineRect = RectF(
                (canvas.width / 2 - getDp(120)).toFloat(),
                (canvas.height / 2 - getDp(150)) + (getDp(240) - scanLineWidth) * floatYFraction,
                (canvas.width / 2 + getDp(120)).toFloat(),
                (canvas.height / 2 - (getDp(150) - scanLineWidth)) + (getDp(240) - scanLineWidth) * floatYFraction
            )
            // A null source rectangle draws the whole bitmap scaled into lineRect.
            canvas.drawBitmap(bitmap, null, lineRect, paint)
        }

        paint.style = Paint.Style.STROKE
        paint.color = Color.WHITE
        paint.strokeWidth = getDp(2f)
        // The same window bounds as the dimmed cutout, so the corners frame the clear area.
        drawFrameCorner(
            canvas, Rect(
                canvas.width / 2 - getDp(120), canvas.height / 2 - getDp(150),
                canvas.width / 2 + getDp(120), canvas.height / 2 + getDp(90)
            )
        )

        textPaint.color = Color.WHITE
        textPaint.style = Paint.Style.FILL
        textPaint.textSize = getDp(14f)
        val measureText = textPaint.measureText("请扫描二维码")
        // The caption is centred by its measured width, with its baseline 50dp below the window's
        // bottom edge.
        canvas.drawText(
            "请扫描二维码",
            (canvas.width - measureText) / 2,
            (canvas.height / 2 + getDp(140)).toFloat(), textPaint
        )
    }

    /**
     * Creates the animator on first use and returns that same instance afterwards, so start and
     * stop act on one animation. It runs for 1700 ms and repeats without end.
     */
    private fun getAnimator(): ObjectAnimator {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, "floatYFraction", 0f, 1f)
            animator?.duration = 1700
            animator?.repeatCount = ObjectAnimator.INFINITE
        }
        return animator!!
    }

    fun animatorStart() {
        showLine = true
        getAnimator().start()
        invalidate()
    }

    fun animatorStop() {
        showLine = false
        // cancel hides nothing by itself; showLine = false is what stops the line from being
        // drawn.
        getAnimator().cancel()
        invalidate()
    }

    /**
     * Each corner is an L made of two rectangles that do not overlap. With width 4 and length 20,
     * one bar is 4×20 along the side and the other covers 16×4 along the edge next to it.
     */
    private fun drawFrameCorner(canvas: Canvas, frame: Rect) {
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        //左上角
        canvas.drawRect(
            frame.left.toFloat(),
            frame.top.toFloat(),
            frame.left + frameCornerWidth.toFloat(),
            frame.top + frameCornerLength.toFloat(),
            paint
        )
        canvas.drawRect(
            frame.left + frameCornerWidth.toFloat(),
            frame.top.toFloat(),
            frame.left + frameCornerLength.toFloat(),
            frame.top + frameCornerWidth.toFloat(),
            paint
        )

        //右上角
        canvas.drawRect(
            frame.right - frameCornerWidth.toFloat(),
            frame.top.toFloat(),
            frame.right.toFloat(),
            frame.top + frameCornerLength.toFloat(),
            paint
        )
        canvas.drawRect(
            frame.right - frameCornerLength.toFloat(),
            frame.top.toFloat(),
            frame.right - frameCornerWidth.toFloat(),
            frame.top + frameCornerWidth.toFloat(),
            paint
        )

        //左下角
        canvas.drawRect(
            frame.left.toFloat(),
            frame.bottom - frameCornerLength.toFloat(),
            frame.left + frameCornerWidth.toFloat(),
            frame.bottom.toFloat(),
            paint
        )
        canvas.drawRect(
            frame.left + frameCornerWidth.toFloat(),
            frame.bottom - frameCornerWidth.toFloat(),
            frame.left + frameCornerLength.toFloat(),
            frame.bottom.toFloat(),
            paint
        )

        //右下角
        canvas.drawRect(
            frame.right - frameCornerWidth.toFloat(),
            frame.bottom - frameCornerLength.toFloat(),
            frame.right.toFloat(),
            frame.bottom.toFloat(),
            paint
        )
        canvas.drawRect(
            frame.right - frameCornerLength.toFloat(),
            frame.bottom - frameCornerWidth.toFloat(),
            frame.right - frameCornerWidth.toFloat(),
            frame.bottom.toFloat(),
            paint
        )

    }

    /**
     * Rounds half up. At density 2.75, 6dp gives 16.5 + 0.5 = 17 px.
     */
    private fun getDp(dp: Int): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * The float version does no rounding and is used for stroke widths and text size.
     */
    private fun getDp(dp: Float): Float {
        val density = context.resources.displayMetrics.density
        return dp * density
    }
}
