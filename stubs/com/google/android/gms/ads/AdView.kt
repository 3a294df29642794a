// Stand-in for Google Mobile Ads: AdView, an empty banner view whose every load succeeds.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

class AdView(context: Context) : View(context) {
    var adSize: AdSize? = null
        @JvmName("assignAdSize") set
    var adUnitId: String? = null
    var adListener: AdListener? = null

    fun setAdSize(size: AdSize?) {
        adSize = size
    }

    /** Posts onAdLoaded to the listener set at delivery time (the app sets it after this call). */
    fun loadAd(request: AdRequest) {
        Log.i(TAG, "loadAd $adUnitId $adSize")
        Handler(Looper.getMainLooper()).post { adListener?.onAdLoaded() }
    }

    private companion object {
        const val TAG = "AdView"
    }
}
