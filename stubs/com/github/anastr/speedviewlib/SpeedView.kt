// Stand-in for com.github.anastr.speedviewlib.SpeedView: a 0..100 gauge with a needle at the speed.
package com.github.anastr.speedviewlib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

open class SpeedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    var speed = 0f
        private set
    /**
     * Fixed here; the library lets minSpeed and maxSpeed be set.
     */
    val minSpeed = 0f
    val maxSpeed = 100f

    private val scalePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.LTGRAY }
    private val needlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND; color = Color.RED }
    private val bounds = RectF()

    /** Shows the given speed at once (no animation). */
    fun speedTo(speed: Float) {
        this.speed = speed
        invalidate()
    }

    /**
     * Draws no speed or unit text, which the library shows by default.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0f) return
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val stroke = size / 20f
        val radius = size / 2f - stroke
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        scalePaint.strokeWidth = stroke
        canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE, false, scalePaint)
        scalePaint.strokeWidth = stroke / 4
        for (tick in 0..10) {
            val a = Math.toRadians((START_ANGLE + SWEEP_ANGLE * tick / 10).toDouble())
            val inner = radius - stroke * 1.5f
            canvas.drawLine(cx + inner * cos(a).toFloat(), cy + inner * sin(a).toFloat(),
                cx + radius * cos(a).toFloat(), cy + radius * sin(a).toFloat(), scalePaint)
        }
        val fraction = (speed.coerceIn(minSpeed, maxSpeed) - minSpeed) / (maxSpeed - minSpeed)
        val needle = Math.toRadians((START_ANGLE + SWEEP_ANGLE * fraction).toDouble())
        val length = radius - stroke * 2
        needlePaint.strokeWidth = stroke / 2
        canvas.drawLine(cx, cy, cx + length * cos(needle).toFloat(), cy + length * sin(needle).toFloat(), needlePaint)
    }

    private companion object {
        const val START_ANGLE = 135f
        const val SWEEP_ANGLE = 270f
    }
}
