// Stand-in for Google Maps: GoogleMap, which draws nothing and only keeps what the app sets on it.
package com.google.android.gms.maps

import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap internal constructor() {
    val uiSettings = UiSettings()
    var isMyLocationEnabled = false
    var mapType = MAP_TYPE_NORMAL
        private set
    var infoWindowAdapter: InfoWindowAdapter? = null
        private set
    var onMyLocationButtonClickListener: OnMyLocationButtonClickListener? = null
        private set
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f)
        private set
    private val addedMarkers = mutableListOf<Marker>()
    /** The markers added so far, oldest first. */
    val markers: List<Marker> get() = addedMarkers.toList()

    fun interface OnMyLocationButtonClickListener {
        fun onMyLocationButtonClick(): Boolean
    }

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }

    fun setMapType(type: Int) {
        mapType = type
    }

    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) {
        infoWindowAdapter = adapter
    }

    fun setOnMyLocationButtonClickListener(listener: OnMyLocationButtonClickListener?) {
        onMyLocationButtonClickListener = listener
    }

    /** Records and returns a marker built from the options, which must have a position. */
    fun addMarker(options: MarkerOptions): Marker? {
        val position = requireNotNull(options.position) { "MarkerOptions has no position" }
        return Marker(position, options.zIndex, options.rotation, options.icon).also { addedMarkers += it }
    }

    /** Moves the camera at once (no animation). */
    fun animateCamera(update: CameraUpdate) {
        cameraPosition = update.cameraPosition
    }

    companion object {
        const val MAP_TYPE_NORMAL = 1
    }
}
