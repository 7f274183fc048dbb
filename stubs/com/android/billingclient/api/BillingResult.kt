// Stand-in for Play Billing's BillingResult: the real billing library needs Google Play's store
// app, which this host lacks (see BillingClient.kt).
package com.android.billingclient.api

class BillingResult internal constructor(val responseCode: Int, val debugMessage: String)
