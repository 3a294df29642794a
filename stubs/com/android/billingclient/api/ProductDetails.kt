// Stand-in for Play Billing: ProductDetails, only the product id and type.
package com.android.billingclient.api

class ProductDetails(val productId: String, val productType: String) {
    override fun toString() = "ProductDetails(productId=$productId, productType=$productType)"
}
