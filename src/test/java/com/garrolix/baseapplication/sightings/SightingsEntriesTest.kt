/*
 * Every test starts from the same seeded state: launch data, a fresh in-memory database, and two
 * lists holding four sightings. Most tests then open SightingsActivity, navigate to list 1 and
 * drive the real screens by clicking views. Results are checked through the DAOs via Fixture.now,
 * the NavController's current destination, intents the shadow recorded, or the CSV file written to
 * disk. Map checks take the GoogleMap from the SupportMapFragment inside SightingMapsFragment and
 * read its camera target. Native graphics mode makes bitmaps really encode, decode and report
 * their sizes.
 */
package com.garrolix.baseapplication.sightings

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.exifinterface.media.ExifInterface
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.list.getRecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.persistence.sightings.SightingsRoomDatabase
import com.garrolix.baseapplication.persistence.sightings.model.Sighting
import com.garrolix.baseapplication.persistence.sightings.model.SightingIndex
import com.garrolix.baseapplication.persistence.sightings.model.SightingList
import com.garrolix.baseapplication.sightings.Fixture.cell
import com.garrolix.baseapplication.sightings.Fixture.dialog
import com.garrolix.baseapplication.sightings.Fixture.idle
import com.garrolix.baseapplication.sightings.Fixture.now
import com.garrolix.baseapplication.ui.sightings.SightingMapsFragment
import com.garrolix.baseapplication.ui.sightings.SightingsActivity
import com.garrolix.baseapplication.ui.sightings.SightingsFragmentDirections
import com.garrolix.baseapplication.ui.sightings.helper.SightingToSpecieManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.mancj.materialsearchbar.MaterialSearchBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.SpecieDataFetcher
import java.io.File
import java.time.Duration

/** A list's sightings, adding and editing one, the species picker, the map and the CSV export. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SightingsEntriesTest {

    /**
     * Assigned in every setUp to a new empty database, which the app's own code also receives.
     */
    private lateinit var db: SightingsRoomDatabase

    @Before
    fun setUp() {
        Fixture.launchData()
        db = Fixture.freshRoom()
        // Amsel (1, path 1-1), Kohlmeise (3, 1-2), Stockente (9, 3) in "Garten"; no sightings_id_data rows.
        Fixture.store(db, SightingList(1, "Garten"), SightingList(2, "Wald"),
            Sighting(1, 1, 2, 3000, 47.5, 9.25, ""), Sighting(2, 3, 1, 1000, 47.0, 9.0, "Zaun, \"laut\""),
            Sighting(3, 9, 5, 2000, 48.0, 10.0, ""), Sighting(4, 7, 1, 4000, 0.0, 0.0, ""),
            SightingIndex(1, 1), SightingIndex(2, 1), SightingIndex(3, 1), SightingIndex(4, 2))
    }

    @After
    fun tearDown() = stopKoin()

    private fun openList(listId: Int = 1): SightingsActivity {
        val activity = Fixture.start(SightingsActivity::class.java)
        // Goes straight to list 1 through the nav graph, as a row click would; idle then runs the
        // fragment transaction.
        Fixture.nav(activity).navigate(SightingsFragmentDirections.actionToList(listId))
        idle()
        return activity
    }

    /**
     * Expected names come from the species data in the preferred locale, so the asserts hold
     * whatever that locale is; the !! throw if the mono id or its names are missing.
     */
    private fun localName(monoId: Int) =
        SightingToSpecieManager.getSpecieItemFromMonoId(Fixture.app, monoId)!!.names!![Fixture.prefs.getString("PREF_LOCALE_ONE")]

    /**
     * Every row is read through cell, so all rows of the list have to fit in the 8000 px layout.
     */
    private fun shownNames(recycler: RecyclerView) = (0 until recycler.adapter!!.itemCount)
        .map { recycler.cell(it).findViewById<TextView>(R.id.text_sighting_child).text.toString() }

    /**
     * The map is only expected to exist after idle runs the getMapAsync callback; if the callback
     * never ran, the !! throws.
     */
    private fun mapOf(fragment: SightingMapsFragment): GoogleMap {
        var map: GoogleMap? = null
        (fragment.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        idle()
        return map!!
    }

    @Test
    fun listShowsSortsEditsMapsAndSwipesAway() {
        val activity = openList()
        val recycler = activity.findViewById<RecyclerView>(R.id.sighting_names_recycler)
        // The default order is alphabetical by local name, so the expected list is the three names
        // sorted.
        assertEquals(listOf(1, 3, 9).map { localName(it) }.sortedBy { it }, shownNames(recycler))
        activity.findViewById<View>(R.id.sort_latin).performClick()
        // Latin names in alphabetical order: Anas platyrhynchos (mono 9), Parus major (mono 3),
        // Turdus merula (mono 1).
        assertEquals(listOf("Anas platyrhynchos", "Parus major", "Turdus merula"), shownNames(recycler))
        activity.findViewById<View>(R.id.sort_date).performClick()
        // Date order is ascending by time: sighting 2 (mono 3, 1000 ms), sighting 3 (mono 9, 2000
        // ms), sighting 1 (mono 1, 3000 ms).
        assertEquals(listOf(3, 9, 1).map { localName(it) }, shownNames(recycler))
        // The first row is 1000 ms after the epoch and shows as 01.01.1970; only the first ten
        // characters, the date, are compared.
        assertEquals("01.01.1970", recycler.cell(0).findViewById<TextView>(R.id.text_sighting_child2).text.substring(0, 10))
        activity.findViewById<View>(R.id.sort_group).performClick()
        assertEquals(listOf(1, 3, 9).map { localName(it) }, shownNames(recycler))

        // Swiping the Kohlmeise away asks first; confirming deletes it.
        val touchHelper = recycler.getItemDecorationAt(0) as ItemTouchHelper
        // The ItemTouchHelper is the recycler's first item decoration, and its private mCallback
        // is read so the swipe can be fired directly, without a drag gesture.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(touchHelper) as ItemTouchHelper.Callback
        // In group order, position 1 is the Kohlmeise: mono 3, sighting 2.
        callback.onSwiped(recycler.findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.LEFT)
        // The swipe only asks; the row is deleted after the dialog's positive button is clicked.
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        assertEquals(listOf(1, 9).map { localName(it) }, shownNames(recycler))
        // Sighting 2 is also gone from the database, while sighting 4 in list "Wald" stays.
        assertEquals(listOf(1, 3, 4), db.sightingDao().getAllSightings().now()!!.map { it.sighting_id }.sorted())

        // Row 0 is now the Amsel, sighting 1 at 47.5/9.25, and the map it opens is centred there.
        recycler.cell(0).findViewById<View>(R.id.btn_sighting_child_view_map).performClick()
        idle()
        val map = mapOf(Fixture.shown(activity) as SightingMapsFragment)
        assertEquals(LatLng(47.5, 9.25), map.cameraPosition.target)
        Fixture.nav(activity).popBackStack()
        idle()

        // Looked up again because navigating away destroyed the list fragment's view, and coming
        // back built a new one.
        activity.findViewById<RecyclerView>(R.id.sighting_names_recycler).cell(0).performClick()
        idle()
        assertEquals(R.id.sightingAddFragment, Fixture.nav(activity).currentDestination!!.id)
        // A row click opens the add screen with that row's sighting id, here 1 for the Amsel, as
        // argument.
        assertEquals(1, Fixture.shown(activity).requireArguments().getInt("sightingId"))
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun tabletPaneShowsTheListsLocations() {
        val activity = openList()
        // The sw600dp qualifier selects the layout with a right-hand pane; the midpoints are
        // computed from list 1's sightings only, latitudes 47.0 to 48.0 giving 47.5 and longitudes
        // 9.0 to 10.0 giving 9.5, while sighting 4 at 0/0 is in list 2.
        val pane = activity.supportFragmentManager.findFragmentById(R.id.fragment_sightings_right) as SightingMapsFragment
        // Bounds of (47.0, 9.0)..(48.0, 10.0): the camera centres on them.
        assertEquals(LatLng(47.5, 9.5), mapOf(pane).cameraPosition.target)
    }

    @Test
    fun addPicksSpeciesLocationPhotoAndSaves() {
        // With the permission granted and this fix set as the GPS provider's last known location,
        // the add screen can read 46.5/8.25 without a real provider.
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 46.5; longitude = 8.25; time = 1 }
        shadowOf(Fixture.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(Fixture.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        val activity = openList()
        activity.findViewById<View>(R.id.new_sighting).performClick()
        // idleFor advances the paused clock by 400 ms, so tasks posted with a delay, such as the
        // location lookup, also run; the location shows as "latitude/longitude".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals("46.5/8.25", activity.findViewById<TextView>(R.id.text_sightadd_location).text.toString())

        // The species picker lists every species twice (name and Latin name) and searches both.
        activity.findViewById<View>(R.id.btn_sightadd_enter_species).performClick()
        idle()
        val names = activity.findViewById<RecyclerView>(R.id.nameRecycler)
        // The row count is twice the number of species, one row for the name and one for the Latin
        // name.
        assertEquals(2 * SpecieDataFetcher(DatabaseSingleton.getInstance(Fixture.app)).getMultipleSpeciesData().size, names.adapter!!.itemCount)
        // The filter applies at once: "merula" matches only Turdus merula, the Amsel's Latin name.
        activity.findViewById<MaterialSearchBar>(R.id.searchView).text = "merula"
        assertEquals(1, names.adapter!!.itemCount)
        names.cell(0).performClick()
        idle()
        assertEquals(localName(1), activity.findViewById<TextView>(R.id.text_sightadd_name1).text.toString())

        // A gallery photo stored turned (EXIF: rotate 90) is turned upright once.
        val photo = File(Fixture.app.cacheDir, "photo.jpg")
        // The bitmap is 40 wide and 20 high; EXIF orientation 6 means "rotate 90° clockwise", so
        // upright it is 20 wide and 40 high.
        photo.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(photo.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        val images = activity.findViewById<RecyclerView>(R.id.imageRecyclerView)
        // Cell 0 is the add cell; its click starts a picker for a result, which is answered at
        // once with the file's URI.
        images.cell(0).findViewById<View>(R.id.sightingImage).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idle()
        // Two cells after the pick: the new photo and the add cell.
        assertEquals(2, images.adapter!!.itemCount)

        activity.findViewById<EditText>(R.id.editText_sightadd_num).setText("4")
        activity.findViewById<EditText>(R.id.editText_sightadd_note).setText("am Futterhaus")
        activity.findViewById<View>(R.id.btn_save).performClick()
        idle()
        // The new sighting gets id 5, the next id after the four seeded ones.
        val saved = db.sightingDao().getSightingById(5).now()!!
        assertEquals(listOf(1, 4, "am Futterhaus", 46.5), listOf(saved.mono_id, saved.number, saved.note, saved.latitude))
        assertTrue(db.sightingIndexDao().getAllIndexes().now()!!.contains(SightingIndex(5, 1)))
        // setUp stored no id-data rows, so the only row for sighting 5 is the one this save
        // created.
        assertEquals("Amsel", db.sightingIdDataDao().getAllIds().now()!!.single { it.sightings_id == 5 }.monoKey)
        val image = db.sightingImagesDao().getSightingImagesById(5).now()!!.single()
        val thumb = BitmapFactory.decodeFile(image.thumb)
        // Width 20 and height 40 show the thumb was turned exactly once; turning it twice would
        // give 40 by 20 again.
        assertEquals(listOf(20, 40), listOf(thumb.width, thumb.height))
        // The stored last index moves up to the id just used.
        assertEquals(5, Fixture.prefs.getInt("SIGHTINGS_LAST_INDEX"))
        assertEquals(R.id.sightingInListsFragment, Fixture.nav(activity).currentDestination!!.id)
    }

    @Test
    fun leavingTheAddScreenAtOnceSkipsItsLocationLookup() {
        val activity = openList()
        val list = Fixture.shown(activity)
        activity.findViewById<View>(R.id.new_sighting).performClick()
        idle()
        Fixture.nav(activity).popBackStack()
        // 400 ms is the same delay the add test waits for its lookup; after it, the same list
        // fragment instance must still be the one shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(list, Fixture.shown(activity))
    }

    @Test
    fun editSavesACopyAndBackAsksBeforeDiscarding() {
        // With the last index at 4, the next id handed out is 5, so ids do not clash with the
        // seeded rows.
        Fixture.prefs.writeInt("SIGHTINGS_LAST_INDEX", 4)
        val activity = openList()
        val recycler = activity.findViewById<RecyclerView>(R.id.sighting_names_recycler)
        activity.findViewById<View>(R.id.sort_date).performClick()
        // After the date sort, row 0 is sighting 2, the Kohlmeise at 1000 ms.
        recycler.cell(0).performClick()
        idle()
        activity.findViewById<EditText>(R.id.editText_sightadd_num).setText("3")
        activity.findViewById<View>(R.id.btn_save).performClick()
        idle()
        val stored = db.sightingDao().getAllSightings().now()!!.associateBy { it.sighting_id }
        // Editing does not overwrite sighting 2: a copy with id 5 is added and all ids remain.
        assertEquals(listOf(1, 3, 4, 5), stored.keys.sorted())
        // Only the count changed, from 1 to 3; species, time, place and note are copied from
        // sighting 2.
        assertEquals(Sighting(5, 3, 3, 1000, 47.0, 9.0, "Zaun, \"laut\""), stored.getValue(5))

        // Choosing a count segment is a change: Back then asks before leaving.
        activity.findViewById<View>(R.id.new_sighting).performClick()
        idle()
        // Picking a count segment is enough to mark the new sighting as changed.
        activity.findViewById<View>(R.id.fbtn_sightadd_num).performClick()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // Confirming discards the unsaved sighting and goes back to the list.
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        assertEquals(R.id.sightingInListsFragment, Fixture.nav(activity).currentDestination!!.id)
    }

    @Test
    fun mapPickSetsTheSightingsLocation() {
        val activity = openList()
        activity.findViewById<View>(R.id.new_sighting).performClick()
        idle()
        activity.findViewById<View>(R.id.btn_sightadd_view_map).performClick()
        idle()
        val map = mapOf(Fixture.shown(activity) as SightingMapsFragment)
        // The pin marks the camera's target, the centre of the map.
        fun centreY(id: Int) = activity.findViewById<View>(id).let { IntArray(2).apply { it.getLocationInWindow(this) }[1] + it.height / 2 }
        // getLocationInWindow gives the top edge, plus half the height gives the centre; the 1 px
        // tolerance covers halving an odd height.
        assertEquals(centreY(R.id.map).toDouble(), centreY(R.id.editLocationMarker).toDouble(), 1.0)
        map.setOnMapClickListener(null)
        // Saving takes the camera target as the location, so moving the camera is the pick.
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(LatLng(45.5, 7.75)))
        activity.findViewById<View>(R.id.save).performClick()
        idle()
        assertEquals(R.id.sightingAddFragment, Fixture.nav(activity).currentDestination!!.id)
        assertEquals("45.5/7.75", activity.findViewById<TextView>(R.id.text_sightadd_location).text.toString())
    }

    @Test
    fun csvExportByMailAndShare() {
        val activity = openList()
        activity.findViewById<View>(R.id.sort_date).performClick()
        activity.findViewById<View>(R.id.export_options).performClick()
        idle()
        // The flag is a resource, so some builds show a popup first, with a picture that opens an
        // https link.
        if (activity.resources.getBoolean(R.bool.sightingsExportExtraPopup)) {
            val picture = dialog().getCustomView().findViewById<ImageView>(R.id.iv_export_popup)
            assertTrue(picture.drawable != null)
            picture.performClick()
            assertEquals("https", shadowOf(activity).nextStartedActivity.data!!.scheme)
            dialog().getActionButton(WhichButton.POSITIVE).performClick()
            idle()
        }
        val options = dialog().getRecyclerView()
        // Row 0 of the options is e-mail and row 1 is share.
        options.cell(0).performClick()      // E-Mail
        idle()
        dialog().getInputField().setText("keine-adresse")
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        val file = File(activity.getExternalFilesDir(null), "lists/" + activity.getString(R.string.sightings_csv_export_filename))
        // An address that is not an e-mail address is refused, and no file is written.
        assertTrue(!file.exists())

        activity.findViewById<View>(R.id.export_options).performClick()
        idle()
        if (activity.resources.getBoolean(R.bool.sightingsExportExtraPopup)) {
            dialog().getActionButton(WhichButton.POSITIVE).performClick()
            idle()
        }
        dialog().getRecyclerView().cell(0).performClick()
        idle()
        dialog().getInputField().setText("leser@example.org")
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        // The file lies at lists/<export file name> under the app's external files dir; rows
        // follow the screen's date order.
        val lines = file.readText(Charsets.UTF_8).split("\n")
        // The header line starts with the byte-order mark U+FEFF.
        assertTrue(lines[0].startsWith("\uFEFF"))
        // Row 1 is sighting 2: local name, Latin name, count 1, then the date and, after a space,
        // the time.
        assertTrue(lines[1].startsWith("${localName(3)},Parus major,1,01.01.1970 "))
        // The note holds a comma and quotes, so it is written in quotes with inner quotes doubled;
        // a final comma ends the row.
        assertTrue(lines[1].endsWith(",47.0,9.0,\"Zaun, \"\"laut\"\"\","))
        assertEquals(5, lines.size)
        // The started activity is a chooser, which carries the mail intent in EXTRA_INTENT.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf("leser@example.org"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // The file is attached through a content URI, not a file URI.
        assertEquals("content", mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)

        activity.findViewById<View>(R.id.export_options).performClick()
        idle()
        if (activity.resources.getBoolean(R.bool.sightingsExportExtraPopup)) {
            dialog().getActionButton(WhichButton.POSITIVE).performClick()
            idle()
        }
        dialog().getRecyclerView().cell(1).performClick()      // Share
        idle()
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/csv", share.type)
    }

    @Test
    fun addFromTheSpeciesPageSavesIntoTheFirstListAndCloses() {
        val amsel = SightingToSpecieManager.getSpecieItemFromMonoId(Fixture.app, 1)!!
        // Started with a "specie-arg" extra, the activity opens straight on the add screen with
        // that species filled in.
        val activity = Fixture.start(SightingsActivity::class.java, Intent().putExtra("specie-arg", amsel))
        assertEquals(localName(1), activity.findViewById<TextView>(R.id.text_sightadd_name1).text.toString())
        activity.findViewById<View>(R.id.btn_save).performClick()
        idle()
        // With no list chosen, the sighting goes into list 1.
        assertEquals(SightingIndex(5, 1), db.sightingIndexDao().getAllIndexes().now()!!.single { it.sightings_id == 5 })
        assertEquals(1, db.sightingDao().getSightingById(5).now()!!.mono_id)
        // After saving from this entry point, the activity finishes instead of showing a list.
        assertTrue(activity.isFinishing)
    }
}
