package ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.privitra.networkstrength.application.BaseApplication
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
import java.util.Date

/**
 * Holds at most one app open ad, shared through the companion, and tracks the latest started or
 * resumed activity to show it on.
 */
class AppOpenAdManager(private val myApplication: BaseApplication) :
    Application.ActivityLifecycleCallbacks {
    private var loadTime: Long = 0
    private var currentActivity: Activity? = null

    private var appOpenAdHours: Long = 4

    init {
        // Activities are tracked only from the moment this manager is built, not before.
        myApplication.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Utility method to check if ad was loaded more than n hours ago.
     */
    private fun wasLoadedWithinHours(numHours: Long): Boolean {
        val dateDifference: Long = Date().time - loadTime
        // 3600000 ms is one hour. With the default of 4 hours, an ad older than 14400000 ms counts
        // as stale.
        return dateDifference < numHours * 3600000
    }

    /**
     * Utility method that checks if ad exists and can be shown.
     */
    private fun isAdAvailable(): Boolean {
        // Needs a held ad that is still inside the age window. Both must hold for it to be shown,
        // and both must fail for a new load.
        return appOpenAd != null && wasLoadedWithinHours(appOpenAdHours)
    }

    /**
     * Request an ad.
     */
    fun loadAd(networkOk: Boolean, notificationOk: Boolean, permissionOk: Boolean) {
        // Do not load ad if there is an unused ad.
        if (networkOk && notificationOk && permissionOk && !isAdAvailable()) {
            // Only a successful load stores the ad and restarts the age clock.
            val loadCallback: AppOpenAdLoadCallback = object : AppOpenAdLoadCallback() {
                /**
                 * Called when an app open ad has loaded.
                 *
                 * @param ad the loaded app open ad.
                 */
                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    // Called when an ad has been successfully loaded.
                    appOpenAd = ad
                    loadTime = Date().time
                }
            }
            val request = AdRequest.Builder().build()
            AppOpenAd.load(myApplication, AD_UNIT_ID, request, loadCallback)
        }
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    fun showAdIfAvailable(networkOk: Boolean, notificationOk: Boolean, permissionOk: Boolean) {

        // If the app open ad is already showing, do not show the ad again.
        if (networkOk && notificationOk && permissionOk) {
            // Shows when idle with a fresh ad, otherwise loads. loadAd itself skips the request
            // while a fresh ad is still held.
            if (!isShowingAd && isAdAvailable()) {
                val fullScreenContentCallback: FullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            // The used ad is cleared first, so isAdAvailable turns false and the
                            // loadAd below actually requests a new one.
                            appOpenAd = null
                            isShowingAd = false
                            loadAd(networkOk, notificationOk, permissionOk)
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            appOpenAd = null
                        }

                        override fun onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            isShowingAd = true
                        }
                    }
                // With no tracked activity nothing is shown, and the ad stays held for a later
                // call.
                currentActivity?.let { appOpenAd?.show(it) }
                appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
            } else {
                loadAd(networkOk, notificationOk, permissionOk)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only when the tracked activity itself is destroyed.
        if (currentActivity === activity) currentActivity = null
    }

    companion object {
        const val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
        private var appOpenAd: AppOpenAd? = null
        private var instance: AppOpenAdManager? = null
        /**
         * Shared flag, set only once the ad is on screen and cleared on dismissal.
         */
        var isShowingAd = false
        /**
         * Creates the manager once. Later calls return it and ignore their argument.
         */
        fun getInstance(myApplication: BaseApplication): AppOpenAdManager? {
            if (instance == null) {
                instance = AppOpenAdManager(myApplication)
            }
            return instance
        }
    }
}
