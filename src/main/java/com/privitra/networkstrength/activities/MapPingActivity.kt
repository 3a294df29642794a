/*
 * Shows saved speed-test pings as markers on a Google map. onCreate calls init, which loads an
 * interstitial ad, wires the back and icon clicks, sets the footer title, reads the "BUNDLE" extra
 * and asks for the map asynchronously. Markers are drawn only in onMapReady, so the mode flag and
 * ping list must already be read by then. Each placed marker updates lastLocation and animates the
 * camera, which leaves the view on the last drawn ping.
 */
package com.privitra.networkstrength.activities

import ads.AdHelper
import adapters.PingInfoWindowAdapter
import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import callbacks.ActivityBinder
import com.privitra.networkstrength.R
import com.privitra.networkstrength.databinding.ActivityMapPingBinding
import com.privitra.networkstrength.roomdatabase.tables.SavedDataTable
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class MapPingActivity : BillingAdActivity<ActivityMapPingBinding>(ActivityMapPingBinding::inflate),
    ActivityBinder, View.OnClickListener, OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener{

    //region VARIABLES
    private var map: GoogleMap?= null
    private var lastLocation: Location? = null
    private var speedTestMode = false
    /**
     * Stays empty unless the bundle turns speed-test mode on, in which case it is replaced by the
     * passed list.
     */
    private var pings = arrayListOf<SavedDataTable>()


    //endregion

    //region INIT
    private fun init() {
        AdHelper.loadInterstitialAd(this)
        setClickListeners()
        setUpToolbar()
        readExtrasAndLoadMap()
    }


    private fun setUpToolbar() {
        binding.footerBinding.backButton.visibility = View.VISIBLE
        binding.footerBinding.backButton.setImageResource(R.drawable.ic_back)
        binding.footerBinding.title.text = getString(R.string.ping_map_title)
    }

    private fun setClickListeners() {
        binding.footerBinding.backButton.setOnClickListener(this)
        binding.icon.setOnClickListener(this)
    }

    private fun readExtrasAndLoadMap() {
        intent.getBundleExtra("BUNDLE")?.let {
            speedTestMode = it.getBoolean("isSpeedTestMap", false)
            // Pings are read only when the flag is true; otherwise the list stays empty and
            // onMapReady draws nothing.
            if (speedTestMode) pings = (it.getSerializable("SELECTED_PING") as ArrayList<SavedDataTable>)
        }
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as SupportMapFragment?)?.getMapAsync(this)
    }
    //endregion

    private fun addPingMarker(latitude: Double, longitude: Double, order: Int){
        val latLng = LatLng(latitude, longitude)
        val options = MarkerOptions().apply {
            position(latLng)
            // Stacking follows the ping's order, so a marker with order 3 draws above one with
            // order 1 where they overlap.
            zIndex(order.toFloat())
            icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_ping_marker))
            rotation(0f)
        }

        map?.addMarker(options)
        // Only the coordinates are set, so bearing stays 0 and the camera faces north.
        val location = Location("").apply {
            this.latitude = latitude
            this.longitude = longitude
        }
        lastLocation = location
        // Every call animates the camera, so with several pings each move supersedes the last and
        // the view settles on the final ping in the list.
        moveCameraTo(location.bearing.toDouble(), location)
    }

    private fun moveCameraTo(heading: Double, location: Location){
        val newCameraPosition = CameraPosition.Builder()
            .target(LatLng(location.latitude, location.longitude))
            .bearing(heading.toFloat())
            .zoom(16f)
            .build()
        // Reached only from marker placement in onMapReady or from a non-null lastLocation, both
        // of which happen after map is assigned.
        map!!.animateCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition))
    }
    //region OVERRIDES
    override fun getCompletionCallback(): ActivityBinder = this

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        // The ad is shown after the default back handling has run.
        AdHelper.showInterstitialAd(this)
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.ivBack-> onBackPressed()
            // Does nothing until a marker has been placed, because lastLocation is null before
            // that.
            R.id.host_icon -> lastLocation?.let { moveCameraTo(it.bearing.toDouble(), it) }
        }
    }

    /**
     * Loads another interstitial each time the binder reports completion.
     */
    override fun onComplete() {
        AdHelper.loadInterstitialAd(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.map = googleMap
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL)
        googleMap.uiSettings.isMyLocationButtonEnabled = true
        // Only the my-location layer needs fine or coarse location permission; the saved pings
        // are drawn without it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION
            )   == PackageManager.PERMISSION_GRANTED) {
            // Even with permission, the layer is switched off here and only the button listener is
            // attached.
            map?.isMyLocationEnabled = false
            map?.setOnMyLocationButtonClickListener(this)
        }
        map?.uiSettings?.isCompassEnabled = false
        map?.uiSettings?.isMapToolbarEnabled = false
        // The adapter gets the same mode flag that was read from the extras.
        googleMap.setInfoWindowAdapter(PingInfoWindowAdapter(applicationContext, speedTestMode))
        if (speedTestMode){
            pings.forEach {
                // Both coordinates are needed to place a marker
                if (it.scanLatitude.isNotEmpty() && it.scanLongitude.isNotEmpty()){
                    // The coordinates are stored as text and parsed here, and the order field sets
                    // the marker's stacking.
                    addPingMarker(it.scanLatitude.toDouble(), it.scanLongitude.toDouble(), it.order)
                }
            }
        }
        // Hidden in both modes, once any markers have been added.
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Returning false lets the map run its default centering on the user's location.
     */
    override fun onMyLocationButtonClick(): Boolean = false
}
//endregion
