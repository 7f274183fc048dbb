/*
 * Hands one past purchase to the activity's acknowledgement routine; restore suspends, so call it
 * from a coroutine.
 */
package com.garrolix.baseapplication.ui

import com.android.billingclient.api.Purchase

internal class PastPurchaseRestorer(private val activity: MainActivity,
                                    private val pastPurchase: Purchase
) {

    suspend fun restore() {
        activity.acknowledgePastPurchase(pastPurchase)
    }
}
