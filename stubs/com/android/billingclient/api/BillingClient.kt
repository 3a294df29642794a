// Stand-in for Play Billing: BillingClient, which connects at once, answers unpaid and never completes a purchase flow.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

/** [purchasesUpdatedListener] is kept but never called: no purchase flow ever completes. */
class BillingClient private constructor(val purchasesUpdatedListener: PurchasesUpdatedListener?) {
    var isReady = false
        private set

    object ProductType {
        const val INAPP = "inapp"
    }

    object BillingResponseCode {
        const val OK = 0
        const val ITEM_ALREADY_OWNED = 7
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases() = this

        fun build() = BillingClient(listener)
    }

    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        post { listener.onBillingSetupFinished(ok()) }
    }

    /** Posts the recorded purchases of the asked product type (none unless a test recorded one). */
    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        post {
            val found = synchronized(purchases) { purchases.filter { it.productType == params.productType } }
            listener.onQueryPurchasesResponse(ok(), found.toMutableList())
        }
    }

    /** Posts one ProductDetails for each asked product id. */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val details = params.productList.map { ProductDetails(it.productId, it.productType) }
        post { listener.onProductDetailsResponse(ok(), details) }
    }

    /** Logs the product ids and answers OK; the flow never completes, so the PurchasesUpdatedListener hears nothing. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        Log.i(TAG, "launchBillingFlow ${params.productDetailsParamsList.map { it.productDetails.productId }}")
        return ok()
    }

    /** Marks the recorded purchase with this token acknowledged and posts OK. */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        synchronized(purchases) {
            purchases.filter { it.purchaseToken == params.purchaseToken }.forEach { it.isAcknowledged = true }
        }
        post { listener.onAcknowledgePurchaseResponse(ok()) }
    }

    private fun ok() = BillingResult(BillingResponseCode.OK)

    private fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    companion object {
        private const val TAG = "BillingClient"
        private val purchases = mutableListOf<Purchase>()

        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        /**
         * Test entry: records a purchase that every BillingClient then reports from
         * queryPurchasesAsync. The stand-in starts with none, i.e. the user has paid for nothing.
         */
        @JvmStatic
        fun recordPurchase(purchase: Purchase) {
            synchronized(purchases) { purchases += purchase }
        }
    }
}
