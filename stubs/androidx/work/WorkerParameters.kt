// Stand-in for androidx.work.WorkerParameters: what a worker is told about the request it runs for.
package androidx.work

import java.util.UUID

class WorkerParameters @JvmOverloads constructor(
    val id: UUID = UUID.randomUUID(),
    val tags: Set<String> = emptySet()
)
