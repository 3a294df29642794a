/*
 * Turns the notification payload of incoming Firebase Cloud Messaging messages into local
 * notifications. onMessageReceived first stores the channel id and a time-based notification id in
 * fields. sendOtherNotification then reads those fields, so the two steps must run in that order.
 * Nothing is shown if the message lacks a notification block, title or body, or if the remove-ads
 * preference is set.
 */
package com.privitra.networkstrength.notification.push.service

import android.content.Intent

import com.privitra.networkstrength.activities.SplashActivity
import com.privitra.networkstrength.application.BaseApplication
import com.common.module.storage.AppPref
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import ads.NetworkUtils

import java.util.Date
import java.util.Random

class FCMIntentService : FirebaseMessagingService() {
    private var channelId: String? = null
    private var NOTIFICATION_ID = 0

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        channelId = packageName + "PUSH"
        // Uses the same seconds-since-epoch formula as generateUniqueId, so two messages arriving
        // in the same second share an id.
        NOTIFICATION_ID = try {
            val date = Date().time
            (date / 1000 % Int.MAX_VALUE).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            (Random().nextInt(8999) + 10)
        }
        sendOtherNotification(remoteMessage)
    }

    /**
     * Only defers to the superclass; the new token is not stored or sent anywhere here.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    private fun sendOtherNotification(remoteMessage: RemoteMessage) {
        if (remoteMessage.notification == null) return
        val notification = remoteMessage.notification
        val title = notification?.title
        val message = remoteMessage.notification?.body

        // Starts as true. Each catch keeps it true, so a failure while loading BaseApplication's
        // companion still lets the notification open the app.
        var isAppOpenEnabled = true
        try {
            isAppOpenEnabled = BaseApplication.appOpenAdEnabled
        } catch (e: ExceptionInInitializerError) {
            e.printStackTrace()
            isAppOpenEnabled = true
        } catch (e: Exception) {
            e.printStackTrace()
            isAppOpenEnabled = true

        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
            isAppOpenEnabled = true
        }

        var intent: Intent? = null
        // When app-open ads are disabled, the notification carries an empty Intent with no target
        // instead of opening SplashActivity.
        if (isAppOpenEnabled) {
            intent = Intent(applicationContext, SplashActivity::class.java)
        }

        val launchIntent = intent ?: Intent()

        // A stored REMOVE_ADS_KEY of true suppresses every push notification. A missing key counts
        // as false.
        val noAds = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)

        if (!noAds) {

            val channelId = this.channelId
            if (channelId != null && title !== null && message !== null) {
                NetworkUtils.showNotification(
                    this,
                    channelId, NOTIFICATION_ID, title,
                    message,
                    launchIntent
                )


            }
        }


    }


}
