// Stand-in for Google Maps: CameraPosition (target, zoom, bearing) and its Builder.
package com.google.android.gms.maps.model

/**
 * Has no tilt, which the real CameraPosition and its Builder carry.
 */
data class CameraPosition(val target: LatLng, val zoom: Float, val bearing: Float) {
    class Builder {
        private var target: LatLng? = null
        private var zoom = 0f
        private var bearing = 0f

        fun target(target: LatLng) = apply { this.target = target }

        fun zoom(zoom: Float) = apply { this.zoom = zoom }

        fun bearing(bearing: Float) = apply { this.bearing = bearing }

        fun build() = CameraPosition(requireNotNull(target) { "CameraPosition needs a target" }, zoom, bearing)
    }
}
