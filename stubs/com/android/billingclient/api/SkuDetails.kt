// Stand-in for Play Billing's SkuDetails: the real billing library needs Google Play's store app,
// which this host lacks. Like the real class it is built from a product's JSON, here an entry of
// assets/billing_catalogue.json (productId, type, title, price, description, freeTrialPeriod).
package com.android.billingclient.api

import org.json.JSONObject

class SkuDetails(originalJson: String) {
    private val json = JSONObject(originalJson)

    val sku: String = json.getString("productId")
    val type: String = json.getString("type")
    val price: String = json.getString("price")
    val freeTrialPeriod: String = json.optString("freeTrialPeriod")
}
