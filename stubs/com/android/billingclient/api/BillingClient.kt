// Stand-in for Play Billing's BillingClient (billing 4): the real library answers only through
// Google Play's store app, which this host lacks. It connects, lists the products of
// assets/billing_catalogue.json and answers unpaid: no purchase exists unless a test records one
// with recordTestPurchase, and a billing flow ends without a purchase unless a test recorded it.
package com.android.billingclient.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import timber.log.Timber
import java.util.WeakHashMap

class BillingClient private constructor(
    private val context: Context,
    private val listener: PurchasesUpdatedListener
) {

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val DEVELOPER_ERROR = 5
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder {
            this.listener = listener
            return this
        }

        /**
         * Does nothing here, and build accepts a client without it, whereas the billing 4 builder
         * throws unless pending purchases are enabled.
         */
        fun enablePendingPurchases(): Builder = this

        fun build(): BillingClient = BillingClient(
            context.applicationContext ?: context,
            requireNotNull(listener) { "Please provide a valid listener for purchases updates." }
        )
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var ready = false

    /** Read once per client, as the real library asks the store once per query. */
    private val catalogue: List<SkuDetails> by lazy {
        try {
            val text = context.assets.open(CATALOGUE_FILE).bufferedReader().use { it.readText() }
            val array = JSONArray(text)
            (0 until array.length()).map { SkuDetails(array.getJSONObject(it).toString()) }
        } catch (e: Exception) {
            Timber.tag("BillingStandIn").e("No product catalogue: ${e.localizedMessage}")
            emptyList()
        }
    }

    fun startConnection(listener: BillingClientStateListener) {
        ready = true
        // Setup always succeeds with OK here, since no store service is bound.
        mainHandler.post { listener.onBillingSetupFinished(result(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        ready = false
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        if (!ready) {
            mainHandler.post { listener.onSkuDetailsResponse(disconnected(), null) }
            return
        }
        // Products come from the asset file, not the store; a catalogue that failed to load makes
        // every query answer OK with no products.
        val found = catalogue.filter { it.type == params.skuType && params.skus.contains(it.sku) }
        mainHandler.post { listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found) }
    }

    /**
     * The flow opens no store here: it ends as if the buyer had cancelled, so nothing is bought,
     * unless a test recorded a purchase of that product, which the flow then delivers.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!ready) return disconnected()
        val recorded = ownedPurchases(params.skuDetails.type).filter { params.skuDetails.sku in it.skus }
        Timber.tag("BillingStandIn").d("Billing flow for ${params.skuDetails.sku}: ${recorded.size} recorded purchase(s)")
        mainHandler.post {
            if (recorded.isEmpty()) listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "No store on this host"), null)
            else listener.onPurchasesUpdated(result(BillingResponseCode.OK), recorded)
        }
        return result(BillingResponseCode.OK)
    }

    fun queryPurchases(skuType: String): Purchase.PurchasesResult =
        if (ready) Purchase.PurchasesResult(result(BillingResponseCode.OK), ownedPurchases(skuType))
        else Purchase.PurchasesResult(disconnected(), null)

    fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        val answer = queryPurchases(skuType)
        mainHandler.post { listener.onQueryPurchasesResponse(answer.billingResult, answer.purchasesList ?: emptyList()) }
    }

    fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) {
        if (!ready) {
            mainHandler.post { listener.onPurchaseHistoryResponse(disconnected(), null) }
            return
        }
        val history = ownedPurchases(skuType).map { PurchaseHistoryRecord(it.skus, it.purchaseToken) }
        mainHandler.post { listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), history) }
    }

    /** Answered at once; billing-ktx's suspending acknowledgePurchase calls this. */
    internal fun acknowledge(params: AcknowledgePurchaseParams): BillingResult {
        if (!ready) return disconnected()
        val purchase = synchronized(testPurchases) {
            testPurchases[context]?.firstOrNull { it.purchaseToken == params.purchaseToken }
        } ?: return result(BillingResponseCode.DEVELOPER_ERROR, "Unknown purchase token")
        purchase.isAcknowledged = true
        return result(BillingResponseCode.OK)
    }

    private fun ownedPurchases(skuType: String): List<Purchase> = synchronized(testPurchases) {
        testPurchases[context]?.filter { it.skuType == skuType }.orEmpty()
    }

    private fun result(code: Int, message: String = "") = BillingResult(code, message)

    private fun disconnected() = result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing client not connected")

    companion object {
        private const val CATALOGUE_FILE = "billing_catalogue.json"

        /** Purchases per application, so that one Robolectric test's purchase stays out of the next. */
        private val testPurchases = WeakHashMap<Context, MutableList<Purchase>>()

        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)

        /**
         * For tests only; nothing in the app calls it. Records a purchase of [sku] ([type] is
         * [SkuType.INAPP] or [SkuType.SUBS]) for the running application, which later queries
         * return as PURCHASED and not yet acknowledged.
         */
        @JvmStatic
        fun recordTestPurchase(sku: String, type: String) {
            val application = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null) as Application
            synchronized(testPurchases) {
                testPurchases.getOrPut(application) { mutableListOf() }.add(Purchase(sku, type))
            }
        }
    }
}
