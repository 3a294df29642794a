/*
 * Covers the splash, home, promo, licence and privacy policy screens, with the local server reset
 * before each test. Tests arrange preferences, connectivity, the server's ad-data answer or the
 * stored data file. They then start a screen, advance time with idle() or waitFor(), and check
 * texts or the activity or intent the screen starts. The promo tests write the changeStatus JSON
 * straight into the data file before starting DemoActivity.
 */
package com.privitra.networkstrength

import ads.readDataFile
import ads.writeDataFile
import android.content.Intent
import android.webkit.WebView
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.privitra.networkstrength.activities.DemoActivity
import com.privitra.networkstrength.activities.HistoryActivity
import com.privitra.networkstrength.activities.LicenseDetailActivity
import com.privitra.networkstrength.activities.MainActivity
import com.privitra.networkstrength.activities.NetworkInfoActivity
import com.privitra.networkstrength.activities.SpeedTestActivity
import com.privitra.networkstrength.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {
    /**
     * Resets the server's ad-data answer and URLs before every test, undoing changes such as
     * adsStatus = 500.
     */
    @Before
    fun servers() = LocalServer.start()

    @Test
    fun splashOfflineWithStatusChangedOpensPromoAfterThreeSeconds() {
        // Offline with isStatusChanged set, the splash moves to the promo screen once three
        // seconds have passed.
        goOffline()
        AppPref.instance.setValue("isStatusChanged", true)
        val splash = start<SplashActivity>()
        assertEquals("Version 1.0.4", splash.binding.splashVersionTxt.text.toString())
        // At 2,900 ms nothing has opened. A further 200 ms, reaching 3,100 ms, passes the
        // three-second point, and DemoActivity is started.
        idle(2_900)
        assertNull(splash.opened())
        idle(200)
        assertEquals(DemoActivity::class.java.name, splash.opened())
    }

    @Test
    fun splashWithAdsRemovedGoesHomeWithoutWaitingForConsent() {
        // With ads removed, the splash goes to MainActivity within 3,000 ms without waiting on the
        // consent step.
        AppPref.instance.setValue("REMOVE_ADS_KEY", true)
        val splash = start<SplashActivity>()
        idle(3_000)
        assertEquals(MainActivity::class.java.name, splash.opened())
    }

    @Test
    fun homePanelsOpenTheirScreens() {
        // The ad-data request is answered with status 500, so the panels must navigate without
        // server data.
        LocalServer.adsStatus = 500
        val home = start<MainActivity>()
        val screens = mapOf(
            home.binding.panelOne to NetworkInfoActivity::class.java, home.binding.panelTwo to SpeedTestActivity::class.java,
            home.binding.panelThree to HistoryActivity::class.java, home.binding.panelFour to LicenseDetailActivity::class.java
        )
        // Each panel click is checked against the screen it should start, in turn.
        screens.forEach { (panel, screen) ->
            panel.performClick()
            assertEquals(screen.name, home.opened())
        }
        home.binding.panelFive.performClick()
        val privacy = shadowOf(home).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, privacy.component!!.className)
        // With the ad-data request failing, the privacy URL comes from the string resource.
        assertEquals(home.getString(R.string.privacy_policy_url), privacy.getStringExtra("url"))
    }

    @Test
    fun homeLoadsServerAdDataAndTakesItsPrivacyUrl() {
        val home = start<MainActivity>()
        // Waits until the server's ad data has been written to the data file. The privacy panel
        // then passes the server's privacyUrl in place of the resource URL.
        waitFor { home.readDataFile().isNotEmpty() }
        home.binding.panelFive.performClick()
        assertEquals("https://policy.example/", shadowOf(home).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun removeAdsStartsTheBillingFlowForAdFree() {
        val home = start<MainActivity>()
        home.binding.textView.performClick()
        idle()
        // The billing flow is detected from BillingClient log lines that mention both
        // launchBillingFlow and ad_free.
        assertTrue(ShadowLog.getLogsForTag("BillingClient").any { "launchBillingFlow" in it.msg && "ad_free" in it.msg })
    }

    /**
     * The button text may hold two parts joined by "##". appLogo points at logo.png on the local
     * server, so the logo request shows up in LocalServer.paths.
     */
    private fun promo(buttonText: String): DemoActivity {
        app.writeDataFile(
            """{"changeStatus":{"description":"A new app","buttonText":"$buttonText",
            "playStoreUrl":"https://store.example/app","appLogo":"${System.getProperty("ads.server.url")}logo.png"}}"""
        )
        return start()
    }

    @Test
    fun promoShowsAdDataAndItsButtonsOpenStoreAndHome() {
        // "Try it##Open store" splits at "##": label2 gets "Try it" and label3 gets "Open store".
        val demo = promo("Try it##Open store")
        assertEquals("A new app", demo.binding.label1.text.toString())
        assertEquals("Try it", demo.binding.label2.text.toString())
        assertEquals("Open store", demo.binding.label3.text.toString())
        // Confirms that the promo screen requested its logo from the local server.
        waitFor { "/logo.png" in LocalServer.paths }
        demo.binding.label3.performClick()
        val store = shadowOf(demo).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://store.example/app", store.dataString)
        // label4 opens MainActivity with comeFromDemo set and finishes the promo screen.
        demo.binding.label4.performClick()
        val home = shadowOf(demo).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertTrue(home.getBooleanExtra("comeFromDemo", false))
        assertTrue(demo.isFinishing)
    }

    @Test
    fun promoWithoutSeparatorPutsTheWholeTextOnTheSecondLabelAndBackEndsTheTask() {
        val demo = promo("Get it")
        // With no "##" in the text, label3 receives the whole text.
        assertEquals("Get it", demo.binding.label3.text.toString())
        demo.onBackPressed()
        assertTrue(demo.isFinishing)
    }

    @Test
    fun licenceLoadsTheLastHtmlAssetAndItsIconGoesBack() {
        val licence = start<LicenseDetailActivity>()
        // The licence screen loads the bundled licenses.html asset into its WebView.
        assertEquals("file:///android_asset/license/licenses.html", shadowOf(licence.binding.wvAll).lastLoadedUrl)
        licence.binding.ivSettings.performClick()
        assertTrue(licence.isFinishing)
    }

    @Test
    fun privacyPolicyLoadsItsUrlExtraOrNothing() {
        // Given a url extra, the policy WebView loads it. Without one, nothing is loaded and
        // lastLoadedUrl stays null.
        val withUrl = Robolectric.buildActivity(
            PrivacyPolicyActivity::class.java, Intent(app, PrivacyPolicyActivity::class.java).putExtra("url", "https://policy.example/")
        ).setup().get()
        assertEquals("https://policy.example/", shadowOf(withUrl.findViewById<WebView>(R.id.wvAll)).lastLoadedUrl)
        val without = start<PrivacyPolicyActivity>()
        assertNull(shadowOf(without.findViewById<WebView>(R.id.wvAll)).lastLoadedUrl)
    }
}
