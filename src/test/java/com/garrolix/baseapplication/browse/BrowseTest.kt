/*
 * Drives the browse screens under Robolectric with the launch data Guide loads: the main carousel
 * and category gallery, subcategory galleries, the grid and list screens, the group list, status
 * strip colours and the species filters. Each test starts activities through Guide.start, clicks
 * views found by id or by adapter position, and reads the intents they start with
 * Guide.nextStarted. The filter rules are checked directly on SpecieDataFetcher, whose results
 * depend on preferences the test writes. Every test begins with Guide.launchData and ends with
 * stopKoin, so compare state and the dependency graph do not carry into the next test.
 */
package com.garrolix.baseapplication.browse

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageButton
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.browse.Guide.cell
import com.garrolix.baseapplication.browse.Guide.text
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.compare.CompareManager
import com.garrolix.baseapplication.ui.list.GalleryIDActivity
import com.garrolix.baseapplication.ui.list.GridActivity
import com.garrolix.baseapplication.ui.list.ListActivity
import com.garrolix.baseapplication.ui.list.adapter.GroupListAdapter
import com.garrolix.baseapplication.ui.monograph.MonographActivity
import com.garrolix.baseapplication.ui.settings.AppSettingsActivity
import com.garrolix.baseapplication.ui.sightings.SightingsActivity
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

@RunWith(RobolectricTestRunner::class)
class BrowseTest {

    @Before
    fun setUp() = Guide.launchData()

    /**
     * Stops the global Koin context so that the next test does not begin with the one this test
     * used.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * A getter, so each use builds a new fetcher over the shared database.
     */
    private val sdf get() = SpecieDataFetcher(Guide.db)

    private fun mainWithGallery(): MainActivity {
        val main = Guide.start(MainActivity::class.java)
        // The carousel's guide tile (third of four) opens the category gallery.
        main.findViewById<RecyclerView>(R.id.carouselRecycler).cell(2).performClick()
        // Runs the work the click queued on the main looper, so the gallery is shown before the
        // caller reads it.
        Guide.idle()
        return main
    }

    private fun galleryTitles(main: MainActivity): List<String> {
        val gallery = main.findViewById<RecyclerView>(R.id.galleryRecycler)
        // Every position is bound through cell, which scrolls and lays out the list first; titles
        // come back in adapter order.
        return (0 until gallery.adapter!!.itemCount).map { gallery.cell(it).text(R.id.title) }
    }

    @Test
    fun carouselOpensTheGalleryAndTheSightings() {
        val main = Guide.start(MainActivity::class.java)
        val carousel = main.findViewById<RecyclerView>(R.id.carouselRecycler)
        assertEquals(4, carousel.adapter!!.itemCount)
        // The fourth tile starts SightingsActivity; nextStarted pops that intent, so later checks
        // do not see it.
        carousel.cell(3).performClick()
        assertEquals(SightingsActivity::class.java.name, Guide.nextStarted(main)!!.component!!.className)
        carousel.cell(2).performClick()
        Guide.idle()
        // The three top categories appear in the order the data gives them.
        assertEquals(listOf("Singvögel", "Greifvögel", "Wasservögel"), galleryTitles(main))
    }

    @Test
    fun galleryOpensSubcategoriesOrTheGridAndDropsEmptyTiles() {
        val main = mainWithGallery()
        val gallery = main.findViewById<RecyclerView>(R.id.galleryRecycler)
        // The songbird tile has subcategories, so it opens GalleryIDActivity with their three
        // paths instead of a grid.
        gallery.cell(0).performClick()
        val sub = Guide.nextStarted(main)!!
        assertEquals(GalleryIDActivity::class.java.name, sub.component!!.className)
        assertEquals(listOf("1-1", "1-2", "1-3"), sub.getStringArrayListExtra("gallery-id-path-arg"))
        // The raptor tile has no subcategories and opens the grid directly at its own path, "2".
        gallery.cell(1).performClick()
        val grid = Guide.nextStarted(main)!!
        assertEquals(GridActivity::class.java.name, grid.component!!.className)
        assertEquals("2", grid.getStringExtra("species-path-arg"))

        // Only endemics: the raptors and waterbirds have none, the songbirds keep their subcategories.
        Guide.prefs.writeBool("SPECIES_SHOW_ENDEMICS", true)
        // A fresh main screen is built so the gallery is read again under the new preference.
        assertEquals(listOf("Singvögel"), galleryTitles(mainWithGallery()))
    }

    @Test
    fun subcategoryGalleryCountsSpeciesAndOpensTheGrid() {
        val intent = Intent().putExtra("gallery-id-path-arg", arrayListOf("1-1", "1-2", "1-3"))
            .putExtra("specie-name-arg", "Singvögel")
        val activity = Guide.start(GalleryIDActivity::class.java, intent)
        val list = activity.findViewById<RecyclerView>(R.id.rv_gallery_id)
        // The header counts the species of all three subcategories together, 6 here, while each
        // row shows its own count.
        assertEquals("(6)", activity.window.decorView.text(R.id.tv_gallery_id_count))
        assertEquals("Drosseln (2)", list.cell(0).text(R.id.title))
        list.cell(1).performClick()
        // The second row stands for path "1-2", which the grid receives to list that subcategory.
        assertEquals("1-2", Guide.nextStarted(activity)!!.getStringExtra("species-path-arg"))
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun tabletSubcategoriesLeaveTheListRoomBelowTheHeader() {
        val intent = Intent().putExtra("gallery-id-path-arg", arrayListOf("1-1", "1-2", "1-3"))
            .putExtra("specie-name-arg", "Singvögel").putExtra("gallery-header-img-arg", "songbirds.jpg")
        val activity = Guide.start(GalleryIDActivity::class.java, intent)
        val metrics = activity.resources.displayMetrics
        // Measures and lays out the whole window at exactly the configured screen size, so the
        // heights read below come from that layout.
        activity.window.decorView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
            layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.subcategory_header_img).visibility)
        // Even with the header image shown, the list must get more than a third of the screen's
        // height.
        assertTrue(activity.findViewById<View>(R.id.rv_gallery_id).height > metrics.heightPixels / 3)
    }

    @Test
    fun gridShowsPathSimilarAndScoredSpeciesAndOpensTheSpeciesPage() {
        val byPath = Guide.start(GridActivity::class.java, Intent().putExtra("species-path-arg", "1-1"))
        val grid = byPath.findViewById<RecyclerView>(R.id.gridRecycler)
        assertEquals("Amsel", grid.cell(0).text(R.id.grid_name_1))
        // Clicking the second cell opens the species page for that species, id 2, the second of
        // path 1-1.
        grid.cell(1).performClick()
        val mono = Guide.nextStarted(byPath)!!
        assertEquals(MonographActivity::class.java.name, mono.component!!.className)
        assertEquals(2, mono.getParcelableExtra<SpecieItem>("specie-arg")!!.id)

        val similar = sdf.getSimilarSpecies(1)
        // The similar species travel as the list extra itself, and the grid shows exactly that
        // many cells.
        val similars = Guide.start(GridActivity::class.java, Intent().putExtra("similars-arg", true).putExtra("specie-arg", similar))
        assertEquals(similar.size, similars.findViewById<RecyclerView>(R.id.gridRecycler).adapter!!.itemCount)

        val results = Guide.start(GridActivity::class.java, Intent().putExtra("results-arg", true)
            .putExtra("species-indices-arg", arrayListOf(6, 1)).putExtra("species-scores-arg", floatArrayOf(16f, 22.7f)))
        val scored = results.findViewById<RecyclerView>(R.id.gridRecycler)
        // Cells come highest score first, with scores rounded to whole percents: 22.7 shows as 23%
        // and 16 as 16%.
        assertEquals("23%", scored.cell(0).text(R.id.score))
        assertEquals("16%", scored.cell(1).text(R.id.score))
    }

    @Test
    fun onlineThumbnailsLoadFromTheStorageThroughGlide() {
        // Online mode makes the grid load its thumbnails from remote storage rather than from
        // local files.
        Guide.prefs.writeBool("PREF_CONTENT_OFFLINE", false)
        val grid = Guide.start(GridActivity::class.java, Intent().putExtra("species-path-arg", "1-1"))
        val image = grid.findViewById<RecyclerView>(R.id.gridRecycler).cell(0).findViewById<ImageView>(R.id.grid_image)
        val deadline = System.currentTimeMillis() + 10_000
        // Glide decodes on background threads and hands its result to the main looper, which runs
        // only when idled here. The loop therefore idles and sleeps for up to 10 s of real time.
        while (image.drawable == null && System.currentTimeMillis() < deadline) {
            Guide.idle()
            Thread.sleep(20)
        }
        // A BitmapDrawable shows that the loaded image reached the view.
        assertTrue(image.drawable is BitmapDrawable)
    }

    @Test
    fun listIsSortedFiltersLiveAndOffersCompareBoxes() {
        val activity = Guide.start(ListActivity::class.java, Intent().putExtra("toolbar-title-key", "SEARCH"))
        val list = activity.findViewById<RecyclerView>(R.id.listRecycler)
        // All 10 species are listed, sorted by name, before any search.
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals("Amsel", list.cell(0).text(R.id.name_one))
        assertEquals("Blaumeise", list.cell(1).text(R.id.name_one))
        // Setting the search text filters at once, with no looper idle, down to the two names
        // containing "meise".
        activity.findViewById<MaterialSearchBar>(R.id.searchView).text = "meise"
        assertEquals(2, list.adapter!!.itemCount)

        // In compare mode a row click toggles the row's checkbox and adds the species to
        // CompareManager, instead of opening the species.
        activity.findViewById<ImageButton>(R.id.compareSwitch).performClick()
        list.cell(0).performClick()
        assertTrue(list.cell(0).findViewById<CheckBox>(R.id.checkbox).isChecked)
        // After the filter, the first remaining row is species 4.
        assertEquals(listOf(4), CompareManager.speciesCompared.map { it.id })
    }

    @Test
    fun groupListShowsCriteriaGroupsAndSearchKeepsWholeGroups() {
        val main = Guide.start(MainActivity::class.java)
        // The group button swaps in the expandable list of criteria groups.
        main.findViewById<ImageButton>(R.id.action_group).performClick()
        Guide.idle()
        assertEquals(5, main.findViewById<ExpandableListView>(R.id.expandableListView).expandableListAdapter.groupCount)
        // Back from a stacked grid builds the group list's view again, each group still once.
        main.onSimilarsClicked(ArrayList(sdf.getMultipleSpeciesData().take(2)))
        // Back pops the stacked grid, and the group list's view is built again.
        main.onBackPressed()
        Guide.idle()
        val groups = main.findViewById<ExpandableListView>(R.id.expandableListView)
        assertEquals(5, groups.expandableListAdapter.groupCount)
        main.findViewById<MaterialSearchBar>(R.id.searchView).text = "amsel"
        val found = groups.expandableListAdapter as GroupListAdapter
        // Only the group holding the match is left, and it keeps both of its species rather than
        // just the one named.
        assertEquals(1, found.groupCount)
        assertEquals(2, found.getChildrenCount(0))
    }

    @Test
    fun statusStripsColourVagrantsAndEndemics() {
        val grid = Guide.start(GridActivity::class.java, Intent().putExtra("species-path-arg", "3"))
            .findViewById<RecyclerView>(R.id.gridRecycler)
        // Reads the colour of a cell's status strip, which is drawn as a plain ColorDrawable.
        fun strip(i: Int) = (grid.cell(i).findViewById<android.view.View>(R.id.checkbox_background).background as ColorDrawable).color
        // The first species of path 3 is a regular one and the second is a vagrant.
        assertEquals(Guide.app.getColor(R.color.monograph_regular_color), strip(0))
        assertEquals(Guide.app.getColor(R.color.monograph_vagrant_color), strip(1))
        val wallcreeper = sdf.getMultipleSpeciesData(toSpecificIds = arrayListOf(6)).single()
        // Species 6, the wallcreeper, counts as endemic under the default regions; the next test
        // depends on this.
        assertTrue(wallcreeper.isEndemic(Guide.app, sdf))
    }

    @Test
    fun aCountrySwitchedOffInTheSettingsReachesTheStatusStrips() {
        fun wallcreeperStrip(): Int {
            // Starts a new grid on each call, so the strip reflects the region settings at that
            // moment. The cell is found by its name rather than by its position.
            val grid = Guide.start(GridActivity::class.java, Intent().putExtra("species-path-arg", "1-3"))
                .findViewById<RecyclerView>(R.id.gridRecycler)
            val cell = (0 until grid.adapter!!.itemCount).map { grid.cell(it) }.single { it.text(R.id.grid_name_1) == "Mauerläufer" }
            return (cell.findViewById<View>(R.id.checkbox_background).background as ColorDrawable).color
        }
        assertEquals(Guide.app.getColor(R.color.monograph_endemic_color), wallcreeperStrip())
        // Opens the settings screen directly on its regions list.
        val settings = Guide.start(AppSettingsActivity::class.java, Intent().putExtra("settings-ui-arg", "regions"))
        val austria = settings.findViewById<RecyclerView>(R.id.regionsRecyclerView).cell(0)
        assertEquals("Österreich", austria.text(R.id.region_name))
        // Clicking the checkbox switches Austria off. That removes the species' endemic status, so
        // its strip turns to the regular colour.
        austria.findViewById<CheckBox>(R.id.region_checkbox).performClick()
        assertEquals(Guide.app.getColor(R.color.monograph_regular_color), wallcreeperStrip())
    }

    // Rules of the filters: blocked criteria with regions, endemic-only, vagrants hidden, and without regions.

    private fun visibleIds() = sdf.run { getMultipleSpeciesData(blockCriteria = getBlockedCriteria(Guide.app)) }.map { it.id }

    @Test
    fun hiddenVagrantsAndDisabledRegionsBlockSpecies() {
        // Species 10 is the only vagrant, so hiding vagrants removes just that one species.
        assertEquals((1..10).toList(), visibleIds())
        Guide.prefs.writeBool("SPECIES_SHOW_VAGRANTS", false)
        assertEquals((1..9).toList(), visibleIds())
        Guide.prefs.writeBool("up-Österreich-deactivated", true)
        // Switching off Austria alone hides no species; with Germany switched off as well, nothing
        // is left.
        assertEquals((1..9).toList(), visibleIds())
        Guide.prefs.writeBool("up-Deutschland-deactivated", true)
        assertEquals(emptyList<Int>(), visibleIds())
    }

    @Test
    fun onlyEndemicsLeavesTheEndemicSpecies() {
        Guide.prefs.writeBool("SPECIES_SHOW_ENDEMICS", true)
        // Only species 6 passes the endemic-only filter.
        assertEquals(listOf(6), visibleIds())
    }

    @Test
    fun withoutRegionsTheStatusCriteriaBlock() {
        val regions = SpecieDataFetcher.regions
        // The regions list is a shared static, so it is swapped for an empty one and restored in
        // finally, even if the assertion fails.
        SpecieDataFetcher.regions = ArrayList()
        try {
            // Criterion 2 is the vagrant status of set 1.
            assertEquals((1..9).toList(), sdf.getMultipleSpeciesData(blockCriteria = arrayListOf(2)).map { it.id })
        } finally {
            SpecieDataFetcher.regions = regions
        }
    }

    @Test
    fun speciesDataMergesImagesAndFiltersByPathAndIds() {
        // Path 1-1 holds the two thrushes, each with its image names merged into one list.
        val thrushes = sdf.getMultipleSpeciesData("1-1")
        assertEquals(listOf(1, 2), thrushes.map { it.id })
        assertEquals(listOf("amsel_1.jpg", "amsel_2.jpg"), thrushes[0].images)
        // Species 3 and 4 are found under 1-2 when a species may sit on more than one path.
        assertEquals(listOf(3, 4), sdf.getMultipleSpeciesData("1-2", monographsCanHaveMultiplePaths = true).map { it.id })
        // With an empty path and an id list, the species come back as 3 and then 10, not in the
        // order asked.
        assertEquals(listOf(3, 10), sdf.getMultipleSpeciesData("", arrayListOf(10, 3)).map { it.id })
        // With no arguments, every species is returned.
        assertEquals(10, sdf.getMultipleSpeciesData().size)
    }
}
