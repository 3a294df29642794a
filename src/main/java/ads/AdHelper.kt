/*
 * Shows Google Mobile Ads banners, medium rectangles and interstitials, each gated by
 * shared-preference flags and the module-level adsEnabled switch. When "isStatusChanged" is set,
 * the banner and rectangle containers instead get a status view filled from JSON (read through
 * readDataFile and parsed with Gson), and tapping it opens a Play Store URL. Interstitials use a
 * single cached ad: loadInterstitialAd fills the cache, attachFullScreenCallback clears it on show
 * and loads the next one, and showInterstitialAd only shows what is cached. setAdsEnabled(true)
 * must be called first, because every ad path returns early while the switch is false. The
 * AdHelper object forwards to these functions for callers that pass a context.
 */
package ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.common.module.model.AdDataResponse
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.gson.Gson
import com.privitra.networkstrength.R

/**
 * Holds at most one ready interstitial, and null means none is ready; loadInterstitialAd skips
 * loading while it is non-null, and showing the ad sets it back to null.
 */
private var interstitialAd: InterstitialAd? = null

/**
 * Starts false, so no ad loads or shows until setAdsEnabled(true) is called.
 */
private var adsEnabled = false

fun setInterstitialAd(ad: InterstitialAd?) {
    interstitialAd = ad
}

/**
 * The checks run in a fixed order: the status view overrides every other flag, a non-Play-Store
 * install leaves the container untouched, and remove-ads or a disabled switch hides the container.
 */
fun Context.showBannerAd(container: ViewGroup?) {
    // When the status has changed, a promo view is shown instead of an ad
    if (AppPref.instance.sharedPreferences.getBoolean("isStatusChanged", false)) {
        val view =
            LayoutInflater.from(this).inflate(R.layout.layout_status, container, false)
        container?.removeAllViews()
        container?.addView(view)
        populateStatusView(this, view)
        container?.visibility = View.VISIBLE
        return
    }
    if (!AppPref.instance.sharedPreferences.getBoolean(
            "IS_FROM_PLAY_STORE",
            false
        )
    ) return

    if (AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false) || !adsEnabled) {
        container?.visibility = View.GONE
        return
    }

    // A container that already has children counts as filled, so repeated calls neither reload nor
    // replace an earlier status view.
    if (container == null || container.childCount != 0) return

    val adView = AdView(this)
    adView.adSize = getAdaptiveAdSize(this)
    adView.adUnitId = "ca-app-pub-0000000000000000/1111111111"

    container.removeAllViews()
    container.addView(adView)
    container.visibility = View.VISIBLE

    val adRequest = AdRequest.Builder().build()
    adView.loadAd(adRequest)

    adView.adListener = object : AdListener() {
        // Removing the failed view resets childCount to 0, so a later call can retry.
        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            container.removeAllViews()
        }

        override fun onAdLoaded() {
            // The flags are checked again because they may change while the request is pending.
            if (AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false) || !isAdsEnabled()) {
                container.visibility = View.GONE
                return
            }
            container.visibility = View.VISIBLE
            super.onAdLoaded()
        }
    }
}

/**
 * Nothing shows if no ad has finished loading; this function never loads one itself, and reloading
 * happens in attachFullScreenCallback.
 */
fun Activity.showInterstitialAd() {
    if (!AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)) return
    if (AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false) || !adsEnabled) return
    interstitialAd?.show(this)
}

/**
 * Follows the same check order as showBannerAd, but the container is made visible only in
 * onAdLoaded, and a failed load leaves the ad view in place.
 */
fun Context.showRectangleAd(container: RelativeLayout?) {
    // When the status has changed, a promo view is shown instead of an ad
    if (AppPref.instance.sharedPreferences.getBoolean("isStatusChanged", false)) {
        val view =
            LayoutInflater.from(this).inflate(R.layout.layout_status, container, false)
        container?.removeAllViews()
        container?.addView(view)
        populateStatusView(this, view)
        container?.visibility = View.VISIBLE
        return
    }
    if (!AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE",false)) return
    if (AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false) || !adsEnabled) {
        container?.visibility = View.GONE
        return
    }

    if (container == null || container.childCount != 0) return

    val adView = AdView(this)
    adView.setAdSize(AdSize.MEDIUM_RECTANGLE)
    adView.adUnitId = "ca-app-pub-0000000000000000/2222222222"

    container.removeAllViews()
    container.addView(adView)

    val adRequest = AdRequest.Builder().build()
    adView.loadAd(adRequest)

    adView.adListener = object : AdListener() {
        override fun onAdLoaded() {
            if (AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false) || !isAdsEnabled()) {
                container.visibility = View.GONE
                return
            }
            container.visibility = View.VISIBLE
            super.onAdLoaded()
        }
    }
}

/**
 * Converts the screen width to dp. For example, 1080 px at density 2.75 gives 392.7, and toInt
 * truncates that to 392.
 */
private fun getAdaptiveAdSize(context: Context): AdSize {
    val display = context.resources.displayMetrics
    val adWidthPixels = display.widthPixels
    val density = display.density
    val adWidth = (adWidthPixels / density).toInt()
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
}

fun isAdsEnabled(): Boolean {
    return adsEnabled
}

fun Context.loadInterstitialAd() {
    if (!AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)) return
    if (AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false) || !adsEnabled) return
    // Skipping the load while an ad is cached avoids a duplicate request.
    if (interstitialAd != null) return

    val adRequest = AdRequest.Builder().build()
    InterstitialAd.load(
        this,
        "ca-app-pub-0000000000000000/3333333333",
        adRequest,
        object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                // The ad is cached before the callback is attached, because
                // attachFullScreenCallback targets whatever interstitialAd holds.
                setInterstitialAd(ad)
                this@loadInterstitialAd.attachFullScreenCallback()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                setInterstitialAd(null)
            }
        }
    )
}

/**
 * A null or empty url does nothing, and any exception from startActivity, such as no app handling
 * the intent, is swallowed.
 */
private fun openUrl(context: Context, url: String?) {
    if (!TextUtils.isEmpty(url)) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }
}

fun Context.attachFullScreenCallback() {
    // Does nothing when no ad is cached. When the ad shows, the cache is cleared and the next load
    // starts, so the same ad is never shown twice.
    interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            AdStatusHolder.setAdShowing(false)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            AdStatusHolder.setAdShowing(false)
        }

        override fun onAdShowedFullScreenContent() {
            AdStatusHolder.setAdShowing(true)
            setInterstitialAd(null)
            this@attachFullScreenCallback.loadInterstitialAd()
        }
    }
}

fun setAdsEnabled(enabled: Boolean) {
    adsEnabled = enabled
}


private fun populateStatusView(context: Context, view: View) {
    // These views must exist in layout_status, because the non-null types make a missing id throw.
    val root: RelativeLayout = view.findViewById(R.id.status_root)
    val logo: ImageView = view.findViewById(R.id.app_logo)
    val text: AppCompatTextView = view.findViewById(R.id.status_text)
    val primaryBtn:AppCompatTextView =view.findViewById(R.id.primary_button)
    val secondaryBtn: AppCompatTextView =view.findViewById(R.id.secondary_button)



    // If changeStatus is null, the logo, description and button texts are all set from null.
    val data: AdDataResponse =
        Gson().fromJson(context.readDataFile(), AdDataResponse::class.java)
    val status = data.changeStatus

    try {
        Glide.with(context).load(status?.appLogo).into(logo)
    }catch (e:Exception){
        e.printStackTrace()
    }
    text.text = status?.description

    status?.buttonText.let { text->

        // Button text may hold two labels separated by "##"
        val result = status?.buttonText?.split("##")?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        if (result?.size == 2){
            primaryBtn.text = result[0]
            secondaryBtn.text = result[1]
        }else{
            // Here text is the lambda parameter, meaning the full button string, not the
            // description view.
            secondaryBtn.text = text
        }
    }

    // The whole root is clickable, so taps on either button open the same URL.
    root.setOnClickListener { openPlayStore(data,context,it) }
}

private fun openPlayStore(data: AdDataResponse, context: Context, view: View) {
    // Does nothing when changeStatus or its URL is null.
    data.changeStatus?.playStoreUrl?.let { openUrl(context, it) }
}

/**
 * The ad helpers above, as the screens call them: AdHelper.x(context, ...).
 */
object AdHelper {
    /**
     * The ads. prefix calls the top-level function rather than this member of the same name.
     */
    fun isAdsEnabled(): Boolean = ads.isAdsEnabled()

    fun setAdsEnabled(enabled: Boolean) = ads.setAdsEnabled(enabled)

    /**
     * Each forwarder calls the extension on the argument, so the same checks and caching apply as
     * when calling the extensions directly.
     */
    fun loadInterstitialAd(context: Context) = context.loadInterstitialAd()

    fun showBannerAd(context: Context, container: ViewGroup?) = context.showBannerAd(container)

    fun showInterstitialAd(activity: Activity) = activity.showInterstitialAd()
}
