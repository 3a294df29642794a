package ads

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.common.module.storage.AppPref
import com.privitra.networkstrength.R
import com.privitra.networkstrength.activities.SplashActivity
import com.privitra.networkstrength.roomdatabase.AppDatabase
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

/**
 * Connectivity, radio, permission and settings helpers the screens share, plus the notification
 * and ad-state helpers of the workers and billing. The read-only helpers over connectivity,
 * telephony and settings state keep no state of their own.
 */
object NetworkUtils {

    /**
     * Wi-Fi channel of a frequency in MHz: 2412..2472 give 1..13, 2484 gives 14, the 5 GHz band
     * counts from 5000 MHz and the 6 GHz band from 5950 MHz, 5 MHz a channel. Anything else is 0.
     */
    fun frequencyToChannel(frequency: Int): Int = when (frequency) {
        2484 -> 14
        in 2412..2472 -> (frequency - 2407) / 5
        in 5160..5885 -> (frequency - 5000) / 5
        in 5955..7115 -> (frequency - 5950) / 5
        else -> 0
    }

    fun channelFromFrequency(frequency: Int): Int = frequencyToChannel(frequency)

    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean =
        getActiveNetworkInfo(context)?.isConnected == true

    fun isInternetAvailable(context: Context): Boolean = isConnected(context)

    fun isNetworkAvailable(context: Context): Boolean = isConnected(context)

    @Suppress("DEPRECATION")
    fun isWifiConnected(context: Context): Boolean {
        val info = getActiveNetworkInfo(context)
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }

    fun isWifiEnabled(context: Context): Boolean =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled

    /**
     * Whether mobile data is switched on. Reading it may need the phone-state permission; without
     * it the answer is false.
     */
    fun isMobileDataEnabled(context: Context): Boolean = try {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).isDataEnabled
    } catch (e: SecurityException) {
        false
    }

    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            manager.isLocationEnabled
        } else {
            manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
    }

    /**
     * Fine or coarse location is enough.
     */
    fun hasLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED

    fun hasPhonePermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED

    /**
     * Opens this app's settings page, where permissions are granted; the caller's onActivityResult
     * gets requestCode when the user comes back.
     */
    fun openAppSettings(activity: Activity, requestCode: Int) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", activity.packageName, null))
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Location is granted on the app's settings page; the screens continue in onActivityResult
     * with requestCode.
     */
    fun requestLocationPermission(activity: Activity, requestCode: Int) =
        openAppSettings(activity, requestCode)

    /**
     * Opens the wireless settings, so a radio can be switched on, for requestCode.
     */
    fun openSettingsForResult(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(Settings.ACTION_WIRELESS_SETTINGS), requestCode)
    }

    @Suppress("DEPRECATION")
    fun isInstalledFromPlayStore(context: Context): Boolean {
        val installer = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                context.packageManager.getInstallerPackageName(context.packageName)
            }
        } catch (e: Exception) {
            null
        }
        return installer == "com.android.vending"
    }

    /**
     * Re-applies REMOVE_ADS_KEY: once ad removal is bought, ads stay off and a held interstitial is
     * dropped.
     */
    fun refreshAdState() {
        if (AppPref.instance.getValue("REMOVE_ADS_KEY", false)) {
            setAdsEnabled(false)
            setInterstitialAd(null)
        }
    }

    /**
     * Deletes every saved speed-test result.
     */
    fun clearData(context: Context) {
        AppDatabase.getInstance(context).savedDataDao().deleteAll()
    }

    fun createLaunchIntent(context: Context): Intent =
        Intent(context, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    /**
     * Posts a notification on channelId (created if needed) that opens intent when tapped.
     */
    @Suppress("DEPRECATION")
    fun showNotification(
        context: Context, channelId: String, notificationId: Int, title: String, message: String,
        intent: Intent
    ) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
            Notification.Builder(context, channelId)
        } else {
            Notification.Builder(context)
        }
        val pendingIntent = PendingIntent.getActivity(
            context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = builder.setSmallIcon(R.drawable.ic_ping)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        manager.notify(notificationId, notification)
    }

    private fun getActiveNetworkInfo(context: Context): NetworkInfo? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo
    }

    /**
     * Reading dataNetworkType requires the phone-state permission. Radio types not listed map to
     * "unknown", and IWLAN is labelled "LTE".
     */
    fun getNetworkTypeName(context: Context): String =
        getNetworkTypeName((context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).dataNetworkType)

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
            val info = getActiveNetworkInfo(context)
            (info != null && info.isConnected && info.type == ConnectivityManager.TYPE_MOBILE)
        }
    }

    /**
     * The one table of type names; the overload that takes a Context reads its data network type
     * through it.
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
