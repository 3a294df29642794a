// Stand-in for Google Mobile Ads: AdListener, the banner's callbacks (empty by default).
package com.google.android.gms.ads

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
