// Stand-in for Play Billing: BillingResult, a response code with a debug message.
package com.android.billingclient.api

class BillingResult(val responseCode: Int = BillingClient.BillingResponseCode.OK, val debugMessage: String = "") {
    override fun toString() = "BillingResult(responseCode=$responseCode, debugMessage=$debugMessage)"

    class Builder internal constructor() {
        private var responseCode = BillingClient.BillingResponseCode.OK
        private var debugMessage = ""

        fun setResponseCode(responseCode: Int) = apply { this.responseCode = responseCode }

        fun setDebugMessage(debugMessage: String) = apply { this.debugMessage = debugMessage }

        fun build() = BillingResult(responseCode, debugMessage)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
