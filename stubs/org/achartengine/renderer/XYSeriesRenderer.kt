// Stand-in for org.achartengine.renderer.XYSeriesRenderer: how one series is drawn (colour, line width,
// areas filled beside the line).
package org.achartengine.renderer

import android.graphics.Color

open class XYSeriesRenderer {
    var color = Color.BLUE
    var lineWidth = 1f
    var isShowLegendItem = true
    var isFillPoints = false
    var isFillBelowLine = false
    private var displayChartValues = false
    private val fillOutsideLines = ArrayList<FillOutsideLine>()

    fun setDisplayChartValues(display: Boolean) {
        displayChartValues = display
    }

    fun isDisplayChartValues() = displayChartValues

    fun addFillOutsideLine(fill: FillOutsideLine) {
        fillOutsideLines.add(fill)
    }

    fun getFillOutsideLine(): Array<FillOutsideLine> = fillOutsideLines.toTypedArray()

    /** An area filled between the series line and the chart's top or bottom edge. */
    class FillOutsideLine(val type: Type) {
        var color = Color.argb(125, 0, 0, 200)

        enum class Type { NONE, BOUNDS_ALL, BOUNDS_BELOW, BOUNDS_ABOVE, BELOW, ABOVE }
    }
}
