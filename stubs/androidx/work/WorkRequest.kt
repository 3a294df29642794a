// Stand-in for androidx.work.WorkRequest: which worker to run, under which constraints and tags.
package androidx.work

import java.util.UUID

abstract class WorkRequest internal constructor(
    val workerClass: Class<out ListenableWorker>,
    val constraints: Constraints,
    tags: Set<String>
) {
    val id: UUID = UUID.randomUUID()
    val tags: Set<String> = tags + workerClass.name
}
