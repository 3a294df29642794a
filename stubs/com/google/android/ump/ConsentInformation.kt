// Stand-in for Google UMP: ConsentInformation, which answers after each update that consent is not required.
package com.google.android.ump

import android.app.Activity
import android.os.Handler
import android.os.Looper

class ConsentInformation internal constructor() {
    var consentStatus: Int = ConsentStatus.UNKNOWN
        internal set

    /**
     * Has no REQUIRED, which is 2 in the real UMP; here the status is never set to it.
     */
    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }

    fun canRequestAds(): Boolean =
        consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED

    /** Posts success, with the status set to NOT_REQUIRED. */
    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        successListener: OnConsentInfoUpdateSuccessListener,
        failureListener: OnConsentInfoUpdateFailureListener,
    ) {
        Handler(Looper.getMainLooper()).post {
            consentStatus = ConsentStatus.NOT_REQUIRED
            successListener.onConsentInfoUpdateSuccess()
        }
    }
}
