// Stand-in for org.achartengine.GraphicalView: draws a line chart, each series as a polyline scaled to
// the view, with its renderer's colour, line width and fill areas, inside margins and axes.
package org.achartengine

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import org.achartengine.model.XYMultipleSeriesDataset
import org.achartengine.renderer.XYMultipleSeriesRenderer
import org.achartengine.renderer.XYSeriesRenderer.FillOutsideLine

class GraphicalView(
    context: Context,
    private val dataset: XYMultipleSeriesDataset,
    private val renderer: XYMultipleSeriesRenderer
) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A fixed 10-pixel margin on each side; the real chart takes its margins from the
        // renderer's setMargins.
        val left = MARGIN
        val top = MARGIN
        val right = width - MARGIN
        val bottom = height - MARGIN
        if (right <= left || bottom <= top) return
        drawMargins(canvas, left, top, right, bottom)

        // The ranges come only from the data; the real chart uses the renderer's X and Y min and
        // max when they are set.
        val all = dataset.getSeries().filter { it.itemCount > 0 }
        if (all.isNotEmpty()) {
            val minX = all.minOf { it.minX }
            val maxX = all.maxOf { it.maxX }.let { if (it > minX) it else minX + 1 }
            val minY = all.minOf { it.minY }
            val maxY = all.maxOf { it.maxY }.let { if (it > minY) it else minY + 1 }
            fun px(x: Double) = (left + (x - minX) / (maxX - minX) * (right - left)).toFloat()
            fun py(y: Double) = (bottom - (y - minY) / (maxY - minY) * (bottom - top)).toFloat()

            for (i in 0 until dataset.seriesCount) {
                val series = dataset.getSeriesAt(i)
                if (series.itemCount == 0) continue
                val seriesRenderer = renderer.getSeriesRendererAt(i)
                path.reset()
                for (p in 0 until series.itemCount) {
                    val x = px(series.getX(p))
                    val y = py(series.getY(p))
                    if (p == 0) path.moveTo(x, y) else path.lineTo(x, y)
                }
                for (fill in seriesRenderer.getFillOutsideLine()) {
                    val edge = when (fill.type) {
                        FillOutsideLine.Type.NONE -> continue
                        FillOutsideLine.Type.BOUNDS_ABOVE, FillOutsideLine.Type.ABOVE -> top.toFloat()
                        else -> bottom.toFloat()
                    }
                    val area = Path(path).apply {
                        lineTo(px(series.getX(series.itemCount - 1)), edge)
                        lineTo(px(series.getX(0)), edge)
                        close()
                    }
                    paint.style = Paint.Style.FILL
                    paint.color = fill.color
                    canvas.drawPath(area, paint)
                }
                paint.style = Paint.Style.STROKE
                paint.color = seriesRenderer.color
                paint.strokeWidth = seriesRenderer.lineWidth
                canvas.drawPath(path, paint)
            }
        }
        // Only the two axis lines are drawn: no labels, grid, title or legend, which the real
        // chart can show.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f
        paint.color = renderer.xAxisColor
        canvas.drawLine(left.toFloat(), bottom.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        paint.color = renderer.yAxisColor
        canvas.drawLine(left.toFloat(), top.toFloat(), left.toFloat(), bottom.toFloat(), paint)
    }

    private fun drawMargins(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        paint.style = Paint.Style.FILL
        paint.color = renderer.getMarginsColor()
        val w = width.toFloat()
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, w, top.toFloat(), paint)
        canvas.drawRect(0f, bottom.toFloat(), w, h, paint)
        canvas.drawRect(0f, top.toFloat(), left.toFloat(), bottom.toFloat(), paint)
        canvas.drawRect(right.toFloat(), top.toFloat(), w, bottom.toFloat(), paint)
    }

    private companion object {
        const val MARGIN = 10
    }
}
