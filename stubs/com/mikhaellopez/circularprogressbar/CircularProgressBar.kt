// Stand-in for com.mikhaellopez.circularprogressbar.CircularProgressBar: a ring with a background
// circle and a progress arc covering progress/progressMax of 360 degrees.
package com.mikhaellopez.circularprogressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * XML attributes in attrs are not read here, unlike the real view, which takes its settings from
 * its cpb_ attributes.
 */
open class CircularProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    enum class ProgressDirection { TO_RIGHT, TO_LEFT }

    var progress = 0f
        set(value) { field = value; invalidate() }
    var progressMax = 100f
        set(value) { field = value; invalidate() }
    var progressBarColor = Color.BLACK
        set(value) { field = value; invalidate() }
    var backgroundProgressBarColor = Color.LTGRAY
        set(value) { field = value; invalidate() }
    /** Stroke width in pixels, used for both the ring and the arc. */
    var progressBarWidth = 10f
        set(value) { field = value; invalidate() }
    /** Where the arc starts, in degrees clockwise from 12 o'clock. */
    var startAngle = 0f
        set(value) { field = value; invalidate() }
    var progressDirection = ProgressDirection.TO_RIGHT
        set(value) { field = value; invalidate() }

    /**
     * The cap is always round here; the real view rounds it only when roundBorder is set.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND }
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = progressBarWidth / 2
        val size = min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= progressBarWidth) return
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset)
        paint.strokeWidth = progressBarWidth
        paint.color = backgroundProgressBarColor
        canvas.drawOval(bounds, paint)
        // A negative fraction sweeps the other way round.
        val fraction = if (progressMax != 0f) (progress / progressMax).coerceIn(-1f, 1f) else 0f
        val sweep = 360f * fraction * if (progressDirection == ProgressDirection.TO_RIGHT) 1f else -1f
        paint.color = progressBarColor
        canvas.drawArc(bounds, startAngle - 90f, sweep, false, paint)
    }
}
