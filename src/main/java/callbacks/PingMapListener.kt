package callbacks

import com.privitra.networkstrength.roomdatabase.tables.SavedDataTable

/**
 * Opens the given saved results on the ping map.
 */
interface PingMapListener {
    fun openPingsOnMap(lstPing: ArrayList<SavedDataTable>)
}
