/*
 * Shows the app's in-app products and subscriptions and runs Google Play Billing purchases for
 * them, recording ownership as boolean preferences keyed by store product id. onCreate loads
 * products from the database and connects the billing client. A successful connection starts a
 * chain: handleActiveSubscriptions syncs subscription flags, querySkuDetails fetches prices, drops
 * unpriced products, optionally groups them by app section, and initRecyclerView builds the list.
 * Taps reach purchaseItem, and results come back through the PurchasesUpdatedListener, which sets
 * flags, acknowledges in the background, then shows a post-purchase message or rebuilds the list.
 */
package com.garrolix.baseapplication.ui.products

import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.InAppProductsFetcher
import com.garrolix.baseapplication.data.model.InAppProductItem
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.ui.products.adapter.InAppProductsAdapter
import com.garrolix.baseapplication.ui.products.adapter.OnInAppProductActionListener
import com.garrolix.baseapplication.util.InAppProductManager
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.AutoResizeTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Registers itself as the adapter's action listener, so product taps arrive in purchaseItem.
 */
class InAppProductsActivity : BaseActivity(), OnInAppProductActionListener {

    private lateinit var localizationManager: LocalizationManager
    private lateinit var prefsManager: PrefsManager
    private lateinit var billingClient: BillingClient
    private lateinit var inAppProductsFetcher: InAppProductsFetcher
    private lateinit var inAppProductsManager: InAppProductManager
    private lateinit var adapter: InAppProductsAdapter
    /**
     * Becomes true only after both price queries have finished; until then the purchase listener
     * does not rebuild the list.
     */
    private var pricesRetrieved = false

    /**
     * Full product list from the database, later replaced by a new list holding only products with
     * a store price.
     */
    private var inAppProducts = ArrayList<InAppProductItem>()
    /**
     * One representative per app_section, whose groupedInAppProducts holds every product of that
     * section.
     */
    private var groupedInAppProducts = ArrayList<InAppProductItem>()
    /**
     * The list handed to the adapter; it is cleared and refilled in place on every rebuild.
     */
    private var inAppProductsDisplayed = ArrayList<InAppProductItem>()
    /**
     * Set just before a billing flow is launched; the purchase listener checks isInitialized
     * because updates can arrive before any purchase started here.
     */
    private lateinit var currentIAPBeingPurchased: InAppProductItem
    private var usingGroupedInAppProducts = false

    // Scroll to Product Id, if set...
    private var scrollToId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_in_app_products)

        val bundle = intent.extras
        // Stays -1 when there are no extras or no such key, which initRecyclerView treats as
        // scrolling to the top.
        scrollToId = bundle?.getInt("iap_product_id", -1) ?: -1

        prefsManager = PrefsManager(this)
        localizationManager = LocalizationManager(applicationContext)

        val db = DatabaseSingleton.getInstance(applicationContext)
        inAppProductsFetcher = InAppProductsFetcher(db)

        val showSecondaryOptions = prefsManager.getBool("IAP_SECONDARY_OPTIONS_FLAG")

        inAppProducts = inAppProductsFetcher.getInAppProducts(showSecondaryOptions)
        // Later reassignments of inAppProducts in querySkuDetails do not change the list reference
        // passed here.
        inAppProductsManager = InAppProductManager(this, inAppProducts)

        findViewById<ImageButton>(R.id.back).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.restore_purchases).setOnClickListener {
            restorePurchases()
        }

        // Decides whether the list shows one row per app section or one per product.
        usingGroupedInAppProducts = getSwitchValue(R.bool.appHasGroupedInAppProducts)

        // Everything price- and list-related starts from this connection's setup callback, so no
        // list appears until billing connects.
        connectBillingClient()

        val inAppPurchasesTitle = localizationManager.getLocalizedWord("IN_APP_PURCHASES_TITLE", "")
        // The layout's own title stays when the localized word is null or empty.
        if (inAppPurchasesTitle!=null && inAppPurchasesTitle.isNotEmpty()) {
            findViewById<AutoResizeTextView>(R.id.toolbarTitle).text = inAppPurchasesTitle
        }
        findViewById<Button>(R.id.restore_purchases).text = localizationManager.getLocalizedWord("RESTORE_PURCHASES_SHORT", "Wiederherstellen")
    }

    /**
     * Debug helper that clears every product's ownership flag and rebuilds the list.
     */
    @Suppress("Unused")
    private fun debugRemovePurchases() {
        for (product in inAppProducts) {
            prefsManager.writeBool(product.id_android, false)
        }
        initRecyclerView()
    }

    /**
     * Groups by app_section. Example: A and B in section 1, C in section 2 give
     * groupedInAppProducts [A, C], with A holding [A, B] and C holding [C].
     */
    private fun getInAppProductGroups() {
        if (usingGroupedInAppProducts) {
            // We need to construct arrays of sub-products here...

            // First of all, clear all existing sub-elements that have been grouped before...
            for (item in inAppProducts) {
                item.groupedInAppProductItems = ArrayList()
            }

            // Now group items based on their app section...
            for (item in inAppProducts) {
                // The first product met in a section becomes the representative and also the first
                // member of its own group.
                val bundledIap = groupedInAppProducts.firstOrNull { i -> i.app_section == item.app_section }
                if (bundledIap == null) {
                    item.groupedInAppProductItems.add(item)
                    groupedInAppProducts.add(item)
                } else {
                    bundledIap.groupedInAppProductItems.add(item)
                }
            }
        }
    }

    /**
     * Every subscription flag is set false first, then set true only for purchases in PURCHASED
     * state, so a lapsed subscription loses access. Nothing happens unless the query returns OK.
     */
    private fun handleActiveSubscriptions(showSuccessfulToast: Boolean = false) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS
        ) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                // Reset all subscriptions...
                for (item in inAppProductsManager.inAppProducts) {
                    if (item.isSubscription()) {
                        prefsManager.writeBool(item.id_android, false)
                    }
                }

                // Set active subscriptions to "true"
                for (purchase in purchases) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        // Only the first SKU of each purchase is recorded.
                        prefsManager.writeBool(purchase.skus[0], true)
                    }
                }

                // Flags are written before the asynchronous price query, so the list it builds
                // sees the current subscription state.
                querySkuDetails()
                acknowledgePastPurchases()

                if (showSuccessfulToast) {
                    // runOnUiThread keeps the toast on the main thread whichever thread delivers
                    // the billing callback.
                    runOnUiThread {
                        Toast.makeText(
                                applicationContext,
                                localizationManager.getLocalizedWord("IN_APP_PURCHASES_RESTORED"),
                                Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    @Suppress("SameParameterValue")
    internal fun connectBillingClient() {
        // Called by the billing library on every purchase update; purchases is null, for example,
        // when nothing was bought. Each purchase is handed to handlePurchase whatever its state,
        // and handlePurchase skips the ones that are not PURCHASED.
        val purchaseUpdateListener = PurchasesUpdatedListener { billingResult, purchases ->
            if (purchases != null) {
                for (purchase in purchases) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        prefsManager.writeBool(purchase.skus[0], true)
                    }

                    CoroutineScope(Dispatchers.IO).launch {
                        handlePurchase(purchase)
                    }
                }
            }
            // The post-purchase message is shown only when the item has one and its flag is now
            // true; the flag key falls back to "-N/A" when the item has no SkuDetails.
            if (::currentIAPBeingPurchased.isInitialized && currentIAPBeingPurchased.message_after_download.isNotEmpty()) {
                if (prefsManager.getBool(currentIAPBeingPurchased.sku?.sku ?: "-N/A")) {

                    val currentLocaleCode = prefsManager.getString("PREF_CURRENT_UI_LOCALE") ?: "de"
                    var message = currentIAPBeingPurchased.getMappedName(currentIAPBeingPurchased.message_after_download, currentLocaleCode)
                    var messageTitle = ""
                    // Example: "Thanks:Download started" gives title "Thanks" and message
                    // "Download started"; without a colon the title stays empty, and "A:B:C" keeps
                    // only "B".
                    val messageSplit = message.split(":")
                    if (messageSplit.size > 1) {
                        messageTitle = messageSplit[0]
                        message = messageSplit[1].trim()
                    }

                    MaterialDialog(this).show {
                        title(text= messageTitle)
                        message(text= message)
                        positiveButton(text = "OK"){
                            initRecyclerView()
                        }
                    }
                    // Skips the rebuild below; in this case the list is rebuilt only when OK is
                    // pressed.
                    return@PurchasesUpdatedListener
                }
            }
            // Before prices arrive the rebuild is left to querySkuDetails, which builds the first
            // list.
            if (pricesRetrieved) {
                initRecyclerView()
            }
        }

        // The billing library requires enablePendingPurchases before the client can be built.
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchaseUpdateListener)
            .enablePendingPurchases()
            .build()


        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready...
                    Timber.tag("IAP").d("Billing Library Connected")
                    // A failed setup is only logged, so the product list is never built.
                    handleActiveSubscriptions()
                } else {
                    Timber.tag("IAP").e("Billing library not connected " + billingResult.debugMessage)
                }
            }

            // Offers a retry that calls connectBillingClient again, building a new client and
            // listener.
            override fun onBillingServiceDisconnected() {
                // Let the user decide whether to reconnect to Google Play.
                MaterialDialog(this@InAppProductsActivity).show {
                    title(text = getString(R.string.google_billing_lost_connection_title))
                    negativeButton(text = getString(R.string.google_billing_lost_connection_cancel)) {
                        // Nothing to do on cancel
                    }
                    positiveButton(text = getString(R.string.google_billing_lost_connection_try_to_connect)) {
                        connectBillingClient()
                    }
                }
            }
        })
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    internal suspend fun handlePurchase(purchase: Purchase) {

        Timber.tag("Purchase Acknowledged").d(purchase.purchaseToken)

        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {

                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)

                val billingResult = withContext(Dispatchers.IO) {
                    billingClient.acknowledgePurchase(
                        acknowledgePurchaseParams.build()
                    )
                }

                Timber.tag("IAP-Acknowledgement").d(if (billingResult.debugMessage != null) billingResult.debugMessage else "purchase acknowledged")
            }
        }
    }

    /**
     * Marks every product in the INAPP purchase history as owned without checking the response
     * code, then resyncs subscriptions and shows the restored toast.
     */
    private fun restorePurchases() {
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { billingResult, purchases ->
            if (purchases != null) {
                for (purchase in purchases) {
                    prefsManager.writeBool(purchase.skus[0], true)
                }
            }
            handleActiveSubscriptions(true)

        }
    }

    /**
     * The block list depends on AR support and is split on commas without trimming, so "a, b"
     * blocks "a" and " b". Ids must match id_android exactly.
     */
    private fun filterInAppProductsBasedOnPhoneCapabilities() {
        inAppProductsDisplayed.clear()

        val productIdsToBlock: List<String> =
                if (resources.getBoolean(R.bool.appHasARFeatures) && prefsManager.getBool("DEVICE_SUPPORTS_AR_FEATURES")) {
                    getString(R.string.block_purchaseIds_when_ar_available).split(",")
                } else {
                    getString(R.string.block_purchaseIds_when_ar_not_available).split(",")
                }

        if (usingGroupedInAppProducts) {
            // In grouped mode only representatives are checked against the block list.
            inAppProductsDisplayed.addAll(groupedInAppProducts.filter { !productIdsToBlock.contains(it.id_android) })
        } else {
            for (item in inAppProducts) {
                if (!productIdsToBlock.contains(item.id_android)) {
                    inAppProductsDisplayed.add(item)
                }
            }
        }
    }

    @Suppress("SameParameterValue")
    internal fun initRecyclerView() {

        filterInAppProductsBasedOnPhoneCapabilities()

        val layoutManager = LinearLayoutManager(this)

        runOnUiThread {
            this.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
            val currentLocaleCode = prefsManager.getString("PREF_CURRENT_UI_LOCALE") ?: "de"
            adapter = InAppProductsAdapter(
                prefsManager,
                inAppProductsManager,
                inAppProductsDisplayed,
                applicationContext,
                this,
                currentLocaleCode
            )
            this.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        }

        // The last item whose id matches wins, and position stays 0 when nothing matches.
        if (scrollToId != -1) {
            var position = 0
            inAppProductsDisplayed.forEachIndexed { index, inAppProductItem ->
                if (inAppProductItem.id == scrollToId) {
                    position = index
                }
            }
            // With an empty list, position 0 is not below size 0, so no scroll is posted.
            if (position < inAppProductsDisplayed.size) {
                runOnUiThread {
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
            }

        } else {
            runOnUiThread {
                layoutManager.scrollToPositionWithOffset(0, 0)
            }
        }
    }

    /**
     * Marks PURCHASED in-app products as owned and acknowledges any unacknowledged purchases; the
     * response code is not checked.
     */
    private fun acknowledgePastPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, purchases ->
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    prefsManager.writeBool(purchase.skus[0], true)
                }
                if (!purchase.isAcknowledged) {
                    CoroutineScope(Dispatchers.IO).launch {
                        handlePurchase(purchase)
                    }
                }
            }
        }
    }

    @Suppress("Unused")
    fun querySkuDetails() {
        val skuList = ArrayList<String> ()
        val skuListSubscriptions = ArrayList<String> ()
        for (item in inAppProducts) {
            if (item.type == "subscription") {
                Timber.tag("IAP").d(item.id_android)
                skuListSubscriptions.add(item.id_android)
            } else {
                skuList.add(item.id_android)
            }
        }
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)


        billingClient.querySkuDetailsAsync(params.build()) {
            billingResult,
            skuDetailsList ->
            skuDetailsList?.forEach {
                skuDetails ->
                Timber.tag("IAP").d("IAP price-> %s", skuDetails.price)
                // Each returned SKU is expected to match a product id; first throws
                // NoSuchElementException when none does.
                inAppProducts.first { iap -> skuDetails.sku == iap.id_android }.price = skuDetails.price
                inAppProducts.first { iap -> skuDetails.sku == iap.id_android }.sku = skuDetails
            }

            val subParams = SkuDetailsParams.newBuilder()
            subParams.setSkusList(skuListSubscriptions).setType(BillingClient.SkuType.SUBS)

            billingClient.querySkuDetailsAsync(subParams.build()) {
                _,
                skuDetailsListSubs ->
                skuDetailsListSubs?.forEach {
                    skuDetails ->
                    inAppProducts.first { iap -> skuDetails.sku == iap.id_android }.price = skuDetails.price
                    inAppProducts.first { iap -> skuDetails.sku == iap.id_android }.sku = skuDetails
                }

                // Only show products with prices applied, i.e. discard all in-app products
                // with prices == "".
                val filteredProductList = ArrayList<InAppProductItem>()
                for (prod in inAppProducts) {
                    // A product the store returned no details for keeps an empty price and is
                    // dropped here.
                    if (prod.price != "") {
                        filteredProductList.add(prod)
                    }
                }
                inAppProducts = ArrayList(filteredProductList)

                // Groups are built from the priced list, so unpriced products never become
                // representatives.
                getInAppProductGroups()
                pricesRetrieved = true
                initRecyclerView()

            }

        }
    }

    /**
     * One-time products are sold only without total-package access, and subscriptions only when
     * their section is not yet accessible. Items without SkuDetails are ignored.
     * currentIAPBeingPurchased is set before launch so the listener can show that item's message.
     */
    override fun purchaseItem(item: InAppProductItem) {

        if (item.sku != null && !item.isSubscription() && !inAppProductsManager.hasTotalPackageAccess()) {
            currentIAPBeingPurchased = item
            val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(item.sku!!)
                    .build()
            val _rc = billingClient.launchBillingFlow(this, billingFlowParams).responseCode
            Timber.tag("IAP Response Code").d(_rc.toString())
            return
        } else if (item.sku != null && item.isSubscription()) {
            if (!inAppProductsManager.hasAccessToSubscriptionSection(item)) {
                currentIAPBeingPurchased = item
                val billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(item.sku!!)
                        .build()
                val _rc = billingClient.launchBillingFlow(this, billingFlowParams).responseCode
                Timber.tag("IAP Response Code").d(_rc.toString())
            }
        }
    }

    override fun onDestroy() {
        // The catch also covers the case where adapter was never initialized because prices never
        // arrived; endConnection runs first, so the connection is closed before that exception.
        try {
            billingClient.endConnection()
            adapter.releaseExoPlayers()
        } catch (ignore: Exception) {}

        super.onDestroy()
    }
}
