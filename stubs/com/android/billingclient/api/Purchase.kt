// Stand-in for Play Billing's Purchase: the real billing library needs Google Play's store app,
// which this host lacks. Purchases exist only when a test records one
// (BillingClient.recordTestPurchase).
package com.android.billingclient.api

import java.util.UUID

class Purchase internal constructor(sku: String, internal val skuType: String) {

    object PurchaseState {
        const val PURCHASED = 1
    }

    class PurchasesResult internal constructor(
        val billingResult: BillingResult,
        val purchasesList: List<Purchase>?
    )

    val skus: ArrayList<String> = arrayListOf(sku)
    val purchaseToken: String = UUID.randomUUID().toString()
    /**
     * Always PURCHASED here; real purchases can also be PENDING.
     */
    val purchaseState: Int = PurchaseState.PURCHASED

    @Volatile
    var isAcknowledged: Boolean = false
        internal set
}
