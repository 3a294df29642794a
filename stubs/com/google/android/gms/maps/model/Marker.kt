// Stand-in for Google Maps: Marker, a plain record of a marker put on the map.
package com.google.android.gms.maps.model

class Marker(
    var position: LatLng,
    var zIndex: Float = 0f,
    var rotation: Float = 0f,
    val icon: BitmapDescriptor? = null,
) {
    var title: String? = null
    var snippet: String? = null

    override fun toString() = "Marker(position=$position, zIndex=$zIndex, title=$title)"
}
