package com.privitra.networkstrength

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.widget.TextView
import com.privitra.networkstrength.activities.HistoryActivity
import com.privitra.networkstrength.activities.SpeedTestActivity
import com.privitra.networkstrength.roomdatabase.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SpeedTestScreenTest {
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun aRunSamplesPingThenDownloadAndUploadSavesTheResultAndOpensHistory() {
        LocalServer.start()
        Radios.wifi()
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(LocationManager::class.java)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val downloads = { LocalServer.paths.count { it.startsWith("/ndt/v7/download") } }
        val downloadsBefore = downloads()
        val screen = start<SpeedTestActivity>()
        screen.binding.btnStart.performClick()
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 12.5; longitude = 77.25 })

        screen.onBackPressed()
        assertEquals(screen.getString(R.string.stop_test_message), dialogText(R.id.message_text))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.no_button).performClick()

        val dao = AppDatabase.getInstance(app).savedDataDao()
        waitFor { dao.getAllSavedData().isNotEmpty() }
        val saved = dao.getAllSavedData().single()
        assertEquals(1, downloads() - downloadsBefore)
        assertTrue(saved.download.toDouble() > 0 && saved.upload.toDouble() > 0 && saved.ping.toDouble() > 0)
        assertEquals("12.5" to "77.25", saved.latitude to saved.longitude)
        assertEquals(1, saved.networkType)
        with(screen.binding) {
            assertTrue(llPingChart.childCount > 0 && llDownloadChart.childCount > 0 && llUploadChart.childCount > 0)
        }
        assertEquals(HistoryActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun withNoRadioOnTheInfoDialogShows() {
        app.getSystemService(WifiManager::class.java).isWifiEnabled = false
        val screen = start<SpeedTestActivity>()
        screen.binding.btnStart.performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.close_button).isShown)
    }

    @Test
    fun deniedLocationShowsThePermissionDialog() {
        Radios.wifi()
        val screen = start<SpeedTestActivity>()
        screen.binding.btnStart.performClick()
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        assertEquals(permissions.toList(), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())
        screen.onRequestPermissionsResult(1, permissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals(screen.getString(R.string.permission_required), dialogText(R.id.txtRequestMessage))
        assertEquals(screen.getString(R.string.location_permission_message), dialogText(R.id.txtPurposeMessage))
    }
}
