// Stand-in for Google Play services location: LocationCallback (empty by default).
package com.google.android.gms.location

open class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}
