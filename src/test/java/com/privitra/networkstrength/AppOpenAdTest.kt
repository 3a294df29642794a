package com.privitra.networkstrength

import ads.AdHelper
import com.common.module.storage.AppPref
import com.privitra.networkstrength.activities.LicenseDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

/** Alone in its class: the app-open ad manager is made once per process, for the first application. */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {
    private fun appOpenLogs(text: String) = ShadowLog.getLogsForTag("AppOpenAd").count { it.msg.startsWith(text) }

    /** Leaves the app: the process goes to the background 700 ms after its last activity stops. */
    private fun ActivityController<*>.background() = pause().stop().also { idle(700) }

    @Test
    fun afterGoingToTheBackgroundTheNextResumeLoadsAnAdThenShowsTheHeldOneButNotOnARotation() {
        AppPref.instance.setValue("IS_FROM_PLAY_STORE", true)
        AdHelper.setAdsEnabled(true)
        val screen = Robolectric.buildActivity(LicenseDetailActivity::class.java).setup()
        screen.background().restart().start().resume()
        idle()
        assertEquals(1 to 0, appOpenLogs("load") to appOpenLogs("show"))
        screen.pause().resume()
        screen.recreate()
        idle(1_000)
        assertEquals(1 to 0, appOpenLogs("load") to appOpenLogs("show"))
        screen.background().restart().start().resume()
        assertEquals(1 to 1, appOpenLogs("load") to appOpenLogs("show"))
    }
}
