/*
 * Tests the history list and the ping map against the Room database. save() inserts a result and
 * reads it back, and history() rebuilds the table and opens HistoryActivity. Rows are reached
 * through ListItemBinding, and the select-all state is read from the resource its drawable was
 * created from. The map tests start MapPingActivity with a bundle of results, take the GoogleMap
 * from the map fragment's async callback, and check markers, camera target and info windows.
 */
package com.privitra.networkstrength

import ads.AdStatusHolder
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.binding.ListItemBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.privitra.networkstrength.activities.HistoryActivity
import com.privitra.networkstrength.activities.MapPingActivity
import com.privitra.networkstrength.roomdatabase.AppDatabase
import com.privitra.networkstrength.roomdatabase.tables.SavedDataTable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HistoryAndMapTest {
    /**
     * A getter, so every access calls getInstance again instead of keeping a reference.
     */
    private val database get() = AppDatabase.getInstance(app)

    /**
     * Stores one result with fixed upload and ping values and the current time. Empty latitude and
     * longitude mean the result has no location. The value returned is the last row of
     * getAllSavedData after the insert, which is taken to be the one just saved.
     */
    private fun save(download: String, latitude: String = "", longitude: String = "") = SavedDataTable().apply {
        this.download = download; upload = "2"; ping = "15"; timestamp = System.currentTimeMillis()
        this.latitude = latitude; this.longitude = longitude
    }.let { database.testResultDao().insert(it); database.savedDataDao().getAllSavedData().last() }

    /**
     * Deletes every stored result first, so each test sees only its own rows, inserted in the
     * order given.
     */
    private fun history(vararg downloads: String): HistoryActivity {
        database.savedDataDao().deleteAll()
        downloads.forEach { save(it) }
        // Waits until the RecyclerView has laid out one child per result, so row(i) can be used
        // straight away.
        return start<HistoryActivity>().also { screen -> waitFor { screen.binding.recyclerView.childCount == downloads.size } }
    }

    private fun HistoryActivity.row(index: Int) = ListItemBinding.bind(binding.recyclerView.getChildAt(index))

    /**
     * Resource id the select-all icon was created from, compared below with the on and off
     * drawables.
     */
    private fun HistoryActivity.selectAllIcon() = shadowOf(binding.footerBinding.ivSelectAll.drawable).createdFromResId

    @Test
    fun listsResultsNewestFirstAndTapsSelectUntilAllAreSelected() {
        val screen = history("1", "2")
        // The list is newest first: "2" was saved after "1", so it is row 0.
        assertEquals(listOf("Download 2 Mbps", "Download 1 Mbps"), (0..1).map { screen.row(it).label2.text.toString() })
        // Selecting one of two rows shows the delete icon, while select-all stays off.
        screen.row(0).root.performClick()
        assertEquals(View.VISIBLE, screen.binding.footerBinding.ivDelete.visibility)
        assertEquals(R.drawable.ic_select_all_off, screen.selectAllIcon())
        // Once both rows are picked one by one, select-all turns on.
        screen.row(1).root.performClick()
        assertEquals(R.drawable.ic_select_all_on, screen.selectAllIcon())
        // Tapping select-all while everything is selected clears the selection, and a second tap
        // selects everything again.
        screen.binding.footerBinding.ivSelectAll.performClick()
        assertEquals(R.drawable.ic_select_all_off, screen.selectAllIcon())
        screen.binding.footerBinding.ivSelectAll.performClick()
        assertEquals(R.drawable.ic_select_all_on, screen.selectAllIcon())
    }

    @Test
    fun deleteAsksThenRemovesTheSelectedResultsAndAnEmptyListShowsItsMessage() {
        val screen = history("1", "2", "3")
        // With newest first, the rows are "3", "2", "1", so row 1 is "2". Deleting it leaves "1"
        // and "3" in the table.
        screen.row(1).root.performClick()
        screen.binding.footerBinding.ivDelete.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.delete_confirm_button).performClick()
        assertEquals(listOf("1", "3"), database.savedDataDao().getAllSavedData().map { it.download })
        assertEquals(2, screen.binding.recyclerView.childCount)
        // Selecting both remaining rows and deleting them empties the list, which shows the
        // empty-list message.
        screen.row(0).root.performClick()
        screen.row(1).root.performClick()
        screen.binding.footerBinding.ivDelete.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.delete_confirm_button).performClick()
        val message = screen.findViewById<TextView>(R.id.tv_empty_message)
        assertTrue(message.isShown)
        assertEquals("No history found", message.text.toString())
    }

    @Test
    fun backWithASelectionFirstClearsItThenLeaves() {
        val screen = history("1")
        screen.row(0).root.performClick()
        // The first back press only clears the selection, which hides the delete icon. The second
        // back press finishes the screen.
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        assertEquals(View.INVISIBLE, screen.binding.footerBinding.ivDelete.visibility)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun mapOpensWithTheSelectionAndBackThenReturnsTheResultKey() {
        val screen = history("1", "2")
        // Row 0 is the newer result, "2", so the selection passed to the map holds just that
        // result.
        screen.row(0).root.performClick()
        screen.binding.footerBinding.ivMap.performClick()
        val map = shadowOf(screen).nextStartedActivity
        assertEquals(MapPingActivity::class.java.name, map.component!!.className)
        val bundle = map.getBundleExtra("BUNDLE")!!
        assertTrue(bundle.getBoolean("isSpeedTestMap"))
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        assertEquals(listOf("2"), (bundle.getSerializable("SELECTED_PING") as ArrayList<SavedDataTable>).map { it.download })
        screen.onBackPressed()
        // Leaving history returns RESULT_OK with an extra whose name and value are both the result
        // key.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(AdStatusHolder.getResultKey(), shadowOf(screen).resultIntent.getStringExtra(AdStatusHolder.getResultKey()))
    }

    /**
     * Passes the results in the same bundle layout the history screen builds. The map is captured
     * from getMapAsync, and idle() lets the callback run, so `map!!` throws if the map never
     * arrived.
     */
    private fun pingMap(vararg pings: SavedDataTable): Pair<MapPingActivity, GoogleMap> {
        val bundle = Bundle().apply { putBoolean("isSpeedTestMap", true); putSerializable("SELECTED_PING", arrayListOf(*pings)) }
        val screen = start<MapPingActivity>(Intent(app, MapPingActivity::class.java).putExtra("BUNDLE", bundle))
        var map: GoogleMap? = null
        (screen.supportFragmentManager.findFragmentById(R.id.fragment_container) as SupportMapFragment).getMapAsync { map = it }
        idle()
        return screen to map!!
    }

    @Test
    fun pingMapMarksEachResultWithCoordinatesAndRecentresOnTheLast() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        // The middle result has empty coordinates and gets no marker, so two markers remain. The
        // camera ends on the last located result.
        val (screen, map) = pingMap(save("1", "12.5", "77.25"), save("2"), save("3", "13.0", "78.0"))
        assertEquals(listOf(LatLng(12.5, 77.25), LatLng(13.0, 78.0)), map.markers.map { it.position })
        assertEquals(LatLng(13.0, 78.0), map.cameraPosition.target)
        // Moves the camera away to (0, 0) so the icon click below must visibly recentre it on
        // (13.0, 78.0).
        map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(
            com.google.android.gms.maps.model.CameraPosition.Builder().target(LatLng(0.0, 0.0)).build()))
        screen.binding.icon.performClick()
        assertEquals(LatLng(13.0, 78.0), map.cameraPosition.target)
        // The info window of the first marker is built from the ListItemBinding layout and shows
        // that marker's result.
        val window = ListItemBinding.bind(map.infoWindowAdapter!!.getInfoContents(map.markers[0])!!)
        assertEquals("Download 1 Mbps", window.label2.text.toString())
        assertEquals(View.GONE, screen.binding.progressBar.visibility)
    }

    @Test
    fun pingMarkerWindowShowsItsOwnResultWhereTwoShareASpot() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        val older = save("3.3", "40.4168", "-3.7038")
        // A newer result is stored at the same coordinates but not passed to the map. The single
        // marker's window must still show 3.3, not 88.8.
        save("88.8", "40.4168", "-3.7038")
        val (_, map) = pingMap(older)
        val window = ListItemBinding.bind(map.infoWindowAdapter!!.getInfoContents(map.markers.single())!!)
        assertEquals("Download 3.3 Mbps", window.label2.text.toString())
    }

    @Test
    fun pingMapWithoutLocationPermissionStillMarksThePings() {
        // No location permission is granted here. The pings are still marked and the progress bar
        // is still hidden.
        val (screen, map) = pingMap(save("1", "12.5", "77.25"))
        assertEquals(listOf(LatLng(12.5, 77.25)), map.markers.map { it.position })
        assertEquals(View.GONE, screen.binding.progressBar.visibility)
    }
}
