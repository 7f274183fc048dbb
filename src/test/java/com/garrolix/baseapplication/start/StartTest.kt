/*
 * Checks the application's Koin graph and what SplashActivity does on launch: it stores parameters
 * and localization, forwards push extras to MainActivity as a NotificationPopupItem, and runs a
 * one-time legacy purchase check that sets the secondary-products flags. Each test builds a fresh
 * splash through splash() and inspects the activity, the intent it started and the preferences
 * afterwards. BillingClient.recordTestPurchase seeds owned products before the splash runs, so the
 * check sees them.
 */
package com.garrolix.baseapplication.start

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.NotificationPopupItem
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.intro.SplashActivity
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.ParametersManager
import com.garrolix.baseapplication.util.PrefsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The application and the splash screen: Koin, the launch data, the legacy purchase check. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Built over the same application context as the splash, so it reads the values the splash
     * stored.
     */
    private val prefs = PrefsManager(app)

    @After
    fun tearDown() {
        // Koin's global context outlives each test; stopping it lets the next test's application
        // start Koin again.
        stopKoin()
    }

    private fun splash(intent: Intent = Intent(app, SplashActivity::class.java)): Pair<SplashActivity, Intent?> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // Three seconds of looper time let the splash finish and start the next screen before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return splash to shadowOf(splash).nextStartedActivity
    }

    @Test
    fun applicationStartsAndKoinResolvesTheManagers() {
        // GlobalContext.get throws when Koin was never started, so this also checks that the
        // application started it.
        val koin = GlobalContext.get()
        assertNotNull(koin.get<PrefsManager>())
        assertNotNull(koin.get<ParametersManager>())
        assertNotNull(koin.get<LocalizationManager>())
    }

    @Test
    fun splashLoadsParametersAndLocalizationAndOpensMainWithThePushPopup() {
        val intent = Intent(app, SplashActivity::class.java)
            .putExtra("PopupTitle", "Titel").putExtra("PopupMessage", "Text")
            .putExtra("PopupImage", "push_popup.png").putExtra("PopupImageRemote", "")
        val (splash, next) = splash(intent)

        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        val popup = next.getParcelableExtra<NotificationPopupItem>("notification-popup-arg")
        // The four extras map onto the item in the order title, message, image, remote image.
        assertEquals(NotificationPopupItem("Titel", "Text", "push_popup.png", ""), popup)
        assertTrue(splash.isFinishing)
        val image = splash.findViewById<ImageView>(R.id.splash_image)
        // createdFromResId names the resource the drawable was loaded from.
        assertEquals(R.drawable.splash_de, shadowOf(image.drawable).createdFromResId)
        assertEquals(1f, image.alpha)

        assertEquals("de", prefs.getString(PrefsManager.CURRENT_UI_LOCALE))
        assertEquals("de", prefs.getString(PrefsManager.CURRENT_UI_LOCALE_ONE))
        assertEquals("la", prefs.getString(PrefsManager.CURRENT_UI_LOCALE_THREE))
        // Fresh managers read the stored parameters and words, so the splash persisted them rather
        // than holding them only in memory.
        assertEquals("Vögel Österreichs", ParametersManager(app).getStringParameter("AppTitle"))
        assertTrue(ParametersManager(app).getBoolParameter("LocalizeMaps"))
        assertFalse(LocalizationManager(app).getLocalizedWord("GALLERY_TITLE").isNullOrEmpty())
    }

    @Test
    fun splashWithoutAllFourPushExtrasForwardsNoPopup() {
        val intent = Intent(app, SplashActivity::class.java).putExtra("PopupTitle", "Titel")
        val (_, next) = splash(intent)
        // A partial set of extras yields no extra at all, not an item with missing fields.
        assertFalse(next!!.hasExtra("notification-popup-arg"))
    }

    @Test
    fun legacyCheckWithoutPurchasesOffersTheSecondaryProducts() {
        splash()
        // With no purchase recorded the check sets the secondary flag and marks itself completed.
        assertTrue(prefs.getBool(PrefsManager.IAP_SECONDARY_OPTIONS_FLAG))
        assertTrue(prefs.getBool(PrefsManager.IAP_SECONDARY_OPTIONS_CHECK_COMPLETED))
    }

    @Test
    fun legacyCheckWithAnOwnedPrimaryProductKeepsThePrimaryProducts() {
        // Recorded before the splash runs so the check finds the owned product.
        BillingClient.recordTestPurchase("birds.eggs", BillingClient.SkuType.INAPP)
        splash()
        assertFalse(prefs.getBool(PrefsManager.IAP_SECONDARY_OPTIONS_FLAG))
        assertTrue(prefs.getBool(PrefsManager.IAP_SECONDARY_OPTIONS_CHECK_COMPLETED))
    }

    @Test
    fun legacyCheckWithAnActivePrimarySubscriptionKeepsThePrimaryProducts() {
        BillingClient.recordTestPurchase("birds.sounds.yearly", BillingClient.SkuType.SUBS)
        splash()
        assertFalse(prefs.getBool(PrefsManager.IAP_SECONDARY_OPTIONS_FLAG))
    }

    @Test
    fun legacyCheckRunsOnlyOnce() {
        // Marked completed beforehand, the check is skipped: the flag stays false and the main
        // screen still opens.
        prefs.writeBool(PrefsManager.IAP_SECONDARY_OPTIONS_CHECK_COMPLETED, true)
        val (_, next) = splash()
        assertFalse(prefs.getBool(PrefsManager.IAP_SECONDARY_OPTIONS_FLAG))
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    }
}
