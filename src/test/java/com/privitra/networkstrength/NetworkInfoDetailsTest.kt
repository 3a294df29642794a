/*
 * Tests NetworkInfoDetailsActivity in each of its modes, chosen by the text of a string resource
 * passed as the widget-click extra: Wi-Fi, SIM 1 or SIM 2. Radios sets up the Wi-Fi connection and
 * SIM cells that the screens read, and the expected values below are the ones that setup supplies.
 * The Wi-Fi tests also count receivers registered for scan results, checking that one exists while
 * the screen is shown and none after it leaves or is destroyed.
 */
package com.privitra.networkstrength

import ads.ActivityConstants
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.view.View
import com.privitra.networkstrength.activities.NetworkInfoDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkInfoDetailsTest {
    /**
     * The extra holds the resource's text, not its id, so the screen compares strings to pick its
     * mode.
     */
    private fun details(mode: Int): NetworkInfoDetailsActivity = start(
        Intent(app, NetworkInfoDetailsActivity::class.java).putExtra(ActivityConstants.KEY_WIDGET_CLICK_ACTION, app.getString(mode))
    )

    /**
     * Counts the application's registered receivers whose filter includes the Wi-Fi scan-results
     * action.
     */
    private fun scanReceivers() = shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) }

    @Test
    fun wifiModeShowsTheConnectionAndBackUnregistersTheScanReceiver() {
        // Location is switched on before the Wi-Fi setup.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        Radios.wifi()
        val screen = details(R.string.wifi_details)
        // The texts are read in this fixed order, which the expected list below follows one for
        // one.
        val shown = with(screen.binding) {
            listOf(tvSsid, tvFrequency, tvLinkSpeed, tvChannel, tv5GhzBand, tvIpAddress, tvGateway, tvDns1, tvDns2, tvServerAddress, tvBssid)
                .map { it.text.toString() }
        }
        // The frequency and channel agree with the 2.4 GHz numbering: (2437 − 2407) / 5 = 6.
        assertEquals(
            listOf("Home", "2437 MHz", "72 Mbps", "6", "Supported", "192.168.1.20", "192.168.1.1", "8.8.8.8", "8.8.4.4", "192.168.1.1", "aa:bb:cc:dd:ee:ff"),
            shown
        )
        assertEquals("Wi-Fi info", screen.binding.toolbar.tvTitle.text.toString())
        // Exactly one scan receiver exists while the screen is shown, and none after back.
        assertEquals(1, scanReceivers())
        screen.onBackPressed()
        assertEquals(0, scanReceivers())
    }

    @Test
    fun simOneModeShowsTheLteCellAndOperator() {
        // One SIM with an LTE cell at −95 and operator "Carrier A". SIM 1 mode shows that cell's
        // fields, and the signal value equals the −95 given.
        Radios.sims(listOf(Radios.lte(-95)), "Carrier A")
        val screen = details(R.string.sim_one_details)
        with(screen.binding) {
            assertEquals(View.VISIBLE, llLteInfo.visibility)
            assertEquals(
                listOf("310/260", "1234", "-70", "-10", "15", "9", "20000 kHz"),
                listOf(tvLteMccMnc, tvCi, tvRssi, tvRsrq, tvRssnr, tvCqi, tvBandwidth).map { it.text.toString() }
            )
            assertEquals("SIM 1: Carrier A", tvNetworkName.text.toString())
            assertEquals("Network type LTE", tvNetworkType.text.toString())
            assertEquals("-95", tvSignalValue.text.toString())
            assertTrue(tvChannelNumber.isShown)
            assertEquals("2850", tvChannelNumber.text.toString())
        }
    }

    @Test
    fun simTwoModeShowsTheGsmCellAndOperator() {
        // Two SIMs. SIM 2 mode reads the second cell, GSM, and the second operator name, and hides
        // the LTE card.
        Radios.sims(listOf(Radios.lte(-95), Radios.gsm(-85)), "Carrier A", "Carrier B")
        val screen = details(R.string.sim_two_details)
        with(screen.binding) {
            assertEquals(View.VISIBLE, llGsmInfo.visibility)
            assertEquals(View.GONE, llLteInfo.visibility)
            assertEquals(listOf("310/410", "77", "12", "128"), listOf(tvMccMnc, tvCid, tvLac, tvChannelNumber).map { it.text.toString() })
            assertEquals("SIM 2: Carrier B", tvNetworkName.text.toString())
            assertEquals("Network type GSM", tvNetworkType.text.toString())
            assertEquals("SIM 2 info", toolbar.tvTitle.text.toString())
        }
    }

    @Test
    fun wifiModeShowsTheConnectionAgainAfterAReconnectAndDestroyUnregistersTheScanReceiver() {
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        Radios.wifi()
        // Built with no extra, and kept as a controller so that later broadcasts and the destroy
        // step act on the same instance.
        val controller = Robolectric.buildActivity(NetworkInfoDetailsActivity::class.java).setup()
        fun scan() { app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)); idle() }
        // Going offline and then delivering a scan broadcast hides the Wi-Fi card. Reconnecting as
        // "Office" and scanning again shows it with the new SSID.
        goOffline(); scan()
        assertEquals(View.GONE, controller.get().binding.llWifiInfo.visibility)
        Radios.wifi(ssid = "Office"); scan()
        assertEquals(View.VISIBLE, controller.get().binding.llWifiInfo.visibility)
        assertTrue(controller.get().binding.tvNetworkName.isShown)
        assertEquals("Office", controller.get().binding.tvSsid.text.toString())
        goOffline()
        // Destroying the screen, without a back press, also removes the scan receiver.
        controller.pause().stop().destroy()
        assertEquals(0, scanReceivers())
    }

    @Test
    fun simOneModeWithNoSimOrNoCellListShowsNoCellCard() {
        // No SIM at all hides the LTE card.
        Radios.sims(emptyList())
        assertEquals(View.GONE, details(R.string.sim_one_details).binding.llLteInfo.visibility)
        Radios.sims(listOf(Radios.lte(-95)), "Carrier A")
        // A null cell list on SIM 0 also hides the LTE card, but the operator name is still shown.
        shadowOf(Radios.sim(0)).setAllCellInfo(null)
        val screen = details(R.string.sim_one_details)
        assertEquals(View.GONE, screen.binding.llLteInfo.visibility)
        assertEquals("SIM 1: Carrier A", screen.binding.tvNetworkName.text.toString())
    }

    @Test
    fun simOneModeKeepsOneSignalListener() {
        Radios.sims(listOf(Radios.lte(-95)), "Carrier A")
        details(R.string.sim_one_details)
        // SIM 1 mode registers exactly one listener for signal-strength changes on the first SIM.
        assertEquals(1, Radios.listeners(Radios.sim(0), android.telephony.PhoneStateListener.LISTEN_SIGNAL_STRENGTHS))
    }
}
