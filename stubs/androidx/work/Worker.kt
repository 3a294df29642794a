// Stand-in for androidx.work.Worker: a worker whose work is the synchronous doWork().
package androidx.work

import android.content.Context

abstract class Worker(context: Context, workerParams: WorkerParameters) : ListenableWorker(context, workerParams) {
    abstract fun doWork(): Result

    final override fun startWork(): Result = doWork()
}
