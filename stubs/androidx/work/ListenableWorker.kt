// Stand-in for androidx.work.ListenableWorker: the base of every worker; here startWork() is synchronous.
package androidx.work

import android.content.Context
import java.util.UUID

abstract class ListenableWorker(appContext: Context, workerParams: WorkerParameters) {
    val applicationContext: Context = appContext.applicationContext ?: appContext
    val id: UUID = workerParams.id
    val tags: Set<String> = workerParams.tags

    /** Runs the work on the calling thread and returns its outcome. */
    abstract fun startWork(): Result

    abstract class Result internal constructor() {
        class Success : Result()
        class Failure : Result()
        class Retry : Result()

        override fun toString(): String = javaClass.simpleName

        companion object {
            @JvmStatic fun success(): Result = Success()
            @JvmStatic fun failure(): Result = Failure()
            @JvmStatic fun retry(): Result = Retry()
        }
    }
}
