/*
 * Runs the speed test screen end to end under Robolectric. startRun turns on Wi-Fi, grants and
 * enables GPS location, empties the saved-data table and presses start. Each test then follows the
 * run through the dao, the recorded server paths and the shadowed location manager, using waitFor
 * or idles with sleeps until a record appears or enough time has passed. The last two tests press
 * start without those conditions and check the dialogs shown instead.
 */
package com.privitra.networkstrength

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import com.privitra.networkstrength.activities.HistoryActivity
import com.privitra.networkstrength.activities.SpeedTestActivity
import com.privitra.networkstrength.roomdatabase.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SpeedTestScreenTest {
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    private val locations get() = app.getSystemService(LocationManager::class.java)
    /**
     * Fetched anew on each read, so every access goes through AppDatabase.getInstance.
     */
    private val dao get() = AppDatabase.getInstance(app).savedDataDao()

    /** A speed test screen with Wi-Fi on, location granted and nothing saved, whose run has started. */
    private fun startRun(): ActivityController<SpeedTestActivity> {
        LocalServer.start()
        Radios.wifi()
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Emptying the table lets the single() and isEmpty() checks count only this run's record.
        dao.deleteAll()
        return Robolectric.buildActivity(SpeedTestActivity::class.java).setup().also { it.get().binding.btnStart.performClick() }
    }

    @Test
    fun aRunSamplesPingThenDownloadAndUploadSavesTheResultAndOpensHistory() {
        // Measured before the run, so only paths recorded during it are checked below.
        val pathsBefore = LocalServer.paths.size
        val screen = startRun().get()
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 12.5; longitude = 77.25 })

        // Back during a run asks whether to stop. Pressing No keeps the run going.
        screen.onBackPressed()
        assertEquals(screen.getString(R.string.stop_test_message), dialogText(R.id.message_text))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.no_button).performClick()

        waitFor { dao.getAllSavedData().isNotEmpty() }
        val saved = dao.getAllSavedData().single()
        val run = LocalServer.paths.drop(pathsBefore)
        assertEquals(1, run.count { it.startsWith("/ndt/v7/download") })
        // Every request to the bare path is expected before the first download request, and
        // exactly one download is made.
        assertTrue(run.indexOfFirst { it.startsWith("/ndt/v7/download") } > run.lastIndexOf("/"))
        assertTrue(saved.download.toDouble() > 0 && saved.upload.toDouble() > 0 && saved.ping.toDouble() > 0)
        // The simulated coordinates are expected to be stored as the strings 12.5 and 77.25.
        assertEquals("12.5" to "77.25", saved.latitude to saved.longitude)
        // 1 is the value of ConnectivityManager.TYPE_WIFI, the type that Radios.wifi made active.
        assertEquals(1, saved.networkType)
        assertTrue(shadowOf(locations).locationUpdateListeners.isEmpty())
        with(screen.binding) {
            assertTrue(llPingChart.childCount > 0 && llDownloadChart.childCount > 0 && llUploadChart.childCount > 0)
        }
        assertEquals(HistoryActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun aRunEndingInTheBackgroundIsSavedAndOffersTestAgainOnReturn() {
        // The screen goes to the background right after start. waitFor then shows that the run
        // still finishes and saves.
        val run = startRun().pause().stop()
        waitFor { dao.getAllSavedData().isNotEmpty() }
        run.restart().start().resume()
        idle(1_000)
        // On return the screen is expected to offer Test Again and History, instead of opening
        // History itself.
        assertEquals(View.VISIBLE, run.get().binding.btnTestAgain.visibility)
        assertEquals(View.VISIBLE, run.get().binding.toolbar.ivHistory.visibility)
        assertNull(shadowOf(run.get()).nextStartedActivityForResult)
    }

    @Test
    fun confirmingExitDuringARunStopsItSoNothingIsSavedOrOpened() {
        val run = startRun()
        run.get().onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.yes_button).performClick()
        run.pause().stop().destroy()
        // 400 rounds of 25 ms give ten seconds of sleep, plus the idles.
        repeat(400) { idle(); Thread.sleep(25) } // longer than a whole run takes
        assertTrue(dao.getAllSavedData().isEmpty())
        assertNull(shadowOf(run.get()).nextStartedActivityForResult)
        assertTrue(shadowOf(locations).locationUpdateListeners.isEmpty())
    }

    @Test
    fun withNoRadioOnTheInfoDialogShows() {
        // Wi-Fi is off and no SIM is set up, so start is expected to show the info dialog with its
        // close button.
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
        // The denial is delivered by calling onRequestPermissionsResult directly.
        screen.onRequestPermissionsResult(1, permissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals(screen.getString(R.string.permission_required), dialogText(R.id.txtRequestMessage))
        assertEquals(screen.getString(R.string.location_permission_message), dialogText(R.id.txtPurposeMessage))
    }
}
