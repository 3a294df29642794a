// Stand-in for androidx.work.OneTimeWorkRequest: work that runs once, as soon as it is enqueued.
package androidx.work

class OneTimeWorkRequest private constructor(workerClass: Class<out ListenableWorker>) :
    WorkRequest(workerClass, Constraints.NONE, emptySet()) {
    companion object {
        @JvmStatic
        fun from(workerClass: Class<out ListenableWorker>) = OneTimeWorkRequest(workerClass)
    }
}
