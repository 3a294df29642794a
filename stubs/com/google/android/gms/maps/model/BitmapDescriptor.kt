// Stand-in for Google Maps: BitmapDescriptor and BitmapDescriptorFactory (resource ids only, nothing decoded).
package com.google.android.gms.maps.model

class BitmapDescriptor internal constructor(val resourceId: Int)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromResource(resourceId: Int) = BitmapDescriptor(resourceId)
}
