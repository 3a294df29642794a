// Stand-in for androidx.work.ListenableWorker: the base of every worker; here startWork() is synchronous.
package androidx.work

import android.content.Context

abstract class ListenableWorker(appContext: Context, workerParams: WorkerParameters) {
    val applicationContext: Context = appContext.applicationContext ?: appContext
    val tags: Set<String> = workerParams.tags

    /** Runs the work on the calling thread and returns its outcome. */
    abstract fun startWork(): Result

    class Result private constructor() {
        companion object {
            @JvmStatic fun success(): Result = Result()
        }
    }
}
