/*
 * Shows a splash screen that waits on an interstitial ad load or a countdown, then checks runtime
 * permissions and opens the main or demo screen. onCreate either calls init at once or leaves it
 * to onComplete, the ActivityBinder callback returned by getCompletionCallback. init starts the ad
 * load and a CountDownTimer, and both of them lead into onSplashDelayEnd. That method either asks
 * for permissions or calls proceedToNextScreen. The flags permissionRequested, isStarted and
 * canNavigate are shared by these callbacks so that each step runs once, and leaving before
 * canNavigate is set kills the process.
 */
package com.privitra.networkstrength.activities

import ads.AdHelper
import ads.NetworkUtils
import ads.dismissDialog
import ads.hasPermissions
import ads.requestPermissions
import ads.shouldShowRationale
import ads.showPermissionDialog
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Process
import app.analytics.FirebaseEventUtils
import callbacks.ActivityBinder
import app.binding.ActivitySplashBinding
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlin.system.exitProcess
import com.privitra.networkstrength.R

@SuppressLint("CustomSplashScreen")
class SplashActivity : BillingAdActivity<ActivitySplashBinding>(ActivitySplashBinding::inflate), ActivityBinder {

    private var countDownTimer: CountDownTimer? = null
    private var interstitialAd: InterstitialAd? = null
    /**
     * Set on the first call to proceedToNextScreen, so later calls from the ad, timer or dialog
     * callbacks do nothing.
     */
    private var isStarted = false
    /**
     * Countdown length in milliseconds, set by loadDelayConfig just before the timer is built.
     */
    private var delayTime = 0
    private var canNavigate = false // Flag to control navigation
    /**
     * Once set, onSplashDelayEnd returns at once, so a late timer or ad callback cannot request
     * permissions a second time.
     */
    private var permissionRequested = false
    override fun getCompletionCallback(): ActivityBinder = this

    override fun onBackPressed() {
        // Pressing back before navigation is allowed ends the whole process instead of returning
        // to an earlier screen.
        if (!canNavigate) exitApp()
        super.onBackPressed()
    }

    override fun onComplete() {
        init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The billing client starts only when removal of ads was bought or a purchase is still
        // pending.
        val isRemoveAdsPurchased = AppPref.instance.getValue("REMOVE_ADS_KEY", false)
        if (!isRemoveAdsPurchased) {
            val isPurchasePending = AppPref.instance.getValue("IS_PURCHASE_PENDING", false)
            if (isPurchasePending) {
                initBillingClient()
            }
        } else {
            initBillingClient()
        }

        val isPlayStore = NetworkUtils.isInstalledFromPlayStore(this)
        AppPref.instance.setValue("IS_FROM_PLAY_STORE", isPlayStore)

        // When offline, init runs straight away. When online, it runs here only if ads are enabled
        // or removal was bought; otherwise init is left to onComplete.
        if (!NetworkUtils.isInternetAvailable(this)) {
            init()
        } else {
            if (AdHelper.isAdsEnabled() || AppPref.instance.getValue("REMOVE_ADS_KEY", false)) {
                init()
            }
        }
    }

    /**
     * Sends the task to the back, finishes, and then kills the process, so no activity is left to
     * resume.
     */
    private fun exitApp() {
        moveTaskToBack(true)
        finish()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    private fun loadInterstitialAd() {
        if (AdHelper.isAdsEnabled()) {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        interstitialAd = null
                        // Cancels the timer so its onFinish cannot also call onSplashDelayEnd.
                        // After a failure the splash waits another 3 seconds.
                        stopCountdown()
                        Handler(Looper.getMainLooper()).postDelayed({
                            onSplashDelayEnd()
                        }, 3000L)
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        interstitialAd = ad
                        stopCountdown()
                        onSplashDelayEnd()
                    }
                })

        }
    }

    private fun onSplashDelayEnd() {
        // Permission check before continuing
        if (permissionRequested) return
        // An empty permissions list skips the permission check entirely.
        if (permissions.isNotEmpty()) {
            if (hasPermissions(this, permissions)) {
                proceedToNextScreen()
            } else {
                permissionRequested = true
                dismissDialog()
                requestAppPermissions()
            }
        } else {
            proceedToNextScreen()
        }
    }

    private fun proceedToNextScreen() {
        if (isStarted) return
        isStarted = true
        // When online, or when isStatusChanged is false, MainActivity opens. When offline and
        // isStatusChanged is true, DemoActivity opens instead.
        if (NetworkUtils.isInternetAvailable(this) || !AppPref.instance.getValue("isStatusChanged", false)) {
            navigateToDifferentScreen(Intent(this@SplashActivity, MainActivity::class.java))
        } else {
            startActivity(Intent(this, DemoActivity::class.java))
            finish()
        }
        // The loaded ad is shown only for installs from the Play Store, after the next screen has
        // been started.
        if(AppPref.instance.getValue("IS_FROM_PLAY_STORE", false))
        interstitialAd?.let { ad ->
            ad.show(this@SplashActivity)
            FirebaseEventUtils.instance.logInterstitialDisplayed()
        }
        // This must be set before finish, so that onStop does not treat the exit as a user leaving
        // and kill the process.
        canNavigate = true // Allow navigation
        finish()
    }

    private fun loadDelayConfig() {
        // With no purchase, internet available and a Play Store install, the delay is 15000. If
        // any one of these is false, the delay is 3000.
        delayTime = if (AppPref.instance.getValue("REMOVE_ADS_KEY", false)) {
            3000
        } else {
            15000
        }
        if (!NetworkUtils.isInternetAvailable(this)) {
            delayTime = 3000
        }
        if (!AppPref.instance.getValue("IS_FROM_PLAY_STORE", false)) {
            delayTime = 3000
        }
    }

    private fun setVersionText() {
        binding.splashVersionTxt.text = getString(R.string.version_label) +
                "1.0.4"
    }

    private fun showPermissionDialog(requestCode: Int, title: String, description: String) {
        dismissDialog()
        showPermissionDialog(this,
            title,
            description,
            positiveListener = {
                if (!shouldShowRationale(
                        this,
                        permissions = permissions
                    )
                ) {
                    // When shouldShowRationale is false, the app settings screen opens.
                    // canNavigate is set so that leaving for settings does not trigger exitApp in
                    // onStop.
                    NetworkUtils.openAppSettings(this, requestCode)
                    canNavigate = true
                } else {
                    requestPermissions(this, permissions, requestCode)
                }
            },
            negativeListener = {
                proceedToNextScreen()
            })
    }

    private fun init() = with(binding) {
        setRefreshOnResume(false)
        setVersionText()
        loadInterstitialAd()
        loadDelayConfig()
        // The timer ticks every 1000 ms but onTick does nothing; only onFinish matters.
        countDownTimer = object : CountDownTimer((delayTime).toLong(), 1000) {
            override fun onFinish() {
                onSplashDelayEnd()
            }

            override fun onTick(millisUntilFinished: Long) {}
        }
        countDownTimer?.start()
    }

    private fun stopCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The parameter shadows the property, so this.requestCode is the activity's own request
        // code.
        if (requestCode == this.requestCode) {
            val permissionsGranted = mutableListOf<String>()
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted.add(permissions[i])
                }
            }

            // Navigation happens only when every result is granted and there is at least one
            // result. An empty result array does nothing.
            if (permissionsGranted.size == grantResults.size) {
                if (grantResults.isNotEmpty()) {
                    /**
                     * Proceed After permission Granted
                     */
                    proceedToNextScreen()
                }
            } else {
                // Any denial shows the denied dialog with an empty description, which lets the
                // user retry, open settings or continue.
                val title = getString(R.string.permission_denied)
                showPermissionDialog(requestCode, title = title, description = "")
            }
        }
    }

    override fun onStop() {
        // Stopping before navigation is allowed exits the app.
        if (!canNavigate) exitApp()
        super.onStop()
    }
}
