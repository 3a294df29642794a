// Stand-in for androidx.work.ExistingPeriodicWorkPolicy: what to do when unique periodic work exists.
package androidx.work

enum class ExistingPeriodicWorkPolicy {
    /** Leave the existing work untouched and drop the new request. */
    KEEP,
    /** Swap in the new request, keeping the existing schedule. */
    UPDATE,
    /** Cancel the existing work and schedule the new request afresh. */
    CANCEL_AND_REENQUEUE
}
