/*
 * Robolectric tests of the lists screen in SightingsActivity and of two adapters' recycling. On an
 * empty database the screen shows one starter list. The tests create, sort, rename and delete
 * lists through MaterialDialog prompts answered by the answer helper, then open a list. Other
 * tests load a race from a local JSON remote-config file to check the uploaded mark, check the
 * locale sort button's label, and bind one view holder to two positions to check a reused cell
 * drops what the earlier row showed.
 */
package com.garrolix.baseapplication.sightings

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.sightings.Fixture.cell
import com.garrolix.baseapplication.sightings.Fixture.dialog
import com.garrolix.baseapplication.sightings.Fixture.idle
import com.garrolix.baseapplication.ui.sightings.SightingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.garrolix.baseapplication.persistence.sightings.SightingsRoomDatabase
import com.garrolix.baseapplication.persistence.sightings.model.SightingImages
import com.garrolix.baseapplication.persistence.sightings.model.SightingList
import com.garrolix.baseapplication.ui.sightings.SightingsFragmentDirections
import com.garrolix.baseapplication.ui.sightings.adapter.SightingImagesAdapter
import com.garrolix.baseapplication.ui.sightings.adapter.SightingListsAdapter
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.io.File
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SightingsListsTest {

    private lateinit var db: SightingsRoomDatabase

    @Before
    fun setUp() {
        Fixture.launchData()
        db = Fixture.freshRoom()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Reads every row's name through cell, which lays out the recycler first.
     */
    private fun names(recycler: RecyclerView) =
        (0 until recycler.adapter!!.itemCount).map { recycler.cell(it).findViewById<TextView>(R.id.listName).text.toString() }

    /**
     * null only confirms, for dialogs without an input field such as the delete question.
     */
    private fun answer(text: String?) {
        text?.let { dialog().getInputField().setText(it) }
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        idle()
    }

    @Test
    fun starterListCreateSortRenameDeleteAndOpen() {
        val activity = Fixture.start(SightingsActivity::class.java)
        val recycler = activity.findViewById<RecyclerView>(R.id.list_names_recylcler)
        val starter = SightingsActivity.getDefaultSightingListName(activity)
        // An empty database still shows one list, named by getDefaultSightingListName.
        assertEquals(listOf(starter), names(recycler))

        activity.findViewById<View>(R.id.new_list).performClick()
        answer("Acker")
        assertEquals(listOf(starter, "Acker"), names(recycler))
        assertTrue(activity.findViewById<TextView>(R.id.lang_sort).text.isNotBlank())
        activity.findViewById<View>(R.id.lang_sort).performClick()
        // After the name sort, "Acker" comes before the starter list's name.
        assertEquals(listOf("Acker", starter), names(recycler))

        // Row 0 is "Acker" here, so it is the one renamed to "Wiese".
        recycler.cell(0).findViewById<View>(R.id.edit).performClick()
        answer("Wiese")
        assertEquals(listOf(starter, "Wiese"), names(recycler))
        // Row 1, "Wiese", is deleted after a plain confirmation.
        recycler.cell(1).findViewById<View>(R.id.delete).performClick()
        answer(null)
        assertEquals(listOf(starter), names(recycler))

        recycler.cell(0).performClick()
        idle()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment).navController
        assertEquals(R.id.sightingInListsFragment, nav.currentDestination!!.id)
    }

    @Test
    fun uploadedListIsMarkedAndRecycledRowsLoseTheMark() {
        val now = System.currentTimeMillis()
        val config = File(Fixture.app.cacheDir, "remote.json")
        // The race started 1 s before now, ends 1 s after it, and its export deadline is 100 s
        // ahead.
        config.writeText("""{"app_config": {"exportWinterRace": {"raceName": "Winter", "raceTimeline": "", "raceStarted": ${now - 1000},
            "raceEnded": ${now + 1000}, "raceExportDeadline": ${now + 100000}, "raceExportUrl": ""}}}""")
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, config.path)
        try {
            Firebase.remoteConfig.fetchAndActivate()
            // The key is the race start time, a dash and the list name, for example start 5000
            // gives "5000-Garten"; true marks that list.
            Fixture.prefs.writeBool("${now - 1000}-Garten", true)
            Fixture.store(db, SightingList(1, "Garten"), SightingList(2, "Wald"))
            val activity = Fixture.start(SightingsActivity::class.java)
            val recycler = activity.findViewById<RecyclerView>(R.id.list_names_recylcler)
            val adapter = recycler.adapter as SightingListsAdapter
            // Binding one holder first to row 0 ("Garten", marked) and then to row 1 ("Wald")
            // shows a reused holder drops the mark.
            val holder = adapter.createViewHolder(recycler, 0)
            adapter.bindViewHolder(holder, 0)
            assertEquals(View.VISIBLE, holder.checkmark.visibility)
            adapter.bindViewHolder(holder, 1)
            assertEquals(View.GONE, holder.checkmark.visibility)

            // Opening "Garten" shows the mark on the list screen too.
            recycler.cell(0).performClick()
            idle()
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_checkmark).visibility)
        } finally {
            // Cleared in finally, so later tests never read this file.
            System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY)
        }
    }

    @Test
    fun localeSortButtonNamesTheUiLanguageWhenNamesAreLatin() {
        // Names in Latin with the UI in en_GB: the button shows the UI language, "EN".
        Fixture.prefs.writeString("PREF_LOCALE_ONE", "la")
        Fixture.prefs.writeString("PREF_CURRENT_UI_LOCALE", "en_GB")
        Fixture.store(db, SightingList(1, "Garten"))
        val activity = Fixture.start(SightingsActivity::class.java)
        Fixture.nav(activity).navigate(SightingsFragmentDirections.actionToList(1))
        idle()
        assertEquals("EN", activity.findViewById<TextView>(R.id.sort_current_ui).text.toString())
    }

    @Test
    fun recycledImageCellsLoseTheTrash() {
        val context = Fixture.app
        val adapter = SightingImagesAdapter(context, object : SightingImagesAdapter.OnSightingImageListener {
            override fun sightingImageClicked(img: SightingImages) {}
            override fun addNewSightingImage() {}
            override fun deleteSightingImage(img: SightingImages) {}
        })
        // One image; with setState(true), position 1 is that image and position 0 is the add cell.
        adapter.setLists(listOf(SightingImages(1, 1, "", "", "")))
        adapter.setState(true)
        // The FrameLayout is only the parent passed to createViewHolder.
        val holder = adapter.createViewHolder(android.widget.FrameLayout(context), 0)
        // The same holder is bound to the image first and then to the add cell, so the trash set
        // for the image must be cleared.
        adapter.bindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.trash.visibility)
        adapter.bindViewHolder(holder, 0)
        assertEquals(View.GONE, holder.trash.visibility)
        // The add cell shows a sign on a clear ground, not a square filled by its tint.
        val sign = (holder.img.drawable as BitmapDrawable).bitmap
        // The corner pixel is fully transparent and the centre is opaque, so only the sign is
        // drawn.
        assertEquals(0, Color.alpha(sign.getPixel(0, 0)))
        assertEquals(255, Color.alpha(sign.getPixel(sign.width / 2, sign.height / 2)))
    }
}
