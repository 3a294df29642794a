package ads

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

/**
 * Read-only helpers over connectivity, telephony and settings state. None of them keep any state.
 */
object NetworkUtils2 {

    private fun getActiveNetworkInfo2(context: Context): NetworkInfo? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo
    }

    /**
     * Reading dataNetworkType requires the phone-state permission. Radio types not listed map to
     * "unknown", and IWLAN is labelled "LTE".
     */
    fun getNetworkTypeName(context: Context): String {

        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return when (tm.dataNetworkType) {
            TelephonyManager.NETWORK_TYPE_GPRS -> "GPRS"
            TelephonyManager.NETWORK_TYPE_EDGE -> "EDGE"
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B -> "3G"
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_GSM -> "GSM"
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPA -> "H"
            TelephonyManager.NETWORK_TYPE_LTE,
            TelephonyManager.NETWORK_TYPE_IWLAN -> "LTE"
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "H+"
            TelephonyManager.NETWORK_TYPE_NR -> "5G"
            else -> "unknown"
        }
    }

    fun getWifiMacAddress(context: Context): String {
        try {
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (!nif.name.equals("wlan0", ignoreCase = true)) continue

                // A wlan0 interface without a hardware address makes the method return "" at once.
                val macBytes = nif.hardwareAddress ?: return ""

                // Each byte is followed by ":", so the result ends in one; the details screen drops it.
                val mac = StringBuilder()
                for (b in macBytes) {
                    // Masking with 255 turns a signed byte into 0..255, so -1 gives "ff". Padding
                    // turns a single digit such as "a" into "0a".
                    var hex = Integer.toHexString(b.toInt() and 255)
                    if (hex.length == 1) hex = "0$hex"
                    mac.append(hex).append(":")
                }
                return mac.toString()
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }
        return ""
    }

    fun isAirplaneModeOn(context: Context): Boolean {
        // Read with a default of 0, so a missing setting counts as airplane mode off.
        return Settings.System.getInt(
            context.contentResolver,
            Settings.Global.AIRPLANE_MODE_ON, 0
        ) != 0
    }

    fun isMobileDataConnected(context: Context): Boolean {
        val connManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From Q onward, only the transport of the active network is checked. With no active
        // network or no capabilities, the result is false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connManager.getNetworkCapabilities(connManager.activeNetwork)
                ?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
        } else {
            // Before Q, the active network must be connected and of mobile type.
            val info = getActiveNetworkInfo2(context)
            (info != null && info.isConnected && info.type == ConnectivityManager.TYPE_MOBILE)
        }
    }

    /**
     * Same table as the overload that takes a Context, but takes the type code directly. Keep both
     * mappings in step.
     */
    fun getNetworkTypeName(networkType: Int): String {
        return when (networkType) {
            TelephonyManager.NETWORK_TYPE_GPRS -> "GPRS"
            TelephonyManager.NETWORK_TYPE_EDGE -> "EDGE"
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B -> "3G"
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN,
            TelephonyManager.NETWORK_TYPE_GSM -> "GSM"
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA,
            TelephonyManager.NETWORK_TYPE_HSPA -> "H"
            TelephonyManager.NETWORK_TYPE_LTE,
            TelephonyManager.NETWORK_TYPE_IWLAN -> "LTE"
            TelephonyManager.NETWORK_TYPE_EHRPD,
            TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "H+"
            TelephonyManager.NETWORK_TYPE_NR -> "5G"
            else -> "unknown"
        }

    }
}
