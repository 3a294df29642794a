package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.ListItemBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.privitra.networkstrength.roomdatabase.AppDatabase

/**
 * The info window of a ping marker on the speed-test map: the saved result whose order the map
 * gave the marker as its zIndex. Other maps keep the default window.
 */
class PingInfoWindowAdapter(private val context: Context, private val speedTestMode: Boolean) :
    GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View? {
        if (!speedTestMode) return null
        val result = AppDatabase.getInstance(context).savedDataDao().getAllSavedData().firstOrNull {
            it.order.toFloat() == marker.zIndex
        } ?: return null
        val binding = ListItemBinding.inflate(LayoutInflater.from(context))
        bindResult(binding, result, context)
        return binding.root
    }
}
