/*
 * Drives the network info screen under Robolectric. Each test first shapes what the shadowed
 * Wi-Fi, connectivity, subscription and telephony services report, then starts the activity and
 * checks its bound views, colors, dialogs and started intents. Radios builds that radio state:
 * wifi and network set the active connection, lte, gsm and wcdma build registered cells, and sims
 * hands those cells to per-SIM managers that sim and listeners look up again later. Most tests
 * arrange the radios before networkInfo starts the screen. The refresh and signal-strength tests
 * change them afterwards to check that the screen picks up the new state.
 */
package com.privitra.networkstrength

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.provider.Settings
import android.telephony.CellInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.View
import ads.ActivityConstants
import androidx.core.content.ContextCompat
import com.privitra.networkstrength.activities.NetworkInfoActivity
import com.privitra.networkstrength.activities.NetworkInfoDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.CellIdentityGsmBuilder
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellIdentityWcdmaBuilder
import org.robolectric.shadows.CellInfoGsmBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.CellInfoWcdmaBuilder
import org.robolectric.shadows.CellSignalStrengthGsmBuilder
import org.robolectric.shadows.CellSignalStrengthLteBuilder
import org.robolectric.shadows.CellSignalStrengthNrBuilder
import org.robolectric.shadows.CellSignalStrengthWcdmaBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.shadows.SignalStrengthBuilder
import org.robolectric.util.ReflectionHelpers

/** Radios as the shadows report them: Wi-Fi, up to two SIMs and their cells. */
object Radios {
    /**
     * Leaves Wi-Fi enabled and connected with the given SSID, frequency and RSSI, plus a fixed
     * link speed, BSSID, address and DHCP record. Calling it again replaces the connection info,
     * which the refresh test relies on.
     */
    @Suppress("DEPRECATION")
    fun wifi(ssid: String = "Home", frequency: Int = 2437, rssi: Int = -60) {
        val wifiManager = app.getSystemService(WifiManager::class.java)
        wifiManager.isWifiEnabled = true
        shadowOf(wifiManager).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID(ssid); shadowOf(it).setFrequency(frequency); shadowOf(it).setRssi(rssi)
            shadowOf(it).setLinkSpeed(72); shadowOf(it).setBSSID("aa:bb:cc:dd:ee:ff")
            shadowOf(it).setInetAddress(java.net.InetAddress.getByName("192.168.1.20"))
        })
        shadowOf(wifiManager).setDhcpInfo(DhcpInfo().apply {
            ipAddress = 0x1401A8C0; gateway = 0x0101A8C0; dns1 = 0x08080808; dns2 = 0x04040808; serverAddress = 0x0101A8C0
        })
        shadowOf(wifiManager).setIs5GHzBandSupported(true)
        // Wi-Fi is marked as the active network last, so the connectivity checks agree with what
        // the Wi-Fi manager reports.
        network(ConnectivityManager.TYPE_WIFI)
    }

    /**
     * Replaces the active network with a connected, available one of the given ConnectivityManager
     * type and subtype 0. goOffline clears it to null instead.
     */
    @Suppress("DEPRECATION")
    fun network(type: Int) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
    )

    /**
     * Only the RSRP takes the given dBm, and the RSSI stays at -70. The screen tests expect the
     * RSRP, not the RSSI, as the displayed number: lte(-115) is shown as -115.
     */
    fun lte(dbm: Int) = CellInfoLteBuilder.newBuilder().setRegistered(true)
        .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("310").setMnc("260").setCi(1234).setEarfcn(2850).setBandwidth(20000).build())
        .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(dbm).setRssi(-70).setRsrq(-10).setRssnr(15).setCqi(9).build())
        .build()

    /**
     * Only the RSSI varies. A reading below -113, such as -120, is expected on screen as -113.
     */
    fun gsm(rssi: Int) = CellInfoGsmBuilder.newBuilder().setRegistered(true)
        .setCellIdentity(CellIdentityGsmBuilder.newBuilder().setMcc("310").setMnc("410").setCid(77).setLac(12).setArfcn(128).build())
        .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())
        .build()

    /**
     * Only the RSCP varies. The screen test expects a cell built here to be labelled EDGE and
     * shown with this RSCP.
     */
    fun wcdma(rscp: Int) = CellInfoWcdmaBuilder.newBuilder().setRegistered(true)
        .setCellIdentity(CellIdentityWcdmaBuilder.newBuilder().setMcc("310").setMnc("410").setCid(88).setLac(13).setUarfcn(10700).build())
        .setCellSignalStrength(CellSignalStrengthWcdmaBuilder.newBuilder().setRscp(rscp).build())
        .build()

    /** One SIM per operator name, in slots 0, 1...; every SIM's manager reports all the cells. */
    fun sims(cells: List<CellInfo>, vararg operators: String) {
        // sims grants phone and both location permissions itself, so every test that calls it also
        // runs with location granted.
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val telephony = app.getSystemService(TelephonyManager::class.java)
        // Subscription ids run 1, 2... and slots run 0, 1.... The MNC is built from the slot, so
        // slot 0 gets 260 and slot 1 gets 261. An empty operator list leaves an empty active list
        // and registers no per-SIM managers.
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfoList(operators.indices.map {
            SubscriptionInfoBuilder.newBuilder().setId(it + 1).setSimSlotIndex(it).setMcc("310").setMnc("26$it").buildSubscriptionInfo()
        })
        operators.forEachIndexed { slot, operator ->
            val simTelephony = Shadow.newInstanceOf(TelephonyManager::class.java)
            // All SIMs share one cell list, so with two operators each manager reports both the
            // LTE and the GSM cell.
            shadowOf(simTelephony).setAllCellInfo(cells)
            shadowOf(simTelephony).setSimOperatorName(operator)
            shadowOf(telephony).setTelephonyManagerForSubscriptionId(slot + 1, simTelephony)
        }
    }

    /** The manager of the SIM in the given slot, as Radios.sims registered it. */
    fun sim(slot: Int): TelephonyManager = app.getSystemService(TelephonyManager::class.java).createForSubscriptionId(slot + 1)

    /** How many listeners are registered on the manager for the given events. */
    fun listeners(telephony: TelephonyManager, events: Int) =
        ReflectionHelpers.getField<Map<*, Int>>(shadowOf(telephony), "phoneStateRegistrations").values.count { it and events != 0 }
}

/**
 * Robolectric resets the environment for each test, so any radio, permission or setting a test
 * does not arrange is absent.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkInfoTest {
    /**
     * Setup runs the activity through create, start and resume. The 500 ms idle then runs
     * main-looper work posted within that delay.
     */
    private fun networkInfo(): NetworkInfoActivity = start<NetworkInfoActivity>().also { idle(500) }

    /**
     * Resolves a color resource against the screen so it can be compared with a ring's
     * progressBarColor int.
     */
    private fun NetworkInfoActivity.color(id: Int) = ContextCompat.getColor(this, id)

    @Test
    fun wifiCardShowsSsidWithoutQuotesChannelAndRssi() {
        Radios.wifi()
        val screen = networkInfo()
        assertEquals(View.VISIBLE, screen.binding.cardThree.visibility)
        // The SSID set on the shadow is expected without quotes.
        assertEquals("Home", screen.binding.label1.text.toString())
        // 2437 MHz maps to channel (2437 - 2407) / 5 = 6.
        assertEquals("Channel 6", screen.binding.label2.text.toString())
        assertEquals("-60", screen.binding.label6.text.toString())
        // The default -60 dBm is expected in the strong color.
        assertEquals(screen.color(R.color.signal_strong), screen.binding.progressRing3.progressBarColor)
    }

    @Test
    fun twoSimsShowOperatorTypeAndDbmWithOutOfRangeGsmAsFloor() {
        // Both managers list the LTE and the GSM cell alike. SIM 1 is expected to show the LTE
        // cell at -115 in the medium color, and SIM 2 the GSM cell.
        Radios.sims(listOf(Radios.lte(-115), Radios.gsm(-120)), "Carrier A", "Carrier B")
        val screen = networkInfo()
        with(screen.binding) {
            assertEquals(View.VISIBLE, cardOne.visibility)
            assertEquals(View.VISIBLE, cardTwo.visibility)
            assertEquals("SIM 1: Carrier A", label5.text.toString())
            assertEquals("Network type: LTE", label3.text.toString())
            assertEquals("-115", simOneSignalText.text.toString())
            assertEquals(screen.color(R.color.signal_medium), progressRing1.progressBarColor)
            assertEquals("SIM 2: Carrier B", label7.text.toString())
            assertEquals("Network type: GSM", label8.text.toString())
            // The GSM cell reported -120, which lies below this floor, so it is expected at -113
            // rather than as reported.
            assertEquals("-113", simTwoSignalText.text.toString())
        }
    }

    @Test
    fun oneSimOnWcdmaIsShownAsEdgeInItsSlotOnly() {
        // A single operator registers only slot 0, so the second card is expected to be gone. The
        // WCDMA cell is expected to be named EDGE, with its -95 RSCP as the reading.
        Radios.sims(listOf(Radios.wcdma(-95)), "Carrier A")
        val screen = networkInfo()
        assertEquals(View.VISIBLE, screen.binding.cardOne.visibility)
        assertEquals(View.GONE, screen.binding.cardTwo.visibility)
        assertEquals("Network type: EDGE", screen.binding.label3.text.toString())
        assertEquals("-95", screen.binding.simOneSignalText.text.toString())
    }

    @Test
    fun noSimAndNoNetworkShowsTheNoConnectionIconAndLabel() {
        // No operators gives an empty subscription list, though sims still grants the permissions.
        // goOffline then removes the active network too.
        Radios.sims(emptyList())
        goOffline()
        val screen = networkInfo()
        assertEquals(View.VISIBLE, screen.binding.icon3.visibility)
        assertEquals(View.VISIBLE, screen.binding.label4.visibility)
        assertEquals(View.GONE, screen.binding.cardOne.visibility)
    }

    @Test
    fun airplaneModeHidesTheCells() {
        Radios.sims(listOf(Radios.lte(-95)), "Carrier A")
        // The device answers the System read of this key from Global; Robolectric keeps the two apart.
        @Suppress("DEPRECATION")
        Settings.System.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        // With airplane mode on, the SIM card and the refresh icon are expected to be hidden and
        // the no-connection label shown, even though a cell is registered.
        val screen = networkInfo()
        assertEquals(View.GONE, screen.binding.cardOne.visibility)
        assertEquals(View.GONE, screen.binding.footerBinding.endIcon.visibility)
        assertEquals(View.VISIBLE, screen.binding.label4.visibility)
    }

    @Test
    fun refreshReadsTheNetworkAgainAfterHalfASecond() {
        Radios.wifi()
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = networkInfo()
        // The screen has already read Wi-Fi once. This switches to a 5 GHz network, where 5180 MHz
        // maps to channel (5180 - 5000) / 5 = 36.
        Radios.wifi(ssid = "Office", frequency = 5180)
        screen.binding.footerBinding.endIcon.performClick()
        // Right after the click the Wi-Fi card is hidden. The new values appear only once the main
        // looper has advanced 500 ms.
        assertEquals(View.GONE, screen.binding.cardThree.visibility)
        idle(500)
        assertEquals("Office", screen.binding.label1.text.toString())
        assertEquals("Channel 36", screen.binding.label2.text.toString())
    }

    @Test
    fun cardsOpenTheDetailsInTheirModeOnceLocationIsGranted() {
        Radios.sims(listOf(Radios.lte(-95)), "Carrier A")
        val screen = networkInfo()
        // sims granted location, so the card click is expected to open the details screen
        // directly, with the card's mode string under KEY_WIDGET_CLICK_ACTION.
        screen.binding.layoutOne.performClick()
        // nextStartedActivity removes the intent it returns, so the later call reads the Wi-Fi
        // card's start and not SIM 1's again.
        val simOne = org.robolectric.Shadows.shadowOf(screen).nextStartedActivity
        assertEquals(NetworkInfoDetailsActivity::class.java.name, simOne.component!!.className)
        assertEquals(screen.getString(R.string.sim_one_details), simOne.getStringExtra(ActivityConstants.KEY_WIDGET_CLICK_ACTION))
        screen.binding.layoutThree.performClick()
        assertEquals(screen.getString(R.string.wifi_details), shadowOf(screen).nextStartedActivity.getStringExtra(ActivityConstants.KEY_WIDGET_CLICK_ACTION))
    }

    @Test
    fun withoutLocationACardAsksFirstThenOpensItsDetailsOnReturn() {
        // Neither sims nor grant is called, so location is denied and the card click is expected
        // to show a dialog instead of the details.
        val screen = networkInfo()
        screen.binding.layoutTwo.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        dialog.findViewById<View>(R.id.ok_button).performClick()
        // The OK button is expected to open the app's settings page for a result.
        val settings = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        // receiveResult delivers the result to the activity under the request code of that intent.
        // In the AppCompatActivity stub, onActivityResult passes it to the registered callback. A
        // canceled result with no data is still expected to lead to the SIM 2 details.
        shadowOf(screen).receiveResult(settings.intent, 0, null)
        assertEquals(screen.getString(R.string.sim_two_details), shadowOf(screen).nextStartedActivity.getStringExtra(ActivityConstants.KEY_WIDGET_CLICK_ACTION))
    }

    @Test
    fun noCellListForSimOneStillShowsItsCard() {
        Radios.sims(listOf(Radios.lte(-95)), "Carrier A")
        // Only SIM 1's manager loses its cell list. The card is still expected, labelled with the
        // operator name that sims set on that manager.
        shadowOf(Radios.sim(0)).setAllCellInfo(null)
        val screen = networkInfo()
        assertEquals(View.VISIBLE, screen.binding.cardOne.visibility)
        assertEquals("SIM 1: Carrier A", screen.binding.label5.text.toString())
    }

    @Test
    fun signalListenersDoNotPileUpOverResumesAndAreDetachedAtDestroy() {
        Radios.sims(listOf(Radios.lte(-95)), "Carrier A")
        // Built by hand instead of through networkInfo(), so the test keeps the controller and
        // drives pause, resume and destroy itself.
        val controller = Robolectric.buildActivity(NetworkInfoActivity::class.java).setup()
        idle(500)
        // Two extra pause and resume cycles. If a resume added a listener that the pause had not
        // removed, the counts below would exceed 1.
        repeat(2) { controller.pause().resume(); idle(500) }
        val strengths = android.telephony.PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
        // The default manager, separate from the per-SIM manager that sim(0) returns. Each is
        // expected to carry exactly one signal-strength listener.
        val phone = controller.get().getSystemService(TelephonyManager::class.java)
        assertEquals(1, Radios.listeners(Radios.sim(0), strengths))
        assertEquals(1, Radios.listeners(phone, strengths))
        // After destroy, no signal-strength listener may remain on either manager.
        controller.pause().stop().destroy()
        assertEquals(0, Radios.listeners(Radios.sim(0), strengths))
        assertEquals(0, Radios.listeners(phone, strengths))
    }

    @Test
    fun simOneReportingLteAndNrKeepsSimTwosReading() {
        Radios.sims(listOf(Radios.lte(-115), Radios.gsm(-120)), "Carrier A", "Carrier B")
        val screen = networkInfo()
        val lte = CellSignalStrengthLteBuilder.newBuilder().setRsrp(-100).setRssi(-70).setRsrq(-10).setRssnr(15).setCqi(9).build()
        val nr = CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(-90).setSsRsrq(-10).setSsSinr(20).build()
        // SIM 1 now reports both an LTE and an NR strength. The screen is expected to show the LTE
        // RSRP of -100 rather than the NR -90, while SIM 2 keeps its earlier -113.
        shadowOf(Radios.sim(0)).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(listOf(lte, nr)).build())
        // No idle runs between setSignalStrength and these checks, so they expect the views to
        // change within that call.
        assertEquals("-100", screen.binding.simOneSignalText.text.toString())
        assertEquals("-113", screen.binding.simTwoSignalText.text.toString())
    }
}
