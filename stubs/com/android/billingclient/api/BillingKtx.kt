// Stand-in for billing-ktx's suspending acknowledgePurchase: billing-ktx 4 is not served, and the
// billing library it wraps needs Google Play's store app, which this host lacks.
package com.android.billingclient.api

/**
 * Returns without suspending, unlike billing-ktx.
 */
suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    acknowledge(params)
