package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.ListItemBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.privitra.networkstrength.roomdatabase.AppDatabase

/**
 * The info window of a ping marker on the speed-test map: the saved result at the marker's
 * position, newest first where several share it. Other maps keep the default window.
 */
class PingInfoWindowAdapter(private val context: Context, private val speedTestMode: Boolean) :
    GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View? {
        if (!speedTestMode) return null
        val result = AppDatabase.getInstance(context).savedDataDao().getAllSavedData().lastOrNull {
            it.scanLatitude.toDoubleOrNull() == marker.position.latitude &&
                    it.scanLongitude.toDoubleOrNull() == marker.position.longitude
        } ?: return null
        val binding = ListItemBinding.inflate(LayoutInflater.from(context))
        bindResult(binding, result, context)
        return binding.root
    }
}
