/*
 * Keeps one app-wide wrapper around FirebaseAnalytics that logs an interstitial-displayed event
 * and writes a matching log line. init(context) creates the wrapper once and ignores later calls;
 * instance returns it afterwards.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import app.log.LogUtils
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseEventUtils(context: Context) {
    private var mFirebaseAnalytics: FirebaseAnalytics?

    /*
   * Method used to log the interstitial ad displayed event.*/
    fun logInterstitialDisplayed() {
        try {
            if (mFirebaseAnalytics != null) {
                val params = Bundle()
                // The event name doubles as the only parameter key, set to true.
                params.putBoolean("NS_Interstitial_DISP", true)
                mFirebaseAnalytics!!.logEvent("NS_Interstitial_DISP", params)
                LogUtils.log("EVENT", "NS_Interstitial_DISP")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private var sInstance: FirebaseEventUtils? = null

        fun init(context: Context) {
            if (this.sInstance == null) {
                setInstance(FirebaseEventUtils(context))
            }
        }

        @get:Synchronized
        val instance: FirebaseEventUtils
            get() {
                // Casts the stored value to a non-null type, so init must have run first or the
                // cast fails.
                return sInstance as FirebaseEventUtils
            }

        private fun setInstance(mInstance: FirebaseEventUtils?) {
            sInstance = mInstance
        }
    }

    init {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }
}
