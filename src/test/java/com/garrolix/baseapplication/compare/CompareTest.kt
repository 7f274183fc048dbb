/*
 * Tests the compare feature: choosing species with the compare checkboxes, and keeping the
 * selection in CompareManager's static list and its saved copy. It also covers the compare
 * screen's cells and mode toggles, and the tablet layout with two monograph panes. select writes
 * the list straight into CompareManager and saves it, so screens started afterwards see it.
 * loadSpeciesCompared reads the saved copy back, to check what was actually stored.
 */
package com.garrolix.baseapplication.compare

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClient
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.browse.Guide
import com.garrolix.baseapplication.browse.Guide.cell
import com.garrolix.baseapplication.browse.Guide.text
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.compare.CompareActivity
import com.garrolix.baseapplication.ui.compare.CompareFragment
import com.garrolix.baseapplication.ui.compare.CompareManager
import com.garrolix.baseapplication.ui.compare.adapter.CompareAdapter
import com.garrolix.baseapplication.ui.compare.adapter.CompareSoundsAdapter
import com.garrolix.baseapplication.ui.list.GridActivity
import com.garrolix.baseapplication.ui.monograph.MonographActivityFragment
import com.garrolix.baseapplication.ui.products.InAppProductsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CompareTest {

    @Before
    fun setUp() = Guide.launchData()

    @After
    fun tearDown() = stopKoin()

    private fun select(vararg ids: Int) {
        // Replaces the static selection with the given species, then saves it where screens and
        // loadSpeciesCompared read it from.
        CompareManager.speciesCompared = SpecieDataFetcher(Guide.db).getMultipleSpeciesData(toSpecificIds = ArrayList(ids.toList()))
        CompareManager.saveSpeciesCompared(Guide.app)
    }

    private fun selected() = CompareManager.speciesCompared.map { it.id }

    private fun thrushGrid() = Guide.start(GridActivity::class.java, Intent().putExtra("species-path-arg", "1-1"))

    @Test
    fun checkBoxesToggleWithinTheLimitAndTheSelectionIsSavedAndRestored() {
        val grid = thrushGrid()
        val cells = grid.findViewById<RecyclerView>(R.id.gridRecycler)
        // Turns compare mode on, so cell clicks toggle the selection instead of opening species.
        grid.findViewById<View>(R.id.compareSwitch).performClick()
        assertTrue(CompareManager.isComparing)
        cells.cell(0).performClick()
        cells.cell(1).performClick()
        cells.cell(1).performClick()
        // Species 2 was toggled on and then off again, leaving only species 1.
        assertEquals(listOf(1), selected())

        // Another screen in compare mode shows the saved selection.
        val again = thrushGrid().findViewById<RecyclerView>(R.id.gridRecycler)
        // The saved selection reaches the new screen, so the first thrush is already checked
        // there.
        assertTrue(again.cell(0).findViewById<CheckBox>(R.id.checkbox).isChecked)

        select(1, 3, 4, 5, 6, 7, 8, 9)
        again.cell(1).performClick()
        // With eight species already chosen, species 2 at cell 1 cannot be added: the click leaves
        // its box unchecked and the count stays at 8.
        assertFalse(again.cell(1).findViewById<CheckBox>(R.id.checkbox).isChecked)
        assertEquals(8, selected().size)
        assertTrue(CompareManager.canAddAnotherSpecieToList(true))

        grid.findViewById<View>(R.id.compareClear).performClick()
        // Reloading the saved copy shows that the clear also emptied what was stored, not just the
        // list in memory.
        CompareManager.loadSpeciesCompared(Guide.app)
        assertEquals(emptyList<Int>(), selected())
    }

    @Test
    fun leavingCompareModeDropsTheSelection() {
        val main = Guide.start(MainActivity::class.java)
        main.findViewById<View>(R.id.action_compare).performClick()
        assertTrue(CompareManager.isComparing)
        select(1, 2)
        // A second click on the compare action leaves compare mode and drops the selection,
        // including its saved copy.
        main.findViewById<View>(R.id.action_compare).performClick()
        assertFalse(CompareManager.isComparing)
        CompareManager.loadSpeciesCompared(Guide.app)
        assertEquals(emptyList<Int>(), selected())
    }

    @Test
    fun compareScreenShowsACellPerSpeciesAndSwitchesModes() {
        select(1, 10)
        val activity = Guide.start(CompareActivity::class.java)
        val cells = activity.findViewById<RecyclerView>(R.id.compare_recycler)
        assertEquals("Amsel", cells.cell(0).text(R.id.title))
        // Species 10, the vagrant, gets the vagrant colour on its cell's status strip.
        val strip = cells.cell(1).findViewById<LinearLayout>(R.id.status_view).background as ColorDrawable
        assertEquals(Guide.app.getColor(R.color.monograph_vagrant_color), strip.color)

        val toggles = activity.findViewById<RecyclerView>(R.id.toggle_recycler)
        toggles.cell(1).performClick() // sounds, not bought
        assertEquals(InAppProductsActivity::class.java.name, Guide.nextStarted(activity)!!.component!!.className)
        // The third toggle switches the shared adapter to map mode without any purchase.
        toggles.cell(2).performClick()
        assertEquals(CompareFragment.CompareMode.MAPS, (cells.adapter as CompareAdapter).mode)

        // Removing a cell updates both CompareManager's list and the adapter.
        cells.cell(0).findViewById<View>(R.id.remove_specie).performClick()
        assertEquals(listOf(10), selected())
        assertEquals(1, cells.adapter!!.itemCount)
        activity.findViewById<View>(R.id.compare_expand).performClick()
        // Expand closes the compare screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun ownedSoundsShowAPlayerPagePerTrack() {
        // With the yearly sounds subscription bought, the sounds toggle switches mode instead of
        // opening the store.
        Guide.buy("birds.sounds.yearly", BillingClient.SkuType.SUBS)
        select(1, 10)
        val activity = Guide.start(CompareActivity::class.java)
        activity.findViewById<RecyclerView>(R.id.toggle_recycler).cell(1).performClick()
        val cells = activity.findViewById<RecyclerView>(R.id.compare_recycler)
        assertEquals(CompareFragment.CompareMode.SOUNDS, (cells.adapter as CompareAdapter).mode)
        val pages = cells.cell(0).findViewById<ViewPager>(R.id.viewPager).adapter as CompareSoundsAdapter
        // The blackbird's cell holds one player page per sound track, two here.
        assertEquals(2, pages.count)
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun onTabletsTwoSpeciesShowTwoMonographsInTheRightPane() {
        val main = Guide.start(MainActivity::class.java)
        main.findViewById<View>(R.id.action_compare).performClick()
        Guide.idle()
        select(1, 10)
        // Called directly so that the host rebuilds its compare panes from the new selection.
        main.onUpdateCompareView()
        Guide.idle()
        val fragments = main.supportFragmentManager
        assertTrue(fragments.findFragmentById(R.id.compare_left_fragment) is MonographActivityFragment)
        assertTrue(fragments.findFragmentById(R.id.compare_right_fragment) is MonographActivityFragment)
        main.findViewById<RecyclerView>(R.id.toggle_recycler).cell(2).performClick()

        main.findViewById<View>(R.id.compare_expand).performClick()
        // Expand collapses the main box to weight 0, leaving the width to the compare panes.
        assertEquals(0f, (main.findViewById<View>(R.id.fragment_main_box).layoutParams as LinearLayout.LayoutParams).weight)
    }
}
