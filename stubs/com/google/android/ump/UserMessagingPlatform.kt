// Stand-in for Google UMP: UserMessagingPlatform, whose consent is never required and whose forms show nothing.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object UserMessagingPlatform {
    private val consentInformation = ConsentInformation()

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(formError: FormError)
    }

    /** One shared instance for the whole app. */
    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = consentInformation

    /** No form is ever required, so the listener is called (posted) with no error. */
    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        Handler(Looper.getMainLooper()).post { listener.onConsentFormDismissed(null) }
    }

    @JvmStatic
    fun loadConsentForm(
        context: Context,
        successListener: OnConsentFormLoadSuccessListener,
        failureListener: OnConsentFormLoadFailureListener,
    ) {
        Handler(Looper.getMainLooper()).post { successListener.onConsentFormLoadSuccess(ConsentForm(consentInformation)) }
    }
}
