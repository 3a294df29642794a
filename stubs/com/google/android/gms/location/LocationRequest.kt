// Stand-in for Google Play services location: LocationRequest, plain interval and priority settings.
package com.google.android.gms.location

class LocationRequest private constructor() {
    var interval = 3_600_000L
    var fastestInterval = 600_000L
    var priority = PRIORITY_HIGH_ACCURACY

    override fun toString() = "LocationRequest(interval=$interval, fastestInterval=$fastestInterval, priority=$priority)"

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100

        @JvmStatic
        fun create() = LocationRequest()
    }
}
