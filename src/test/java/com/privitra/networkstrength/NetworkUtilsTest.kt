/*
 * Checks the NetworkUtils helpers one at a time. The channel and network-type tables are tested as
 * pure mappings, and the radio, connectivity and permission checks by changing the shadowed system
 * state between assertions.
 */
package com.privitra.networkstrength

import ads.NetworkUtils
import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.provider.Settings
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class NetworkUtilsTest {
    @Test
    fun channelsFollowTheWifiBands() {
        // 2437 is channel (2437 - 2407) / 5 = 6 and 5180 is (5180 - 5000) / 5 = 36. 5955 lies in
        // the 6 GHz band and is (5955 - 5950) / 5 = 1. 2484 is the 2.4 GHz channel 14 exception,
        // and 3000 lies in no band, so it is expected as 0.
        assertEquals(
            listOf(1, 6, 13, 14, 36, 165, 1, 0),
            listOf(2412, 2437, 2472, 2484, 5180, 5825, 5955, 3000).map { NetworkUtils.channelFromFrequency(it) }
        )
    }

    @Test
    fun networkTypesAreNamedAsTheScreensShowThem() {
        val types = listOf(
            TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_GSM,
            TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_IWLAN, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_NR, TelephonyManager.NETWORK_TYPE_UNKNOWN
        )
        // Paired with the types by position: IWLAN is expected as LTE, UMTS as 3G, HSPA as H and
        // HSPA+ as H+.
        val names = listOf("EDGE", "3G", "GSM", "H", "LTE", "H+", "5G", "unknown")
        assertEquals(names, types.map { NetworkUtils.getNetworkTypeName(it) })
    }

    @Suppress("DEPRECATION")
    @Test
    fun radioStateIsReadFromTheSystem() {
        assertFalse(NetworkUtils.isAirplaneModeOn(app))
        // Written through Settings.System with the Global key, as the airplane-mode screen test
        // does.
        Settings.System.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        assertTrue(NetworkUtils.isAirplaneModeOn(app))

        app.getSystemService(WifiManager::class.java).isWifiEnabled = false
        assertFalse(NetworkUtils.isWifiEnabled(app))
        Radios.wifi()
        assertTrue(NetworkUtils.isWifiEnabled(app) && NetworkUtils.isWifiConnected(app))

        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // A mobile active network makes isWifiConnected false while Wi-Fi stays enabled.
        // isMobileDataConnected is expected true once the active network's capabilities also
        // report a cellular transport.
        Radios.network(ConnectivityManager.TYPE_MOBILE)
        assertFalse(NetworkUtils.isWifiConnected(app))
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        })
        assertTrue(NetworkUtils.isMobileDataConnected(app))
        goOffline()
        assertFalse(NetworkUtils.isConnected(app))
    }

    @Test
    fun coarseLocationCountsAsLocationAndPhoneNeedsItsOwnPermission() {
        // Coarse location alone is expected to satisfy the location check, and it does not grant
        // the phone permission.
        assertFalse(NetworkUtils.hasLocationPermission(app))
        grant(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertTrue(NetworkUtils.hasLocationPermission(app))
        assertFalse(NetworkUtils.hasPhonePermission(app))
        grant(Manifest.permission.READ_PHONE_STATE)
        assertTrue(NetworkUtils.hasPhonePermission(app))
    }
}
