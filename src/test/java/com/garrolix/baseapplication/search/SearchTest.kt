/*
 * Drives the search screen, the tablet list search and manual identification through real
 * activities under Robolectric. Assertions check views, started intents and stored preferences.
 * Each test loads launch data through Guide first and stops Koin afterwards, so the next test
 * starts it anew. Helper extensions type into the search bar, tap identification tags by group and
 * position, and read the result grid's items. Each action is followed by Guide.idle so that posted
 * work finishes before the assertions.
 */
package com.garrolix.baseapplication.search

import android.app.Activity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.browse.Guide
import com.garrolix.baseapplication.browse.Guide.cell
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.identification.IdentificationActivity
import com.garrolix.baseapplication.ui.identification.IdentificationActivityFragment
import com.garrolix.baseapplication.ui.list.GridActivity
import com.garrolix.baseapplication.ui.list.ListActivity
import com.garrolix.baseapplication.ui.list.ListFragment
import com.garrolix.baseapplication.ui.list.adapter.StdGridAdapter
import com.garrolix.baseapplication.ui.search.SearchActivity
import com.mancj.materialsearchbar.MaterialSearchBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Before
    fun setUp() = Guide.launchData()

    @After
    fun tearDown() = stopKoin()

    /**
     * Sets the query, then fires the search action on the bar's only direct EditText child;
     * single() throws if there is not exactly one such child.
     */
    private fun MaterialSearchBar.confirm(query: String) {
        text = query
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<EditText>().single()
            .onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Guide.idle()
    }

    @Test
    fun searchCountsHitsInTwoLanguagesAndOpensTheResultList() {
        val activity = Guide.start(SearchActivity::class.java)
        val bar = activity.findViewById<MaterialSearchBar>(R.id.searchBar)
        // Typing alone already updates the hit counter, before any search is confirmed.
        bar.text = "meise"
        assertEquals("Treffer: 2", activity.findViewById<android.widget.TextView>(R.id.searchResults).text.toString())
        // Confirming a second query with the same hit count starts the result list.
        bar.confirm("tit")
        assertEquals("Treffer: 2", activity.findViewById<android.widget.TextView>(R.id.searchResults).text.toString())
        val list = Guide.nextStarted(activity)!!
        assertEquals(ListActivity::class.java.name, list.component!!.className)
        assertEquals("SEARCH_RESULTS", list.getStringExtra("toolbar-title-key"))
        assertEquals(listOf(3, 4), list.getParcelableArrayListExtra<SpecieItem>("specie-arg")!!.map { it.id })
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun tabletSearchFillsTheListSearchBar() {
        // The sw600dp-land qualifier gives the tablet layout, where MainActivity hosts
        // ListFragment in R.id.fragment and the search bar filters that list.
        val main = Guide.start(MainActivity::class.java)
        main.findViewById<android.view.View>(R.id.action_search).performClick()
        Guide.idle()
        main.findViewById<MaterialSearchBar>(R.id.searchBar).confirm("amsel")
        val list = main.supportFragmentManager.findFragmentById(R.id.fragment) as ListFragment
        assertEquals(1, list.requireView().findViewById<RecyclerView>(R.id.listRecycler).adapter!!.itemCount)
    }

    // Manual identification

    private fun identification(): Pair<IdentificationActivity, IdentificationActivityFragment> {
        // The form fragment is looked up in the activity's R.id.fragment container.
        val activity = Guide.start(IdentificationActivity::class.java)
        return activity to activity.supportFragmentManager.findFragmentById(R.id.fragment) as IdentificationActivityFragment
    }

    private fun Activity.tapTag(group: Int, tag: Int) {
        // Picks the tag group's row first, then the tag within that row's nested list.
        findViewById<RecyclerView>(R.id.rv_tag_groups).cell(group).findViewById<RecyclerView>(R.id.rv_tags).cell(tag).performClick()
        Guide.idle()
    }

    /**
     * Reads the grid adapter's items directly, in shown order and with their scores.
     */
    private fun Activity.results() =
        (findViewById<RecyclerView>(R.id.rv_id_results).adapter as StdGridAdapter).items

    @Test
    fun identificationWeighsTagsOfSeveralGroupsAndHandsTheResultsToTheGrid() {
        val (activity, _) = identification()
        assertEquals(4, activity.findViewById<RecyclerView>(R.id.rv_tag_groups).adapter!!.itemCount)
        activity.tapTag(0, 1) // sparrow to blackbird: 1, 2, 5, 6
        activity.tapTag(1, 0) // black: 1
        val results = activity.results()
        // Species 1 matches both tags and so ranks first; 5, 6 and 2 match only the first tag.
        assertEquals(listOf(1, 5, 6, 2), results.map { it.id })
        assertEquals(16f + 60f / 9, results[0].score!!, 0.01f)
        // 16 is the score of a species hit only by the first tag.
        assertEquals(16f, results[1].score!!, 0.01f)
        // The done button's label ends with the result count.
        assertTrue(activity.findViewById<android.widget.TextView>(R.id.btn_identify_done).text.endsWith("(4)"))

        activity.findViewById<android.view.View>(R.id.btn_identify_done).performClick()
        val grid = Guide.nextStarted(activity)!!
        assertEquals(GridActivity::class.java.name, grid.component!!.className)
        // Ids and scores go to the grid in the same order, so index 3 belongs to species 2 and
        // carries its 16.
        assertEquals(listOf(1, 5, 6, 2), grid.getIntegerArrayListExtra("species-indices-arg"))
        assertEquals(16f, grid.getFloatArrayExtra("species-scores-arg")!![3], 0.01f)
    }

    @Test
    fun aGroupKeepsOnlyItsNewestTagWithinItsLimit() {
        val (activity, _) = identification()
        activity.tapTag(0, 1)
        activity.tapTag(0, 0) // smaller than a sparrow: 3, 4
        // Two taps in one group leave a single selected tag, the newest, so only its species 3 and
        // 4 remain.
        assertEquals(1, IdentificationActivityFragment.selectedTags.size)
        assertEquals(listOf(4, 3), activity.results().map { it.id })
    }

    @Test
    fun exclusiveResultsAreTheIntersectionOfTheTags() {
        val (activity, fragment) = identification()
        // Switches the fragment's private exclusiveResults flag by reflection before any tag is
        // tapped.
        IdentificationActivityFragment::class.java.getDeclaredField("exclusiveResults").apply { isAccessible = true }.setBoolean(fragment, true)
        activity.tapTag(0, 1) // 1, 2, 5, 6
        activity.tapTag(2, 0) // woodland and gardens: 1, 2, 3, 4, 5
        // The intersection of 1, 2, 5, 6 and 1, 2, 3, 4, 5 is 1, 2, 5; the ids are sorted because
        // only membership is checked.
        assertEquals(listOf(1, 2, 5), activity.results().map { it.id }.sorted())
    }

    @Test
    fun theHelpDialogShowsAtMostTwice() {
        // Three starts, yet only two explanation dialogs are shown and the stored display count is
        // 2.
        repeat(3) { identification() }
        assertEquals(2, ShadowDialog.getShownDialogs().size)
        assertEquals(2, Guide.prefs.getInt(IdentificationActivityFragment.manualIdentificationExplanationDialogDisplayCountKey))
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    fun onTabletsTheResultsGoBackThroughTheCompanion() {
        val (activity, _) = identification()
        activity.tapTag(1, 0)
        // On a tablet the done button finishes the activity and leaves the result in the
        // fragment's companion with its flag set, rather than starting a grid.
        activity.findViewById<android.view.View>(R.id.btn_identify_done).performClick()
        assertTrue(activity.isFinishing)
        assertTrue(IdentificationActivityFragment.speciesIdentifiedActivatedFlag)
        assertEquals(listOf(1), IdentificationActivityFragment.selectedSpeciesForTablet)
    }
}
