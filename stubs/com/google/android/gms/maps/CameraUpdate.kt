// Stand-in for Google Maps: CameraUpdate and CameraUpdateFactory (camera positions only).
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition

class CameraUpdate internal constructor(val cameraPosition: CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun newCameraPosition(cameraPosition: CameraPosition) = CameraUpdate(cameraPosition)
}
