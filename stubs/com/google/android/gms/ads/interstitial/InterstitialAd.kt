// Stand-in for Google Mobile Ads: InterstitialAd, whose loads always succeed and whose show is closed at once.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAds
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) = FullScreenAds.show(TAG) { fullScreenContentCallback }

    companion object {
        private const val TAG = "InterstitialAd"

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            FullScreenAds.load(TAG, adUnitId) { callback.onAdLoaded(InterstitialAd(adUnitId)) }
    }
}
