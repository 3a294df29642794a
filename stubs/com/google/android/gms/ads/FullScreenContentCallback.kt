// Stand-in for Google Mobile Ads: FullScreenContentCallback, the full-screen ads' callbacks (empty by default).
package com.google.android.gms.ads

open class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}
