/*
 * Custom view drawing one filled triangle across its whole bounds. Colour and direction are read
 * from XML at construction and can be changed later through setters, each of which triggers a
 * redraw. A single Path is reused and reset on every draw.
 */
package com.valdaria.common.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.valdaria.common.R

/** A filled triangle pointing in [Direction]; XML: app:triangleColor, app:triangleDirection (north|south|west|east). */
class TriangleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    enum class Direction { NORTH, SOUTH, WEST, EAST }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val path = Path()
    private var direction = Direction.SOUTH

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TriangleView)
        paint.color = a.getColor(R.styleable.TriangleView_triangleColor, 0xFF333333.toInt())
        // The XML integer is used as an index into Direction, so the attribute values must follow
        // the NORTH, SOUTH, WEST, EAST order; an unset attribute gives SOUTH.
        direction = Direction.values()[a.getInt(R.styleable.TriangleView_triangleDirection, Direction.SOUTH.ordinal)]
        a.recycle()
    }

    fun setColor(@ColorInt color: Int) {
        paint.color = color
        invalidate()
    }

    fun setDirection(direction: Direction) {
        this.direction = direction
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        path.reset()
        when (direction) {
            Direction.NORTH -> { path.moveTo(w / 2, 0f); path.lineTo(w, h); path.lineTo(0f, h) }
            // Example: a 20x10 view pointing SOUTH draws (0,0), (20,0) and (10,10), a downward
            // triangle as wide as the view.
            Direction.SOUTH -> { path.moveTo(0f, 0f); path.lineTo(w, 0f); path.lineTo(w / 2, h) }
            Direction.WEST -> { path.moveTo(0f, h / 2); path.lineTo(w, 0f); path.lineTo(w, h) }
            Direction.EAST -> { path.moveTo(0f, 0f); path.lineTo(w, h / 2); path.lineTo(0f, h) }
        }
        path.close()
        canvas.drawPath(path, paint)
    }
}
