// Stand-in for Google Maps: UiSettings, plain switches of the map's controls.
package com.google.android.gms.maps

class UiSettings internal constructor() {
    var isMyLocationButtonEnabled = true
    var isCompassEnabled = true
    var isMapToolbarEnabled = true
}
