// Stand-in for androidx.work.ExistingPeriodicWorkPolicy: what to do when unique periodic work exists.
package androidx.work

enum class ExistingPeriodicWorkPolicy {
    /** Leave the existing work untouched and drop the new request. */
    KEEP
}
