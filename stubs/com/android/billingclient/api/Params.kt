// Stand-in for Play Billing: the request parameter classes (QueryPurchasesParams, QueryProductDetailsParams,
// BillingFlowParams, AcknowledgePurchaseParams) and their builders.
package com.android.billingclient.api

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        /**
         * Defaults to INAPP; the library's build() throws if no type was set.
         */
        private var productType = BillingClient.ProductType.INAPP

        fun setProductType(productType: String) = apply { this.productType = productType }

        fun build() = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            /**
             * An unset id or type passes here; the library's build() rejects either.
             */
            private var productId = ""
            private var productType = BillingClient.ProductType.INAPP

            fun setProductId(productId: String) = apply { this.productId = productId }

            fun setProductType(productType: String) = apply { this.productType = productType }

            fun build() = Product(productId, productType)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var productList = listOf<Product>()

        fun setProductList(productList: List<Product>) = apply { this.productList = productList.toList() }

        /**
         * Accepts an empty or mixed-type list; the library's build() rejects both.
         */
        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails) {
        class Builder internal constructor() {
            private var productDetails: ProductDetails? = null

            fun setProductDetails(productDetails: ProductDetails) = apply { this.productDetails = productDetails }

            fun build() = ProductDetailsParams(requireNotNull(productDetails) { "ProductDetails must be set" })
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var list = listOf<ProductDetailsParams>()

        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { this.list = list.toList() }

        /**
         * Accepts an empty list; the library's build() requires at least one entry.
         */
        fun build() = BillingFlowParams(list)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var purchaseToken: String? = null

        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }

        fun build() = AcknowledgePurchaseParams(requireNotNull(purchaseToken) { "Purchase token must be set" })
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
