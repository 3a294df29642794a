// Stand-in for Play Billing: BillingResult, a response code.
package com.android.billingclient.api

class BillingResult(val responseCode: Int) {
    override fun toString() = "BillingResult(responseCode=$responseCode)"
}
