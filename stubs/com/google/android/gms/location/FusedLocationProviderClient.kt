// Stand-in for Google Play services location: FusedLocationProviderClient, answered from the platform
// LocationManager (GPS, plus network when enabled), which Robolectric's ShadowLocationManager can feed.
// The LocationManager used is the application context's, so a test feeds
// shadowOf(application.getSystemService(LocationManager::class.java)).
package com.google.android.gms.location

import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.util.Log

class FusedLocationProviderClient internal constructor(context: Context) {
    private val locationManager = (context.applicationContext ?: context).getSystemService(LocationManager::class.java)
    private val listeners = mutableMapOf<LocationCallback, LocationListener>()

    /** Forwards each fix to the callback on the looper; without location permission nothing is registered. */
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper) {
        removeLocationUpdates(callback)
        val listener = LocationListener { callback.onLocationResult(LocationResult(listOf(it))) }
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f, listener, looper)
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, request.interval, 0f, listener, looper)
            }
            listeners[callback] = listener
        } catch (e: SecurityException) {
            locationManager.removeUpdates(listener)
            Log.w(TAG, "requestLocationUpdates: no location permission", e)
        } catch (e: IllegalArgumentException) {
            locationManager.removeUpdates(listener)
            Log.w(TAG, "requestLocationUpdates: no such provider", e)
        }
    }

    fun removeLocationUpdates(callback: LocationCallback) {
        listeners.remove(callback)?.let { locationManager.removeUpdates(it) }
    }

    private companion object {
        const val TAG = "FusedLocation"
    }
}
