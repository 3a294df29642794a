// Stand-in for net.measurementlab.ndt7.android.utils.DataConverter: measurement to Mbit/s.
package net.measurementlab.ndt7.android.utils

import java.util.Locale
import net.measurementlab.ndt7.android.models.ClientResponse

object DataConverter {
    /** Bits per microsecond, which is Mbit/s; 0 when no time has passed. */
    @JvmStatic
    fun getSpeedInNumber(response: ClientResponse): Double {
        val micros = response.appInfo.elapsedTime
        return if (micros > 0) response.appInfo.numBytes * 8 / micros else 0.0
    }

    @JvmStatic
    fun convertToMbps(response: ClientResponse): String = convertToMbps(getSpeedInNumber(response))

    /** Two decimals with a dot, e.g. "12.34". */
    @JvmStatic
    fun convertToMbps(speed: Double): String = String.format(Locale.ROOT, "%.2f", speed)
}
