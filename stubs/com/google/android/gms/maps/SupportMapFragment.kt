// Stand-in for Google Maps: SupportMapFragment, a plain Fragment that hands out one GoogleMap and draws nothing.
package com.google.android.gms.maps

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment

class SupportMapFragment : Fragment() {
    private val map by lazy { GoogleMap() }

    /** Posts onMapReady with this fragment's map, the same instance on every call. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}
