package core

import ads.AppOpenAdManager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.privitra.networkstrength.application.BaseApplication
import com.privitra.networkstrength.notification.workmanager.NotificationWorkStart

/**
 * The installers that run at app start: the app-open ad manager, which starts tracking activities,
 * and the worker that schedules the 12-hour reminder (its unique work is kept once enqueued).
 */
object CoreInstaller {
    fun install(app: BaseApplication) {
        AppOpenAdManager.getInstance(app)
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(NotificationWorkStart::class.java))
    }
}
