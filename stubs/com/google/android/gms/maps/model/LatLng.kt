// Stand-in for Google Maps: LatLng, a latitude/longitude pair in degrees.
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)
