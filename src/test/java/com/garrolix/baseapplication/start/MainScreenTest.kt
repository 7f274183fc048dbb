/*
 * Checks MainActivity under Robolectric: the launch fragment, the toolbar buttons, the start-up
 * rules, the side menu entries and the tablet two-pane layout. The start-up rules cover
 * onboarding, the trial offer, purchase restore, the forced update, the review prompt and the race
 * popup. Most tests start through startMain, read what was launched with startedBy and the dialogs
 * shown with dialogsWith, and look up expected texts through prefsText. Remote config comes from a
 * JSON file in a temporary folder named by the "remoteconfig.file" property. tearDown clears that
 * property and the static informationalPopupsDisplayed flag, since both would otherwise carry over
 * to the next test in the same process.
 */
package com.garrolix.baseapplication.start

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.android.billingclient.api.BillingClient
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.browse.Guide.cell
import com.garrolix.baseapplication.data.model.CategoryItem
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.intro.OnBoardingActivity
import com.garrolix.baseapplication.ui.intro.TrialActivity
import com.garrolix.baseapplication.ui.list.CarouselFragment
import com.garrolix.baseapplication.ui.list.GalleryFragment
import com.garrolix.baseapplication.ui.list.GalleryIDActivity
import com.garrolix.baseapplication.ui.list.GridFragment
import com.garrolix.baseapplication.ui.sidemenu.SideMenuAdapter
import com.garrolix.baseapplication.util.PrefsManager
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The main screen: launch fragment, toolbar, start-up rules, dialogs, side menu and tablet panes. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * Holds the remote config file; JUnit deletes the folder after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = PrefsManager(app)

    @After
    fun tearDown() {
        System.clearProperty("remoteconfig.file")
        MainActivity.informationalPopupsDisplayed = false
        stopKoin()
    }

    /** Remote config serving the given minimum version and an export race that runs now. */
    private fun remoteConfig(minimumVersion: Int) {
        val now = System.currentTimeMillis()
        // The race spans from one day before now to one day after, with the export deadline two
        // days ahead, so it counts as running whenever the test starts.
        val race = """{"raceName":"Stunde der Wintervögel","raceTimeline":"","raceStarted":${now - 86400000},
            "raceEnded":${now + 86400000},"raceExportDeadline":${now + 2 * 86400000},"raceExportUrl":"http://127.0.0.1:8765/winter-race"}"""
        val file = folder.newFile("remote.json")
        // The app_config object carries the minimum version, an empty store URL and the race.
        file.writeText("""{"app_config":{"minimumAppVersionAndroid":$minimumVersion,"androidAppUrl":"","exportWinterRace":$race}}""")
        // Set only after the file is fully written, so the path never names a half-written file.
        System.setProperty("remoteconfig.file", file.path)
    }

    @Test
    fun mainShowsTheCarouselAndItsToolbarOpensTheScreens() {
        // Granted before the start; the AR support pref is checked right after launch.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val main = startMain()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment) is CarouselFragment)
        assertEquals(View.GONE, main.findViewById<LinearLayout>(R.id.bottomToolbar).visibility)
        assertTrue(FirebaseAuth.getInstance().currentUser != null)
        assertTrue(prefs.getBool(PrefsManager.DEVICE_SUPPORTS_AR_FEATURES))
        // The launch's own starts are read off here, so the set below holds only what the four
        // buttons open.
        startedBy(main)

        // All four buttons are clicked before a single idle, and the starts are compared as a set,
        // so their order does not matter.
        for (id in listOf(R.id.action_search, R.id.action_identify, R.id.action_sightings, R.id.action_ai_functions))
            main.findViewById<ImageButton>(id).performClick()
        idle()
        // Class names are cut to their simple name after the last dot.
        val started = startedBy(main).map { it.substringAfterLast('.') }.toSet()
        // unpaid, the AI button opens the store
        assertEquals(setOf("SearchActivity", "IdentificationActivity", "SightingsActivity", "InAppProductsActivity"), started)
    }

    @Test
    fun recreatedMainKeepsTheStackedGalleryAndBackReturnsToTheCarousel() {
        prefs.writeBool(PrefsManager.ON_BOARDING_DISPLAYED, true)
        // The splash intent from runSplash() starts the activity, and idle(1000) lets the carousel
        // load before a cell is clicked.
        val controller = Robolectric.buildActivity(MainActivity::class.java, runSplash()).setup()
        idle(1000)
        controller.get().findViewById<RecyclerView>(R.id.carouselRecycler).cell(2).performClick()
        // recreate() destroys and rebuilds the activity through saved instance state, as a
        // configuration change would.
        val main = controller.recreate().get()
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment) is GalleryFragment)
        assertEquals(View.VISIBLE, main.findViewById<ImageButton>(R.id.action_back).visibility)
        // One back press pops the gallery and hides the back button again.
        main.onBackPressed()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment) is CarouselFragment)
        assertEquals(View.GONE, main.findViewById<ImageButton>(R.id.action_back).visibility)
    }

    @Test
    fun firstResumeOpensTheOnboarding() {
        val main = startMain(onBoardingSeen = false)
        assertTrue(OnBoardingActivity::class.java.name in startedBy(main))
    }

    @Test
    fun trialOfferIsOpenedOnceWhenNoSubscriptionIsActive() {
        // Both starts use the same splash intent, so only stored state can make the second start
        // differ from the first.
        val intent = runSplash()
        assertTrue(TrialActivity::class.java.name in startedBy(startMain(intent)))
        assertFalse(TrialActivity::class.java.name in startedBy(startMain(intent)))
    }

    @Test
    fun trialOfferIsNotOpenedWithAnActiveSubscription() {
        // The active yearly subscription is also written to its own pref on start.
        BillingClient.recordTestPurchase("birds.ai.yearly", BillingClient.SkuType.SUBS)
        val main = startMain()
        assertFalse(TrialActivity::class.java.name in startedBy(main))
        assertTrue(prefs.getBool("birds.ai.yearly"))
    }

    @Test
    fun trialOfferNeedsTheSecondaryProductsFlag() {
        // The block writes prefs for this start; with the secondary products flag off, no trial is
        // offered.
        val main = startMain { it.writeBool(PrefsManager.IAP_SECONDARY_OPTIONS_FLAG, false) }
        assertFalse(TrialActivity::class.java.name in startedBy(main))
    }

    @Test
    fun purchaseRestoreOnCreateStoresOwnedProducts() {
        BillingClient.recordTestPurchase("birds.eggs", BillingClient.SkuType.INAPP)
        // birds.sounds.yearly starts as true with no purchase behind it, while the recorded in-app
        // product should be restored.
        startMain { it.writeBool("birds.sounds.yearly", true) }
        assertTrue(prefs.getBool("birds.eggs"))
        // an expired subscription loses its access
        assertFalse(prefs.getBool("birds.sounds.yearly"))
    }

    @Test
    fun forcedUpdateDialogAndExportRacePopupShowOnce() {
        // Minimum version 2 brings up the update dialog, while minimum 1 in the next test shows
        // none.
        remoteConfig(minimumVersion = 2)
        prefs.writeBool(PrefsManager.ON_BOARDING_DISPLAYED, true)
        val main = startMain()
        // The configured race runs now, so its popup appears on the first start.
        assertEquals(1, dialogsWith("Stunde der Winter-/Gartenvögel").size)
        val update = dialogsWith(prefsText("APP_UPDATE_AVAILABLE_TITLE")).single() as MaterialDialog
        update.getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals("market://details?id=${app.packageName}", shadowOf(main).nextStartedActivity.dataString)

        startMain()
        // the export popup shows once per process, the update dialog on every start
        assertEquals(1, dialogsWith("Stunde der Winter-/Gartenvögel").size)
        assertEquals(1, dialogsWith(prefsText("APP_UPDATE_AVAILABLE_TITLE")).size)
    }

    @Test
    fun noUpdateDialogForTheCurrentVersion() {
        remoteConfig(minimumVersion = 1)
        startMain()
        assertTrue(dialogsWith(prefsText("APP_UPDATE_AVAILABLE_TITLE")).isEmpty())
    }

    @Test
    fun reviewPromptIsScheduledThenShownAndStopsAfterTheReview() {
        val first = startMain()
        // A first start only sets the review time to a moment in the future and shows no prompt.
        assertTrue(prefs.getLong(PrefsManager.REVIEW_REQUEST_TIMESTAMP) > System.currentTimeMillis())
        assertTrue(dialogsWith(prefsText("POPUP_REVIEW_APP_TITLE")).isEmpty())
        startedBy(first)

        // A time of 1 ms after the epoch lies in the past, so the next start shows the prompt.
        prefs.writeLong(PrefsManager.REVIEW_REQUEST_TIMESTAMP, 1L)
        val main = startMain()
        val review = dialogsWith(prefsText("POPUP_REVIEW_APP_TITLE")).single() as MaterialDialog
        review.getActionButton(WhichButton.POSITIVE).performClick()
        // Accepting marks the review as sent and starts a view intent.
        assertTrue(prefs.getBool(PrefsManager.REVIEW_REQUEST_SENT))
        assertTrue(startedBy(main).contains(Intent.ACTION_VIEW))
    }

    /**
     * Falls back to the key itself as the default word; the !! turns a null result into an
     * immediate failure.
     */
    private fun prefsText(key: String, default: String = key) =
        com.garrolix.baseapplication.util.LocalizationManager(app).getLocalizedWord(key, default)!!

    @Test
    fun sideMenuEntriesOpenWhatTheyName() {
        val main = startMain()
        startedBy(main)
        val recycler = main.findViewById<RecyclerView>(R.id.navRecycler)
        val adapter = recycler.adapter as SideMenuAdapter
        val opened = HashMap<String, Intent?>()
        // Each entry gets its own view holder, bound at its position and clicked. The next started
        // intent, or null when the click starts nothing, is stored under the entry's type, so a
        // later entry of the same type overwrites an earlier one.
        adapter.items.forEachIndexed { position, item ->
            val holder = adapter.onCreateViewHolder(recycler, 0)
            adapter.onBindViewHolder(holder, position)
            // Only the offline entry's bound title is checked.
            if (item.type == "offline_data") assertEquals("Offline Modus Manager", holder.itemView.findViewById<TextView>(R.id.menu_title).text.toString())
            holder.itemView.performClick()
            idle()
            opened[item.type] = shadowOf(main).nextStartedActivity
        }
        fun target(type: String) = opened[type]!!.component!!.className.substringAfterLast('.')
        assertEquals("ImageZoomActivity", target("image"))
        assertTrue(opened["image"]!!.getBooleanExtra("settings-show-splash-arg", false))
        assertEquals("images/status_legend.png", opened["image_assets"]!!.getStringExtra("image-assets-key"))
        // The html entry passes one value that joins locale:path pairs with "|".
        assertEquals("en_GB:html/credits_en.html|de:html/credits_de.html", opened["html"]!!.getStringExtra("html-arg"))
        assertEquals("AppSettingsActivity", target("settings"))
        assertTrue(opened["settings"]!!.getStringExtra("settings-ui-arg")!!.contains("regions"))
        assertEquals("InAppProductsActivity", target("products"))
        assertEquals("OfflineSettingsActivity", target("offline_data"))
        // The phone entry opens the dialer with the number rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, opened["phone"]!!.action)
        assertEquals("tel:+43 1 2345678", opened["phone"]!!.data.toString())
        assertEquals(Intent.ACTION_CHOOSER, opened["email"]!!.action)
        // A section header opens nothing.
        assertEquals(null, opened["section_header"])
        // two addresses: a list to choose from
        assertEquals(null, opened["website"])
        assertEquals(1, dialogsWith(prefsText("WEBSITE_DIALOG_TITLE", "Webseite")).size)
        assertEquals(prefsText("IN_APP_PURCHASES_RESTORED"), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Layout weights of the main pane and the right pane, in that order.
     */
    private fun weights(main: MainActivity) = listOf(R.id.fragment_main_box, R.id.fragment_right_box)
        .map { (main.findViewById<LinearLayout>(it).layoutParams as LinearLayout.LayoutParams).weight }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletBackReturnsToTheGridWithItsPanes() {
        val main = startMain()
        (main.supportFragmentManager.findFragmentById(R.id.fragment) as CarouselFragment).apply {
            // On a tablet, the carousel item tagged LEXICON opens the gallery in the main box.
            carouselItemClicked(items.first { it.tag == "LEXICON" })
        }
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment) is GalleryFragment)
        main.onGalleryCategorySelected(CategoryItem("2", 5, "Greifvögel", "Greifvögel", "raptors.jpg", 1))
        // After a category is picked, the panes split 1 to 2, the right pane twice as wide as the
        // main one.
        assertEquals(listOf(1f, 2f), weights(main))
        main.findViewById<ImageButton>(R.id.action_search).performClick()
        // Back after opening search returns to the grid, not the carousel, and the 1 to 2 split
        // stays.
        main.onBackPressed()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment) is GridFragment)
        assertEquals(listOf(1f, 2f), weights(main))
        main.findViewById<ImageButton>(R.id.action_compare).performClick()
        // The compare button makes the compare_clear control visible.
        assertEquals(View.VISIBLE, main.findViewById<ImageButton>(R.id.compare_clear).visibility)
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletCancelledSubcategoryScreenKeepsTheGallery() {
        val main = startMain()
        main.setDefaultGallery("CAROUSEL", true)
        // A category with a subcategory starts GalleryIDActivity so that one can be chosen first.
        val category = CategoryItem("1", 1, "Singvögel", "Singvögel", "songbirds.jpg", 1).apply { subCategories.add("1-1") }
        main.onGalleryCategorySelected(category)
        // Takes started activities until the first GalleryIDActivity, skipping any earlier starts.
        // generateSequence ends at the first null, and first() then fails if nothing matched.
        val request = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == GalleryIDActivity::class.java.name }
        // A cancelled choice leaves the gallery in place.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment) is GalleryFragment)

        main.onGalleryCategorySelected(category)
        // The same request intent is answered with the path "1-1", which opens the grid.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("species-path-arg", "1-1"))
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment) is GridFragment)
    }
}
