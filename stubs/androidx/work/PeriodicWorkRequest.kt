// Stand-in for androidx.work.PeriodicWorkRequest: work that runs once every repeat interval.
package androidx.work

import java.util.concurrent.TimeUnit

class PeriodicWorkRequest private constructor(
    workerClass: Class<out ListenableWorker>, constraints: Constraints, tags: Set<String>, val intervalMillis: Long
) : WorkRequest(workerClass, constraints, tags) {

    class Builder(private val workerClass: Class<out ListenableWorker>, repeatInterval: Long, repeatIntervalTimeUnit: TimeUnit) {
        private val intervalMillis = repeatIntervalTimeUnit.toMillis(repeatInterval)
        private val tags = LinkedHashSet<String>()
        private var constraints = Constraints.NONE

        init {
            // Accepts any positive interval; the library raises intervals below 15 minutes to 15
            // minutes.
            require(intervalMillis > 0) { "Repeat interval must be positive" }
        }

        fun addTag(tag: String) = apply { tags.add(tag) }
        fun setConstraints(constraints: Constraints) = apply { this.constraints = constraints }
        fun build() = PeriodicWorkRequest(workerClass, constraints, tags.toSet(), intervalMillis)
    }
}
