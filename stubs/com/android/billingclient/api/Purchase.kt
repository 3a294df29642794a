// Stand-in for Play Billing: Purchase, a plain record of products bought with one token.
package com.android.billingclient.api

class Purchase(
    val products: List<String>,
    val purchaseState: Int,
    val purchaseToken: String,
    isAcknowledged: Boolean = false,
    val productType: String = BillingClient.ProductType.INAPP,
) {
    var isAcknowledged = isAcknowledged
        internal set

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    override fun toString() =
        "Purchase(products=$products, purchaseState=$purchaseState, purchaseToken=$purchaseToken, isAcknowledged=$isAcknowledged)"
}
