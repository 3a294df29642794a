// Stand-in for org.achartengine.model.XYSeries: a titled list of (x, y) points.
package org.achartengine.model

open class XYSeries(var title: String) {
    private val xs = ArrayList<Double>()
    private val ys = ArrayList<Double>()

    val itemCount: Int get() = xs.size
    val minX: Double get() = xs.minOrNull() ?: 0.0
    val maxX: Double get() = xs.maxOrNull() ?: 0.0
    val minY: Double get() = ys.minOrNull() ?: 0.0
    val maxY: Double get() = ys.maxOrNull() ?: 0.0

    /**
     * Points stay in insertion order here, while AChartEngine's series keeps them sorted by x.
     */
    fun add(x: Double, y: Double) {
        xs.add(x)
        ys.add(y)
    }

    fun getX(index: Int): Double = xs[index]
    fun getY(index: Int): Double = ys[index]
}
