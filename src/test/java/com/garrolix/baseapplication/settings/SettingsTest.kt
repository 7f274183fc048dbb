/*
 * Tests the app settings screen section by section. It covers which sections show and how the
 * language, sort order, species status and country switches write preferences. It also checks
 * whether leaving the screen restarts MainActivity. Each test loads launch data and starts
 * AppSettingsActivity, either through the side menu's intent or with an explicit section list.
 * After a change, a back press is expected to start MainActivity, while unchanged settings just
 * finish. Assertions read preferences through Kit.prefs and check screen texts, which reload in
 * the chosen language.
 */
package com.garrolix.baseapplication.settings

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.browse.Guide.cell
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.settings.AppSettingsActivity
import com.garrolix.baseapplication.ui.settings.ItemMoveCallbackListener
import com.garrolix.baseapplication.ui.settings.adapter.LanguageSortAdapter
import com.garrolix.baseapplication.util.RegionsManager
import com.garrolix.baseapplication.util.view.FragmentedButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Before
    fun setUp() = Kit.launchData()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Starts the screen with only the named sections and a fixed toolbar title, instead of the
     * side menu's intent.
     */
    private fun settings(sections: String) = Kit.start(AppSettingsActivity::class.java,
        Intent().putExtra("settings-ui-arg", sections).putExtra("settings-title-arg", "Einstellungen"))

    private fun AppSettingsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Takes the next started intent off the shadow's queue and keeps it only if it targets
     * MainActivity, so call it just once per check.
     */
    private fun restartedMain(activity: AppSettingsActivity): Intent? =
        shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name }

    @Test
    fun sideMenuEntryShowsItsSectionsAndTheLanguageSwitchReloadsTheTexts() {
        // The side menu entry shows all five sections.
        val screen = Kit.start(AppSettingsActivity::class.java, Kit.sideMenuIntent("settings"))
        for (id in listOf(R.id.sort_language_layout, R.id.app_language_layout, R.id.species_status_layout,
                R.id.regions_layout, R.id.cross_promotions_layout)) {
            assertEquals(View.VISIBLE, screen.findViewById<View>(id).visibility)
        }
        assertEquals("Einstellungen", screen.text(R.id.toolbarTitle))
        assertEquals("Artnamen sortiert nach", screen.text(R.id.sortLanguageTitle))

        val languages = screen.findViewById<FragmentedButton>(R.id.appLanguages)
        languages.selected = 1
        languages.performClick()
        // Switching writes the UI locale, its id and the first sort language together.
        assertEquals("en_GB", Kit.prefs.getString("PREF_CURRENT_UI_LOCALE"))
        assertEquals(2, Kit.prefs.getInt("PREF_CURRENT_LOCALE_ID"))
        assertEquals("en_GB", Kit.prefs.getString("PREF_LOCALE_ONE"))
        // The visible texts reload in English without restarting the screen.
        assertEquals("Countries", screen.text(R.id.regionsTitle))
        assertEquals("Settings", screen.text(R.id.toolbarTitle))
        assertEquals(1, screen.findViewById<FragmentedButton>(R.id.appLanguages).selected)

        screen.onBackPressed()
        // Leaving after a language change restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue(restartedMain(screen)!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun aTapAtTheLanguageStripsRightEdgeSwitchesAndKeepsTheCountriesSwitchedOff() {
        val screen = Kit.start(AppSettingsActivity::class.java, Kit.sideMenuIntent("settings"))
        // Switches the countries off before the language change, so the test can check that this
        // survives the reload.
        screen.findViewById<CheckBox>(R.id.region_master_toggle_checkbox).performClick()
        val languages = screen.findViewById<FragmentedButton>(R.id.appLanguages)
        // A press one pixel inside the right edge and a release exactly on it must still select
        // segment 1.
        val edge = languages.width.toFloat()
        languages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, edge - 1, 10f, 0))
        languages.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, edge, 10f, 0))
        Kit.idle()
        assertEquals(1, languages.selected)
        assertEquals("en_GB", Kit.prefs.getString("PREF_CURRENT_UI_LOCALE"))
        // The countries stay switched off after the reload.
        assertTrue(Kit.prefs.getBool("up-Deutschland-deactivated"))
    }

    @Test
    fun unchangedSettingsCloseWithoutRestartAndOnlyTheChosenSectionsShow() {
        // Only species_status is requested, so the other sections stay GONE.
        val screen = settings("species_status")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.species_status_layout).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.regions_layout).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.sort_language_layout).visibility)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        // Nothing changed, so the screen finishes without starting MainActivity.
        assertNull(restartedMain(screen))
    }

    @Test
    fun languageOrderIsDraggedAndChosen() {
        val screen = settings("language_order")
        val list = screen.findViewById<RecyclerView>(R.id.languageRecyclerView)
        // The rows list the languages in the stored sort order.
        assertEquals(listOf("Deutsch", "Englisch", "Latein"),
            (0 until 3).map { list.cell(it).findViewById<TextView>(R.id.langDisplayName).text.toString() })

        // Calls the drag callback's onMove directly to move row 0 onto row 1, which swaps the
        // first two sort languages in the preferences.
        ItemMoveCallbackListener(list.adapter as LanguageSortAdapter)
            .onMove(list, list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(1)!!)
        assertEquals("en_GB", Kit.prefs.getString("PREF_LOCALE_ONE"))
        assertEquals("de", Kit.prefs.getString("PREF_LOCALE_TWO"))

        // Tapping the third row opens a dialog of language choices; picking its first choice
        // writes de as the third sort language.
        list.cell(2).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val choices = dialog.getRecyclerView()
        choices.cell(0).performClick()
        Kit.idle()
        assertEquals("de", Kit.prefs.getString("PREF_LOCALE_THREE"))
        screen.onBackPressed()
        assertTrue(restartedMain(screen) != null)
    }

    @Test
    fun statusBoxesWriteTheFiltersAndEndemicsLockTheVagrants() {
        val screen = settings("species_status")
        val vagrants = screen.findViewById<CheckBox>(R.id.vagrants_checkbox)
        val endemics = screen.findViewById<CheckBox>(R.id.endemics_checkbox)
        // Vagrants start checked; unchecking writes SPECIES_SHOW_VAGRANTS as false.
        assertTrue(vagrants.isChecked)
        vagrants.performClick()
        assertFalse(Kit.prefs.getBool("SPECIES_SHOW_VAGRANTS", true))
        // Checking endemics writes SPECIES_SHOW_ENDEMICS as true and disables the vagrants box.
        endemics.performClick()
        assertTrue(Kit.prefs.getBool("SPECIES_SHOW_ENDEMICS", false))
        assertFalse(vagrants.isEnabled)
        screen.onBackPressed()
        assertTrue(restartedMain(screen) != null)
    }

    @Test
    fun regionSwitchesWriteTheKeysThatBlockTheirCriteria() {
        val screen = settings("regions")
        val list = screen.findViewById<RecyclerView>(R.id.regionsRecyclerView)
        val master = screen.findViewById<CheckBox>(R.id.region_master_toggle_checkbox)
        // The master toggle writes the deactivated key for Deutschland and unchecks that country's
        // row at position 1; a second click undoes both.
        master.performClick()
        assertTrue(Kit.prefs.getBool("up-Deutschland-deactivated"))
        assertFalse(list.cell(1).findViewById<CheckBox>(R.id.region_checkbox).isChecked)
        master.performClick()
        assertFalse(Kit.prefs.getBool("up-Deutschland-deactivated"))
        assertTrue(list.cell(1).findViewById<CheckBox>(R.id.region_checkbox).isChecked)
        screen.onBackPressed()
        assertTrue(restartedMain(screen) != null)

        val austria = list.cell(0)
        assertEquals("Österreich", austria.findViewById<TextView>(R.id.region_name).text.toString())
        // Row 0 is Austria; with every country switched on, no criteria are blocked.
        assertEquals(emptyList<Int>(), RegionsManager.getBlockedRegionCriteriaIds(Kit.db, Kit.app, false, false))
        austria.findViewById<CheckBox>(R.id.region_checkbox).performClick()
        assertTrue(Kit.prefs.getBool("up-Österreich-deactivated"))
        // A switched-off country blocks its own, its vagrants' and its endemics' criteria; with
        // vagrants hidden the other country's vagrants go too.
        assertEquals(listOf(4, 6, 8), RegionsManager.getBlockedRegionCriteriaIds(Kit.db, Kit.app, false, false))
        assertEquals(listOf(4, 6, 8, 7), RegionsManager.getBlockedRegionCriteriaIds(Kit.db, Kit.app, true, false))
    }

    @Test
    fun crossPromotionTilesOpenTheirLinks() {
        val screen = settings("cross_promotion")
        val tiles = screen.findViewById<RecyclerView>(R.id.crossPromotionRecyclerView)
        // Two cross promotion tiles, named in the German screen text.
        assertEquals(2, tiles.adapter!!.itemCount)
        assertEquals("Bäume", tiles.cell(0).findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("Schmetterlinge", tiles.cell(1).findViewById<TextView>(R.id.tv_name).text.toString())
        // Tapping a tile starts an ACTION_VIEW intent carrying the tile's link.
        tiles.cell(0).performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/apps/trees?hl=de", opened.dataString)
    }
}
