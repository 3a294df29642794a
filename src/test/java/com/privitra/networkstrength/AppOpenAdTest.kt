package com.privitra.networkstrength

import ads.AdHelper
import com.common.module.storage.AppPref
import com.privitra.networkstrength.activities.LicenseDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Alone in its class: the app-open ad manager is made once per process, for the first application. */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {
    private fun appOpenLogs(text: String) = ShadowLog.getLogsForTag("AppOpenAd").count { it.msg.startsWith(text) }

    @Test
    fun afterGoingToTheBackgroundTheNextResumeLoadsAnAdThenShowsTheHeldOne() {
        AppPref.instance.setValue("IS_FROM_PLAY_STORE", true)
        AdHelper.setAdsEnabled(true)
        val screen = Robolectric.buildActivity(LicenseDetailActivity::class.java).setup()
        screen.pause().stop().restart().start().resume()
        idle()
        assertEquals(1 to 0, appOpenLogs("load") to appOpenLogs("show"))
        screen.pause().resume()
        assertEquals(1 to 0, appOpenLogs("load") to appOpenLogs("show"))
        screen.pause().stop().restart().start().resume()
        assertEquals(1 to 1, appOpenLogs("load") to appOpenLogs("show"))
    }
}
