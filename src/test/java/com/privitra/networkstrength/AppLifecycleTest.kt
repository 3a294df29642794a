/*
 * Checks app-wide behaviour under Robolectric in three areas: state set at start-up, the periodic
 * reminder notification run through WorkManager, and notifications raised by the push messaging
 * service. Every assertion about a notification reads the posted list from the shadow
 * NotificationManager. Where a notification leads is found from the component of its content
 * intent. Setting the REMOVE_ADS_KEY preference blocks both reminders and pushes, so tests that
 * set it expect the posted list to stay empty.
 */
package com.privitra.networkstrength

import android.app.Notification
import android.app.NotificationManager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.analytics.FirebaseEventUtils
import com.common.module.storage.AppPref
import com.common.module.utils.SCREEN_WIDTH
import com.google.firebase.messaging.RemoteMessage
import com.privitra.networkstrength.activities.SplashActivity
import com.privitra.networkstrength.application.BaseApplication
import com.privitra.networkstrength.notification.push.service.FCMIntentService
import com.privitra.networkstrength.notification.workmanager.NotificationWorkStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppLifecycleTest {
    /**
     * One hour in milliseconds, so the scheduler can be advanced in whole hours, for example 6 *
     * hour = 21,600,000 ms.
     */
    private val hour = 3_600_000L

    private fun notifications(): List<Notification> = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Returns the class name of the activity the content intent would start. It is null when the
     * saved intent has no component, which is what a push without an app-open target produces.
     */
    private fun Notification.opens(): String? = shadowOf(contentIntent).savedIntent.component?.className

    @Test
    fun appStartSetsPreferencesWindowSizeAndAnalytics() {
        // At start-up the application copies the display width in pixels into the shared
        // SCREEN_WIDTH value.
        assertEquals(app.resources.displayMetrics.widthPixels, SCREEN_WIDTH)
        AppPref.instance.setValue("k", "v")
        assertEquals("v", AppPref.getInstance().getValue("k", ""))
        assertNotNull(FirebaseEventUtils.instance)
    }

    @Test
    fun theReminderComesEveryTwelveHoursAndRestartingItKeepsTheSchedule() {
        idle()
        // Six hours after start, no reminder has been posted yet.
        idle(6 * hour)
        assertTrue(notifications().isEmpty())
        // Enqueues the start worker again partway through the cycle. The following six hours bring
        // the total to twelve, and single() then demands exactly one reminder. This shows that
        // restarting kept the original schedule instead of pushing the first reminder twelve hours
        // further out.
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(NotificationWorkStart::class.java))
        idle(6 * hour)
        val reminder = notifications().single()
        assertEquals(app.getString(R.string.notification_title), reminder.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(SplashActivity::class.java.name, reminder.opens())
    }

    @Test
    fun noReminderOnceAdsAreRemoved() {
        AppPref.instance.setValue("REMOVE_ADS_KEY", true)
        // Thirteen hours passes the twelve-hour point, so an empty list proves the reminder was
        // skipped and not just not yet due.
        idle(13 * hour)
        assertTrue(notifications().isEmpty())
    }

    /**
     * Builds and creates a fresh service for each push. When both title and body are null, the
     * RemoteMessage carries no notification part at all, which models a data-only message.
     */
    private fun push(title: String?, body: String?) = Robolectric.buildService(FCMIntentService::class.java).create().get()
        .onMessageReceived(RemoteMessage(if (title == null && body == null) null else RemoteMessage.Notification(title, body)))

    @Test
    fun aPushWithTitleAndBodyIsShownAndOpensTheSplash() {
        push("Hello", "Speed test your network")
        val shown = notifications().single()
        assertEquals("Speed test your network", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(SplashActivity::class.java.name, shown.opens())
    }

    @Test
    fun aPushWithoutAppOpenCarriesAnEmptyIntent() {
        // This is a static flag on the application class, so it persists across tests in the same
        // process. It is put back to true at the end of the test.
        BaseApplication.appOpenAdEnabled = false
        push("Hello", "There")
        assertNull(notifications().single().opens())
        BaseApplication.appOpenAdEnabled = true
    }

    @Test
    fun dataOnlyIncompleteOrAdFreePushesShowNothing() {
        // Covers three cases that post nothing: a data-only push, a title with no body, and a
        // complete push sent after ads were removed.
        push(null, null)
        push("Hello", null)
        AppPref.instance.setValue("REMOVE_ADS_KEY", true)
        push("Hello", "There")
        assertTrue(notifications().isEmpty())
    }
}
