// Stand-in for Google UMP: ConsentRequestParameters, built by ConsentRequestParameters.Builder.
package com.google.android.ump

class ConsentRequestParameters private constructor(val isTagForUnderAgeOfConsent: Boolean) {
    /**
     * The real builder also takes debug settings.
     */
    class Builder {
        private var underAge = false

        fun setTagForUnderAgeOfConsent(underAgeOfConsent: Boolean) = apply { underAge = underAgeOfConsent }

        fun build() = ConsentRequestParameters(underAge)
    }
}
