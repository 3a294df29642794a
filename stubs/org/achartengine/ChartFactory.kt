// Stand-in for org.achartengine.ChartFactory: builds line chart views.
package org.achartengine

import android.content.Context
import org.achartengine.model.XYMultipleSeriesDataset
import org.achartengine.renderer.XYMultipleSeriesRenderer

object ChartFactory {
    /** The dataset and renderer must have one series renderer per series, in the same order. */
    @JvmStatic
    fun getLineChartView(context: Context, dataset: XYMultipleSeriesDataset, renderer: XYMultipleSeriesRenderer): GraphicalView {
        require(dataset.seriesCount == renderer.seriesRendererCount) {
            "Dataset has ${dataset.seriesCount} series but the renderer has ${renderer.seriesRendererCount}"
        }
        return GraphicalView(context, dataset, renderer)
    }
}
