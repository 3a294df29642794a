// Stand-in for org.achartengine.renderer.XYMultipleSeriesRenderer: chart-wide settings plus one
// XYSeriesRenderer per series.
package org.achartengine.renderer

import android.graphics.Color

open class XYMultipleSeriesRenderer {
    private val seriesRenderers = ArrayList<XYSeriesRenderer>()
    /**
     * Starts as fully transparent black here, while AChartEngine starts it at its NO_COLOR marker,
     * which means the margins are left unpainted.
     */
    private var marginsColor = Color.TRANSPARENT

    var xLabels = 5
    var yLabels = 5
    var zoomInLimitX = 0.0
    var isClickEnabled = false
    var isFitLegend = false
    var isZoomEnabled = true
    var isExternalZoomEnabled = false
    var isZoomButtonsVisible = false
    var xAxisColor = Color.LTGRAY
    var yAxisColor = Color.LTGRAY
    var isZoomXEnabled = true
        private set
    var isZoomYEnabled = true
        private set
    var isPanXEnabled = true
        private set
    var isPanYEnabled = true
        private set

    val seriesRendererCount: Int get() = seriesRenderers.size

    fun setZoomEnabled(x: Boolean, y: Boolean) {
        isZoomXEnabled = x
        isZoomYEnabled = y
    }

    fun setPanEnabled(x: Boolean, y: Boolean) {
        isPanXEnabled = x
        isPanYEnabled = y
    }

    fun setMarginsColor(color: Int) {
        marginsColor = color
    }

    fun getMarginsColor() = marginsColor

    fun addSeriesRenderer(renderer: XYSeriesRenderer) {
        seriesRenderers.add(renderer)
    }

    fun getSeriesRendererAt(index: Int): XYSeriesRenderer = seriesRenderers[index]
}
