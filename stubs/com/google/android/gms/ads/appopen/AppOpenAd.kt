// Stand-in for Google Mobile Ads: AppOpenAd, whose loads always succeed and whose show is closed at once.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAds
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class AppOpenAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) = FullScreenAds.show(TAG) { fullScreenContentCallback }

    abstract class AppOpenAdLoadCallback {
        open fun onAdLoaded(ad: AppOpenAd) {}
        open fun onAdFailedToLoad(adError: LoadAdError) {}
    }

    companion object {
        private const val TAG = "AppOpenAd"

        /**
         * The context and request are ignored here; the real load sends the request to fetch an
         * ad.
         */
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) =
            FullScreenAds.load(TAG, adUnitId) { callback.onAdLoaded(AppOpenAd(adUnitId)) }
    }
}
