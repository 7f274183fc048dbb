// Stand-in for Play Billing's PurchaseHistoryRecord: the real billing library needs Google Play's
// store app, which this host lacks. The history holds only purchases a test recorded.
package com.android.billingclient.api

class PurchaseHistoryRecord internal constructor(
    val skus: ArrayList<String>,
    val purchaseToken: String
)
