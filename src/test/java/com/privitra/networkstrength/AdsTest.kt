/*
 * Robolectric tests for the ad flow: loading server ad data through an activity, the status flag
 * and data file it leaves, the promo in the banner slot, banner and interstitial gating, the
 * splash interstitial, parcel round trips and the connectivity path. Each test runs after
 * LocalServer.start and sets the server's response fields before calling into the app. Results are
 * checked through preferences, the data file, views or logs.
 */
package com.privitra.networkstrength

import ads.AdHelper
import ads.AdStatusHolder
import ads.deleteDataFile
import ads.readDataFile
import ads.setInterstitialAd
import ads.writeDataFile
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Parcel
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.common.module.model.AdData
import com.common.module.model.AdDataResponse
import com.common.module.model.ChangeStatus
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdView
import com.privitra.networkstrength.activities.LicenseDetailActivity
import com.privitra.networkstrength.activities.MainActivity
import com.privitra.networkstrength.activities.SplashActivity
import com.privitra.networkstrength.datalayers.serverad.OnAdLoaded
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Runs before every test; tests then change adsJson, adsStatus or adsDisconnect as each case
     * needs.
     */
    @Before
    fun servers() = LocalServer.start()

    /**
     * Collects every adLoad report from one loadServerAds call on a new LicenseDetailActivity and
     * waits until one arrives. Returning the list lets a test also check how many reports came.
     */
    private fun loadServerAds(): List<Boolean> {
        val reports = mutableListOf<Boolean>()
        start<LicenseDetailActivity>().loadServerAds(object : OnAdLoaded {
            override fun adLoad(loaded: Boolean) { reports += loaded }
        })
        waitFor { reports.isNotEmpty() }
        return reports
    }

    @Test
    fun goodAdDataIsWrittenToTheDataFileAndStatusFollowsChangeStatus() {
        // A success response carrying changeStatus: the flag is expected true and the file is
        // expected to hold the response. The second load uses ADS_WITH_DATA, and reading with
        // default true passes only if false was stored.
        LocalServer.adsJson = """{"isError":false,"data":[{"adsOfThisCategory":[]}],"changeStatus":{"description":"Moved"}}"""
        assertEquals(listOf(true), loadServerAds())
        assertTrue(AppPref.instance.getValue("isStatusChanged", false))
        assertEquals("Moved", com.google.gson.Gson().fromJson(app.readDataFile(), AdDataResponse::class.java).changeStatus!!.description)
        LocalServer.adsJson = LocalServer.ADS_WITH_DATA
        loadServerAds()
        assertFalse(AppPref.instance.getValue("isStatusChanged", true))
    }

    @Test
    fun errorResponsesMissingAdsAndFailedCallsReportNotLoaded() {
        // Four failure shapes in turn: isError true, a category without adsOfThisCategory, HTTP
        // 500, then a dropped connection with the 500 status still set. None may report true, and
        // the file still reads empty afterwards.
        LocalServer.adsJson = """{"isError":true,"data":[{"adsOfThisCategory":[]}]}"""
        assertFalse(loadServerAds().any { it })
        LocalServer.adsJson = """{"isError":false,"data":[{}]}"""
        assertFalse(loadServerAds().any { it })
        LocalServer.adsStatus = 500
        assertFalse(loadServerAds().any { it })
        LocalServer.adsDisconnect = true
        assertFalse(loadServerAds().any { it })
        assertEquals("", app.readDataFile())
    }

    @Test
    fun anErrorResponseIsReportedOnce() {
        // Comparing with listOf(false) also fails if the error is reported more than once.
        LocalServer.adsJson = """{"isError":true,"data":[{"adsOfThisCategory":[]}]}"""
        assertEquals(listOf(false), loadServerAds())
    }

    @Test
    fun withStatusChangedTheSlotShowsThePromoFromTheDataFile() {
        // The flag and file are set before the activity starts, so onCreate already sees them. The
        // expected button texts show buttonText split at "##" into "New" and "Get it".
        AppPref.instance.setValue("isStatusChanged", true)
        app.writeDataFile("""{"changeStatus":{"description":"Moved","buttonText":"New##Get it","playStoreUrl":"https://store.example/new"}}""")
        val screen = start<MainActivity>()
        val slot = screen.binding.headerBinding.adContainer
        assertEquals(View.VISIBLE, slot.visibility)
        assertEquals(listOf("Moved", "New", "Get it"),
            listOf(R.id.status_text, R.id.primary_button, R.id.secondary_button).map { slot.findViewById<TextView>(it).text.toString() })
        // Clicking the promo root is expected to start an activity whose data is the file's
        // playStoreUrl.
        slot.findViewById<View>(R.id.status_root).performClick()
        assertEquals("https://store.example/new", shadowOf(screen).nextStartedActivity.dataString)
    }

    /**
     * True only when the slot holds exactly one child and it is an AdView; an extra child fails
     * the check.
     */
    private fun bannerIn(slot: FrameLayout) = slot.childCount == 1 && slot.getChildAt(0) is AdView

    /**
     * Three gates in order: without IS_FROM_PLAY_STORE, no AdView is added even with ads enabled.
     * With it, after idle the slot holds one AdView and is visible. Once REMOVE_ADS_KEY is set,
     * the slot is hidden.
     */
    @Test
    fun aBannerLoadsOnlyFromThePlayStoreWithAdsEnabledAndNotRemoved() {
        val slot = start<MainActivity>().binding.headerBinding.adContainer
        AdHelper.setAdsEnabled(true)
        AdHelper.showBannerAd(app, slot)
        assertFalse(bannerIn(slot))
        AppPref.instance.setValue("IS_FROM_PLAY_STORE", true)
        AdHelper.showBannerAd(app, slot)
        idle()
        assertTrue(bannerIn(slot))
        assertEquals(View.VISIBLE, slot.visibility)
        AppPref.instance.setValue("REMOVE_ADS_KEY", true)
        AdHelper.showBannerAd(app, slot)
        assertEquals(View.GONE, slot.visibility)
    }

    /**
     * Counts InterstitialAd log lines containing text; the test below counts loads and shows with
     * it.
     */
    private fun interstitialLogs(text: String) = ShadowLog.getLogsForTag("InterstitialAd").count { text in it.msg }

    @Test
    fun theInterstitialLoadsOnceShowsAndReloadsAfterShowing() {
        // Starts with no interstitial set, so the counts below come from this test's calls.
        setInterstitialAd(null)
        AppPref.instance.setValue("IS_FROM_PLAY_STORE", true)
        AdHelper.setAdsEnabled(true)
        val screen = start<LicenseDetailActivity>()
        idle()
        AdHelper.loadInterstitialAd(screen)
        idle()
        // One load is expected after loadInterstitialAd; showing is expected to log one show and,
        // after idle, a second load, leaving no ad marked as showing.
        assertEquals(1, interstitialLogs("load"))
        AdHelper.showInterstitialAd(screen)
        assertEquals(1, interstitialLogs("show"))
        idle()
        assertEquals(2, interstitialLogs("load"))
        assertFalse(AdStatusHolder.isAdShowing())
    }

    @Test
    fun theSplashShowsItsInterstitialFromThePlayStoreAndLogsIt() {
        // Records the Play Store package as the install source, then expects the splash to open
        // MainActivity and log the NS_Interstitial_DISP event.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        AdHelper.setAdsEnabled(true)
        val splash = start<SplashActivity>()
        idle()
        assertEquals(MainActivity::class.java.name, splash.opened())
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { "NS_Interstitial_DISP" in it.msg })
    }

    @Test
    fun adDataParcelsRoundTripAndTheDataFileIsWrittenReadAndDeleted() {
        // Fills every field, including a nested category, a null appLogo and both booleans, so the
        // round trip covers lists, strings, null and flags. setDataPosition(0) rewinds the parcel
        // before reading.
        val response = AdDataResponse().apply {
            isError = true
            data = arrayListOf(AdData().apply { adsOfThisCategory = arrayListOf(AdData()) })
            privacyUrl = "https://policy.example/"
            changeStatus = ChangeStatus().apply { description = "d"; buttonText = "a##b"; playStoreUrl = "u"; appLogo = null; isSuspended = true }
        }
        val parcel = Parcel.obtain()
        response.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = AdDataResponse.createFromParcel(parcel)
        assertTrue(copy.isError)
        assertEquals(1, copy.data!![0].adsOfThisCategory!!.size)
        assertEquals("https://policy.example/", copy.privacyUrl)
        with(copy.changeStatus!!) {
            assertEquals(listOf("d", "a##b", "u", null), listOf(description, buttonText, playStoreUrl, appLogo))
            assertTrue(isSuspended)
        }
        // Written text reads back unchanged; after deleting, reading gives an empty string rather
        // than failing.
        app.writeDataFile("{}")
        assertEquals("{}", app.readDataFile())
        app.deleteDataFile()
        assertEquals("", app.readDataFile())
    }

    @Test
    fun consentEnablesAdsThenCompletesTheScreen() {
        // Ads start disabled; a connectivity broadcast to the home screen is expected to enable
        // them and put an AdView into the header slot.
        AppPref.instance.setValue("IS_FROM_PLAY_STORE", true)
        AdHelper.setAdsEnabled(false)
        val home = start<MainActivity>()
        home.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertTrue(AdHelper.isAdsEnabled())
        assertTrue(home.binding.headerBinding.adContainer.getChildAt(0) is AdView)
    }
}
