// Stand-in for Google UMP: ConsentForm, which shows nothing and counts as consented when shown.
package com.google.android.ump

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log

class ConsentForm internal constructor(private val consentInformation: ConsentInformation) {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }

    /** Posts: the status becomes OBTAINED, then the listener is called with no error. */
    fun show(activity: Activity, listener: OnConsentFormDismissedListener) {
        Log.i("ConsentForm", "show")
        Handler(Looper.getMainLooper()).post {
            consentInformation.consentStatus = ConsentInformation.ConsentStatus.OBTAINED
            listener.onConsentFormDismissed(null)
        }
    }
}
