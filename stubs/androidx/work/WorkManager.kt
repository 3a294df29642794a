// Stand-in for androidx.work.WorkManager: runs work requests on the main looper via Handler.postDelayed
// (one-time work at once, periodic work after each interval), skipping runs whose network constraint
// is not met. Unique periodic work is kept by name.
package androidx.work

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Log

class WorkManager private constructor(private val context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private val uniqueWork = LinkedHashMap<String, PeriodicRun>()

    fun enqueue(request: WorkRequest) {
        when (request) {
            is PeriodicWorkRequest -> PeriodicRun(request).schedule()
            else -> handler.post { runWork(request) }
        }
    }

    fun enqueueUniquePeriodicWork(uniqueWorkName: String, existingPeriodicWorkPolicy: ExistingPeriodicWorkPolicy, request: PeriodicWorkRequest) {
        // KEEP, the only policy: work already scheduled under the name stays as it is.
        if (uniqueWorkName !in uniqueWork) uniqueWork[uniqueWorkName] = PeriodicRun(request).also { it.schedule() }
    }

    private inner class PeriodicRun(val request: PeriodicWorkRequest) : Runnable {
        fun schedule() {
            handler.postDelayed(this, request.intervalMillis)
        }

        override fun run() {
            runWork(request)
            schedule()
        }
    }

    private fun runWork(request: WorkRequest) {
        if (!constraintsMet(request.constraints)) return
        try {
            val worker = request.workerClass.getConstructor(Context::class.java, WorkerParameters::class.java)
                .newInstance(context, WorkerParameters(request.tags))
            worker.startWork()
        } catch (e: Exception) {
            Log.e(TAG, "Work ${request.workerClass.name} failed", e)
        }
    }

    @Suppress("DEPRECATION")
    private fun constraintsMet(constraints: Constraints): Boolean {
        if (constraints.requiredNetworkType == NetworkType.NOT_REQUIRED) return true
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }

    companion object {
        private const val TAG = "WorkManager"
        private var instance: WorkManager? = null

        /** One WorkManager per application. */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): WorkManager {
            val app = context.applicationContext ?: context
            return instance?.takeIf { it.context === app } ?: WorkManager(app).also { instance = it }
        }
    }
}
