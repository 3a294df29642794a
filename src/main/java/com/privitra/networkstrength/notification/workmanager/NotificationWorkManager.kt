/*
 * Periodic worker that posts a fixed reminder notification on a package-based channel, using title
 * and message from string resources. It skips the notification when the remove-ads preference is
 * set. It returns success in both cases, so WorkManager never retries a run.
 */
package com.privitra.networkstrength.notification.workmanager


import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.privitra.networkstrength.R
import com.privitra.networkstrength.application.BaseApplication
import com.common.module.storage.AppPref

import ads.NetworkUtils

class NotificationWorkManager(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    override fun doWork(): ListenableWorker.Result {
        // The "ANDROID" suffix keeps this channel separate from the "PUSH" channel used for push
        // messages.
        val channelId = context.packageName + "ANDROID"
        val launchIntent = NetworkUtils.createLaunchIntent(context)
        val title = context.resources.getString(R.string.notification_title)
        val message = context.resources.getString(R.string.notification_message)
        val noAds = AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        if (!noAds) {
            NetworkUtils.showNotification(
                context, channelId,
                (applicationContext as BaseApplication).generateUniqueId(),
                title,
                message,
                launchIntent
            );

        }

        return ListenableWorker.Result.success()
    }
}
