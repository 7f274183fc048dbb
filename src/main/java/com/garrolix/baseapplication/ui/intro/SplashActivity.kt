/*
 * Runs the splash screen and then hands off to MainActivity. When push notifications are enabled,
 * it first keeps any popup data that arrived with the launch intent. When secondary in-app
 * products are enabled, it also runs a one-time billing check for products bought in the past.
 * That check queries in-app purchase history and then subscriptions, and matches both against the
 * product list from the database. Each billing callback path ends in collectLaunchData. After
 * that, the view model's splashStage drives the rest: PRESENTABLE picks and fades in the image,
 * and COMPLETE starts MainActivity with the popup attached.
 */
package com.garrolix.baseapplication.ui.intro

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.WindowManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.InAppProductsFetcher
import com.garrolix.baseapplication.data.model.InAppProductItem
import com.garrolix.baseapplication.data.model.NotificationPopupItem
import com.garrolix.baseapplication.databinding.ActivitySplashBinding
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.viewmodel.SplashViewModel
import org.koin.android.ext.android.inject
import timber.log.Timber

class SplashActivity : BaseActivity() {

    /**
     * Injected through Koin; its splashStage and locale LiveData are the only inputs to the image
     * and navigation steps below.
     */
    private val viewModel: SplashViewModel by inject()
    private lateinit var prefsManager: PrefsManager
    /**
     * Filled only when the one-time check runs; products are matched by id_android against the
     * first SKU of each purchase.
     */
    private var inAppProducts = arrayListOf<InAppProductItem>()
    /**
     * Stays null unless the one-time check connects; it is ended in onDestroy.
     */
    private var billingClient: BillingClient? = null
    private lateinit var binding: ActivitySplashBinding
    /**
     * Set only when all four popup extras are present, and passed on to MainActivity in
     * startActivityOnMainThread.
     */
    private var notificationPopupItem: NotificationPopupItem? = null

    /**
     * Set true by the history query or the subscription query on any match and never reset here;
     * it decides whether IAP_SECONDARY_OPTIONS_FLAG is written.
     */
    var ownsALegacyProduct = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        prefsManager = PrefsManager(this)
        setContentView(binding.root)
        setStatusBarColor(this.getColor(R.color.splash_screen_background_color))

        // Bound to the activity lifecycle; stages other than PRESENTABLE and COMPLETE are ignored.
        viewModel.splashStage.observe(this) { stage ->
            if (stage == SplashViewModel.SplashStage.COMPLETE) {
                startActivityOnMainThread()
            } else if (stage == SplashViewModel.SplashStage.PRESENTABLE) {

                // Falls back to "de" when the locale LiveData has no value yet.
                val locale = viewModel.locale.value ?: "de"

                setSplashImage(locale)
            }
        }

        if (resources.getBoolean(R.bool.appHasPushNotifications)) {
            val extras: Bundle? = intent?.extras
            if (extras != null) {
                val popupImage = extras.getString("PopupImage")
                val popupImageRemote = extras.getString("PopupImageRemote")
                val popupTitle = extras.getString("PopupTitle")
                val popupMessage = extras.getString("PopupMessage")
                // If any of the four extras is missing, notificationPopupItem stays null and
                // MainActivity gets no popup extra.
                if (popupTitle != null && popupMessage != null && popupImage != null && popupImageRemote != null) {
                    notificationPopupItem =
                        NotificationPopupItem(popupTitle, popupMessage, popupImage, popupImageRemote)
                }
            }
        }

        if (resources.getBoolean(R.bool.appHasSecondaryInAppProducts)) {
            // the legacy purchase check only has to run once
            if (prefsManager.getBool("IAP_SECONDARY_OPTIONS_CHECK_COMPLETED")) {
                collectLaunchData()
            } else {
                // Products are loaded before the connection starts, so the billing callbacks can
                // match against them.
                val db = DatabaseSingleton.getInstance(getApplicationContext())
                val secondaryInAppProductsFetcher = InAppProductsFetcher(db)
                inAppProducts = secondaryInAppProductsFetcher.getInAppProducts(false)

                // On this branch collectLaunchData is not called here but from the billing
                // callbacks, so the splash waits for the check.
                connectBillingClient()
            }
        } else {
            collectLaunchData()
        }
    }

    /**
     * Runs only after the history query has finished, so a match from either query counts toward
     * ownsALegacyProduct.
     */
    private fun checkForLegacySubs() {
        // query all subs
        billingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS) { billingResultSubs, purchases ->
            if (billingResultSubs.responseCode == BillingClient.BillingResponseCode.OK) {

                for (purchase in purchases) {

                    // Only the first SKU is compared; a purchase with several SKUs matches only
                    // through its first one.
                    val pair = inAppProducts.firstOrNull { it.id_android == purchase.skus[0] }
                    if (pair !== null) {
                        ownsALegacyProduct = true
                    }
                }
                // The flag is written only when neither query found a match. The completion marker
                // is written in both cases, but only on an OK response. On other codes the check
                // stays pending and runs again on the next launch.
                if (!ownsALegacyProduct) {
                    prefsManager.writeBool("IAP_SECONDARY_OPTIONS_FLAG", true)
                }
                prefsManager.writeBool("IAP_SECONDARY_OPTIONS_CHECK_COMPLETED", true)
                collectLaunchData()

            } else {
                collectLaunchData()
            }
        }
    }

    private fun connectBillingClient() {

        // Purchase updates are ignored; this client is used here only for queries.
        val purchasesUpdatedListener =
            PurchasesUpdatedListener { _, _ -> }


        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener)
            .enablePendingPurchases().build()

        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {

                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Timber.tag("IAP").d("Billing Library Connected")
                    // query the in-app purchase history
                    billingClient?.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { _, purchaseHistoryRecordList ->
                        if (purchaseHistoryRecordList !== null) {
                            for (purchase in purchaseHistoryRecordList) {
                                val pair = inAppProducts.firstOrNull { it.id_android == purchase.skus[0] }
                                if (pair !== null) {
                                    ownsALegacyProduct = true
                                    // One match is enough, so the loop stops; the subscription
                                    // query still runs afterward.
                                    break
                                }
                            }
                        }
                        checkForLegacySubs()
                    }
                } else {
                    Timber.tag("IAP").e("Billing library not connected ${billingResult.debugMessage}")
                    // If setup fails, the check is skipped and no marker is written, so it is
                    // retried on the next launch.
                    collectLaunchData()
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })


    }

    private fun collectLaunchData() {
        val dbVersion = resources.getInteger(R.integer.app_db_version)
        // an animated splash screen is shown longer
        val splashScreenTime: Int =
            if (getSwitchValue(R.bool.appSplashScreenIsAnimated))
                // For example, an animated splash passes 2500 ms to the view model, and a static
                // one passes 500 ms.
                2500 else 500
        viewModel.collectNecessaryLaunchData(dbVersion, splashScreenTime.toLong())
    }

    private fun setSplashImage(locale: String) {

        // Any locale other than "de" gets the splash_en image.
        if (locale == "de") {
            binding.splashImage.setImageResource(R.drawable.splash_de)

        } else {
            binding.splashImage.setImageResource(R.drawable.splash_en)
        }
        val handler = android.os.Handler(Looper.getMainLooper())
        // Waits 50 ms after the image is set before the fade-in starts.
        handler.postDelayed({ runAnimationsOnSplashScreen() }, 50)
    }

    private fun setStatusBarColor(color: Int = Color.BLACK) {

        val window = window
        // Below API 30 the translucent-status flag is cleared, and the bar-background flag is
        // added, so that statusBarColor takes effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    private fun runAnimationsOnSplashScreen() {

        if (getSwitchValue(R.bool.appSplashScreenIsAnimated)) {

            with(binding) {
                // The image is reset to fully transparent, then fades in over 2000 ms, which fits
                // inside the 2500 ms animated splash time.
                splashImage.alpha = 0f
                splashImage.animate().alpha(1f).setDuration(2000)
            }
        }
    }

    private fun startActivityOnMainThread() {
        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        if (notificationPopupItem != null) {
            // The cast selects the Parcelable overload of putExtra.
            intent.putExtra("notification-popup-arg", notificationPopupItem as Parcelable)
        }
        startActivity(intent)
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish()
    }

    override fun onDestroy() {
        try {
            // Any exception from endConnection is swallowed so that super.onDestroy still runs.
            billingClient?.endConnection()
        } catch (_: Exception) {
        }
        super.onDestroy()
    }
}
