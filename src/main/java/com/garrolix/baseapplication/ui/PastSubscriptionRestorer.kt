/*
 * Hands one past subscription to the same acknowledgement routine as purchases; restore suspends,
 * so call it from a coroutine.
 */
package com.garrolix.baseapplication.ui

import com.android.billingclient.api.Purchase

internal class PastSubscriptionRestorer(private val activity: MainActivity,
                                        private val pastSubscription: Purchase
) {

    suspend fun restore() {
        activity.acknowledgePastPurchase(pastSubscription)
    }
}
