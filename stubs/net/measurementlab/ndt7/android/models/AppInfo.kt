// Stand-in for net.measurementlab.ndt7.android.models.AppInfo: bytes moved and time taken so far.
package net.measurementlab.ndt7.android.models

/** [elapsedTime] is in microseconds. */
data class AppInfo(val elapsedTime: Long, val numBytes: Double)
