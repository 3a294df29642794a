// Stand-in for androidx.work.WorkRequest: which worker to run, under which constraints and tags.
package androidx.work

abstract class WorkRequest internal constructor(
    val workerClass: Class<out ListenableWorker>,
    val constraints: Constraints,
    val tags: Set<String>
)
