/*
 * Checks the sightings persistence layer under Robolectric in two ways. The first test writes rows
 * through Fixture.store and reads them back through the ViewModels, covering ordering, replace on
 * the same key, deletes, renames and generated ids. The second writes a legacy SQLite file through
 * SightingsDatabase and then starts MainActivity. It checks that the Room tables hold the same
 * data with ids renumbered from 1 and nulls turned into empty strings, and that the migration flag
 * is set.
 */
package com.garrolix.baseapplication.sightings

import android.content.ContentValues
import com.garrolix.baseapplication.persistence.sightings.SightingsDBSingleton
import com.garrolix.baseapplication.persistence.sightings.SightingsDatabase
import com.garrolix.baseapplication.persistence.sightings.SightingsRoomDatabase
import com.garrolix.baseapplication.persistence.sightings.model.AdditionalSavedSightings
import com.garrolix.baseapplication.persistence.sightings.model.Sighting
import com.garrolix.baseapplication.persistence.sightings.model.SightingIdData
import com.garrolix.baseapplication.persistence.sightings.model.SightingImages
import com.garrolix.baseapplication.persistence.sightings.model.SightingIndex
import com.garrolix.baseapplication.persistence.sightings.model.SightingList
import com.garrolix.baseapplication.persistence.sightings.model.SightingParameters
import com.garrolix.baseapplication.sightings.Fixture.now
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.viewmodel.sightings.AdditionalSavedSightingsViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingIdDataViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingImageViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingListViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingParamtersViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingsViewModel
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Room queries on the checked-in schema, and the one-time copy of the legacy sightings file. */
@RunWith(RobolectricTestRunner::class)
class SightingsStoreTest {

    private lateinit var db: SightingsRoomDatabase

    @Before
    fun setUp() {
        // Each test gets its own database, so ids generated in one test start again from 1.
        db = Fixture.freshRoom()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun daoQueriesInsertReplaceDeleteAndJoin() {
        // The lists carry no id and get 1 and 2. Sightings 1 and 2 go to list 1 and sighting 3 to
        // list 2, at times 100, 300 and 200.
        Fixture.store(db, SightingList("Garten"), SightingList("Wald"),
            Sighting(1, 1, 2, 100, 1.0, 2.0, "a"), Sighting(2, 3, 1, 300, 1.0, 2.0, ""), Sighting(3, 9, 1, 200, 1.0, 2.0, ""),
            SightingIndex(1, 1), SightingIndex(2, 1), SightingIndex(3, 2))
        val app = Fixture.app
        val lists = SightingListViewModel(app)
        val inList1 = SightingsViewModel(app, 1)
        val inList2 = SightingsViewModel(app, 2)
        assertEquals(listOf(1 to "Garten", 2 to "Wald"), lists.allSightingLists.now()!!.map { it.id to it.name })
        // allSightings comes newest first by time (300, 200, 100) and is not limited to list 1,
        // since it also returns sighting 3 from list 2.
        assertEquals(listOf(2, 3, 1), inList1.allSightings.now()!!.map { it.sighting_id })
        // The last sighting id is the highest id, 3, not the newest sighting, which is 2.
        assertEquals(3, inList1.getLastSightingId().now())
        // The order here is not fixed, so the ids are sorted before comparing.
        assertEquals(listOf(1, 2), inList1.sightingsInList.now()!!.map { it.sighting_id }.sorted())

        // Same keys replace: a sighting is rewritten, and a sighting belongs to one list only.
        Fixture.store(db, Sighting(1, 1, 7, 100, 1.0, 2.0, "b"), SightingIndex(2, 2),
            SightingIdData(1, "Amsel"), SightingIdData(1, "Singdrossel"))
        assertEquals(7, inList1.getSightingById(1).now()!!.number)
        // SightingIndex(2, 2) moved sighting 2 to list 2, leaving only sighting 1 in list 1.
        assertEquals(listOf(1), inList1.sightingsInList.now()!!.map { it.sighting_id })
        // Two names stored for id 1 leave a single row, the one stored last.
        assertEquals(listOf(SightingIdData(1, "Singdrossel")), SightingIdDataViewModel(app).allSightingIds.now())

        inList1.delete(Sighting(3, 9, 1, 200, 1.0, 2.0, ""))
        lists.update(SightingList(2, "Feld"))
        lists.delete(SightingList(1, "Garten"))
        // Lets the ViewModel's delete and update calls land before the queries below read the
        // database.
        Fixture.idle()
        // List 2 now holds sighting 2, moved there above, while its own sighting 3 was deleted.
        assertEquals(listOf(2), inList2.sightingsInList.now()!!.map { it.sighting_id })
        // List 1 is gone and list 2 carries its new name.
        assertEquals(listOf(SightingList(2, "Feld")), lists.allSightingLists.now())

        // Images and parameters get generated ids; extra species are keyed by their id.
        val images = SightingImageViewModel(app, 2)
        // Id 0 leaves the id to be generated, giving 1 and 2 in insert order.
        images.insert(SightingImages(0, 2, "u1", "t1", ""))
        images.insert(SightingImages(0, 2, "u2", "t2", ""))
        val parameters = SightingParamtersViewModel(app)
        parameters.insert(SightingParameters(0, 2, "weather", "sun"))
        val extra = AdditionalSavedSightingsViewModel(app)
        extra.insert(AdditionalSavedSightings(5, "Gast", "Avis"))
        // The same id 5 a second time replaces the first row, so only "Avis nova" remains.
        extra.insert(AdditionalSavedSightings(5, "Gast", "Avis nova"))
        Fixture.idle()
        assertEquals(listOf(1 to "u1", 2 to "u2"), images.sightingsImages.now()!!.map { it.id to it.local_uri })
        assertEquals(1, parameters.allSightingParamters.now()!!.single().id)
        assertEquals("Avis nova", extra.allAdditionalSightings.now()!!.single().latin)
    }

    @Test
    fun migrationCopiesTheLegacyFileWithNewIds() {
        // Clears the cached singleton by reflection so the legacy file written below is opened
        // fresh, not an instance held from earlier.
        SightingsDBSingleton::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        SightingsDatabase(Fixture.app).writableDatabase.apply {
            // Inserts one row: null values go in through putNull and every other value as its
            // string form.
            fun put(table: String, vararg values: Pair<String, Any?>) = insert(table, null, ContentValues().apply {
                values.forEach { (k, v) -> if (v == null) putNull(k) else put(k, v.toString()) }
            })
            put("list_names", "id" to 4, "name" to "Alt")
            put("list_names", "id" to 9, "name" to "Neu")
            // The legacy ids 10, 20, 4 and 9 differ from the 1 and 2 that Room assigns, so an id
            // copied unchanged would fail the checks.
            put("sightings", "sighting_id" to 10, "mono_id" to 1, "number" to 2, "time" to 500, "latitude" to 1.5, "longitude" to 2.5, "note" to null)
            put("sightings", "sighting_id" to 20, "mono_id" to 3, "number" to 1, "time" to 600, "latitude" to 0, "longitude" to 0, "note" to "x")
            put("sighting_index", "sightings_id" to 10, "list_id" to 9)
            put("sighting_index", "sightings_id" to 20, "list_id" to 4)
            put("sightings_id_data", "sighting_id" to 10, "mono_key" to "Amsel")
            put("sighting_images", "sighting_id" to 20, "local_uri" to null, "thumb" to "t", "endpoint" to null)
            close()
        }
        Fixture.launchData()
        // Starting MainActivity runs the one-time copy into Room.
        Fixture.start(MainActivity::class.java)

        // Lists are renumbered in order of their old ids: 4 "Alt" becomes 1 and 9 "Neu" becomes 2.
        assertEquals(listOf(SightingList(1, "Alt"), SightingList(2, "Neu")), db.sightingListDao().getAllLists().now())
        // Sighting 10 becomes 1 and 20 becomes 2. The list comes newest first, so 2 (time 600)
        // leads, and the null note becomes an empty string.
        assertEquals(listOf(Sighting(2, 3, 1, 600, 0.0, 0.0, "x"), Sighting(1, 1, 2, 500, 1.5, 2.5, "")), db.sightingDao().getAllSightings().now())
        // The links follow the renumbering: old 10 in list 9 becomes (1, 2) and old 20 in list 4
        // becomes (2, 1). They are compared as a set because their order is not fixed.
        assertEquals(setOf(SightingIndex(1, 2), SightingIndex(2, 1)), db.sightingIndexDao().getAllIndexes().now()!!.toSet())
        assertEquals(listOf(SightingIdData(1, "Amsel")), db.sightingIdDataDao().getAllIds().now())
        // The image of old sighting 20 now points at sighting 2 with generated id 1, and its null
        // uri and endpoint become empty strings.
        assertEquals(listOf(SightingImages(1, 2, "", "t", "")), db.sightingImagesDao().getAllImages().now())
        // The copy records in this pref that it has run.
        assertTrue(Fixture.prefs.getBool("SIGHTNG_MIGRATED_TO_ROOM_V0"))
    }
}
