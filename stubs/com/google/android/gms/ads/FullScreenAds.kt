// Stand-in for Google Mobile Ads: shared load/show behaviour of the full-screen ads (interstitial, app open).
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper
import android.util.Log

internal object FullScreenAds {
    private fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    fun load(tag: String, adUnitId: String, deliver: () -> Unit) {
        Log.i(tag, "load $adUnitId")
        post(deliver)
    }

    /** Shows nothing: reports the ad shown, then dismissed at once, reading the callback at each delivery. */
    fun show(tag: String, callback: () -> FullScreenContentCallback?) {
        Log.i(tag, "show")
        post { callback()?.onAdShowedFullScreenContent() }
        post { callback()?.onAdDismissedFullScreenContent() }
    }
}
