/*
 * One-shot worker that schedules NotificationWorkManager to repeat every 12 hours, running only
 * while a network connection is available. The work is enqueued as unique periodic work named
 * after the worker class, with policy KEEP. Running this worker again therefore leaves an existing
 * schedule and its period untouched rather than replacing it.
 */
package com.privitra.networkstrength.notification.workmanager

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import java.util.concurrent.TimeUnit

class NotificationWorkStart(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    override fun doWork(): ListenableWorker.Result {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // Twelve hours is well above WorkManager's 15-minute minimum interval, so it is used as
        // given. The tag matches the unique work name, so either can identify the work.
        val myWorkRequest = PeriodicWorkRequest.Builder(
            NotificationWorkManager::class.java,
            12,
            TimeUnit.HOURS
        )
            .addTag(NotificationWorkManager::class.java.name)
            .setConstraints(constraints)
            .build()
        WorkManager.getInstance(applicationContext)
            .enqueueUniquePeriodicWork(
                NotificationWorkManager::class.java.name,
                ExistingPeriodicWorkPolicy.KEEP,
                myWorkRequest
            )
        // Reports success as soon as the request is enqueued; the result of the enqueue call is
        // not checked.
        return ListenableWorker.Result.success()
    }

}
