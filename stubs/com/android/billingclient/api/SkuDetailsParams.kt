// Stand-in for Play Billing's SkuDetailsParams: the real billing library needs Google Play's store
// app, which this host lacks (see BillingClient.kt).
package com.android.billingclient.api

class SkuDetailsParams private constructor(val skuType: String, val skus: List<String>) {

    class Builder internal constructor() {
        private var skus: List<String> = emptyList()
        private var type: String? = null

        fun setSkusList(skus: List<String>): Builder {
            this.skus = ArrayList(skus)
            return this
        }

        fun setType(type: String): Builder {
            this.type = type
            return this
        }

        fun build(): SkuDetailsParams =
            SkuDetailsParams(requireNotNull(type) { "SKU type must be set" }, skus)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
