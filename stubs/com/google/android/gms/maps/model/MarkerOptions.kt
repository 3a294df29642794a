// Stand-in for Google Maps: MarkerOptions, a builder whose values stay readable.
package com.google.android.gms.maps.model

class MarkerOptions {
    var position: LatLng? = null
        private set
    var zIndex = 0f
        private set
    var icon: BitmapDescriptor? = null
        private set
    var rotation = 0f
        private set

    fun position(latLng: LatLng) = apply { position = latLng }

    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }

    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }

    fun rotation(rotation: Float) = apply { this.rotation = rotation }
}
