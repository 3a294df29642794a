// Stand-in for org.achartengine.model.XYMultipleSeriesDataset: the series one chart shows.
package org.achartengine.model

open class XYMultipleSeriesDataset {
    private val series = ArrayList<XYSeries>()

    val seriesCount: Int get() = series.size

    fun addSeries(series: XYSeries) {
        this.series.add(series)
    }

    fun getSeriesAt(index: Int): XYSeries = series[index]
    fun getSeries(): Array<XYSeries> = series.toTypedArray()
}
