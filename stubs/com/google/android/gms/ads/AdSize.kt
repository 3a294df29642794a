// Stand-in for Google Mobile Ads: AdSize, a plain width/height pair in dp.
package com.google.android.gms.ads

import android.content.Context

class AdSize(val width: Int, val height: Int) {
    override fun toString() = "${width}x$height"

    companion object {
        @JvmField
        val MEDIUM_RECTANGLE = AdSize(300, 250)

        /** A banner as wide as asked, with a height between 50 and 90 dp that grows with the width. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize =
            AdSize(width, (width / 6).coerceIn(50, 90))
    }
}
