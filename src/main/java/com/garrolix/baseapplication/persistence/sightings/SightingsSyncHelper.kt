/*
 * Copies the contents of the legacy SQLite sightings database into in-memory lists shaped as Room
 * entities, and records in a stored preference whether that copy has been done.
 * requiresMigrationToRoom reports that a copy is due when the resource flag is on and the
 * preference is unset. getSightingInfoFromOldDatabase reads list_names and sightings first,
 * renumbering their ids, then reads the index, id-data and image tables and rewrites their
 * references through the resulting maps. setMigrationComplete sets the preference so the check
 * turns false.
 */
package com.garrolix.baseapplication.persistence.sightings

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.persistence.sightings.model.Sighting
import com.garrolix.baseapplication.persistence.sightings.model.SightingIdData
import com.garrolix.baseapplication.persistence.sightings.model.SightingImages
import com.garrolix.baseapplication.persistence.sightings.model.SightingIndex
import com.garrolix.baseapplication.persistence.sightings.model.SightingList
import com.garrolix.baseapplication.util.PrefsManager

class SightingsSyncHelper(val context: Context) {

    private var prefsManager: PrefsManager = PrefsManager(context)

    /**
     * Holds every row read from the old database in one bundle, already renumbered so that lists
     * and sightings refer to one another by their new ids.
     */
    data class SightingSyncItem(
            var sightingLists: ArrayList<SightingList>,
            var sightings: ArrayList<Sighting>,
            var sightingIndexes: ArrayList<SightingIndex>,
            var sightingIdData: ArrayList<SightingIdData>,
            var sightingImages: ArrayList<SightingImages>
    )

    //--------------------------------------------------------------------------

    fun requiresMigrationToRoom(): Boolean {
        return (context.resources.getBoolean(R.bool.requires_sqlToRoom_migration) &&
                !prefsManager.getBool("SIGHTNG_MIGRATED_TO_ROOM_V0"))
    }

    //--------------------------------------------------------------------------

    fun getSightingInfoFromOldDatabase(): SightingSyncItem {

        val sightings = ArrayList<Sighting>()
        val sightingIndexes = ArrayList<SightingIndex>()
        val sightingIdData = ArrayList<SightingIdData>()
        val sightingLists = ArrayList<SightingList>()
        val sightingImages = ArrayList<SightingImages>()

        // These maps take old row ids to new ones. Both source tables must be read before any
        // table that refers to them, or every lookup would miss.
        val sightingListsIds = HashMap<Int, Int>()
        val sightingsIds = HashMap<Int, Int>()

        // Uses the handle opened by SightingsDBSingleton, so this call also creates the legacy
        // tables if the file did not exist.
        val db: SQLiteDatabase = SightingsDBSingleton.getInstance(context)


        // list_names
        // ************************************

        var lastListId = 1
        val listsQuery = db.rawQuery(
                "SELECT * FROM list_names",
                null)

        while (listsQuery.moveToNext()) {

            // New ids count up from 1 in cursor order, so old list ids 4 and 9, read in that
            // order, become 1 and 2.
            sightingListsIds[listsQuery.getInt(0)] = lastListId

            sightingLists.add(SightingList(
                    id = lastListId,
                    name = listsQuery.getString(1)
            ))

            lastListId++
        }

        listsQuery.close()



        // sightings
        // ************************************

        var lastSightingId = 1

        val sightingsQuery = db.rawQuery(
                "SELECT sighting_id, mono_id, number, time, latitude, longitude, note FROM sightings",
                null)

        while (sightingsQuery.moveToNext()) {

            sightingsIds[sightingsQuery.getInt(0)] = lastSightingId

            sightings.add(Sighting(
                    sighting_id = lastSightingId,
                    mono_id = sightingsQuery.getInt(1),
                    number = sightingsQuery.getInt(2),
                    time = sightingsQuery.getLong(3),
                    latitude = sightingsQuery.getDouble(4),
                    longitude = sightingsQuery.getDouble(5),
                    note = sightingsQuery.getString(6) ?: ""
            ))

            lastSightingId++
        }

        sightingsQuery.close()


        // sighting_index
        // ************************************

        val sightingIndexQuery = db.rawQuery(
                "SELECT * from sighting_index",
                null)

        while (sightingIndexQuery.moveToNext()) {

            // Each reference goes through its map, and an id with no match keeps its old value.
            // With the lists above, an index row (17, 9) becomes (the new id of sighting 17, 2).
            sightingIndexes.add(SightingIndex(
                    sightings_id = sightingsIds[sightingIndexQuery.getInt(0)] ?: sightingIndexQuery.getInt(0),
                    list_id = sightingListsIds[sightingIndexQuery.getInt(1)] ?: sightingIndexQuery.getInt(1)
            ))
        }

        sightingIndexQuery.close()


        // sightings_id_data
        // ************************************

        val sightingIdDataQuery = db.rawQuery(
                "SELECT * from sightings_id_data",
                null)

        while (sightingIdDataQuery.moveToNext()) {

            sightingIdData.add(SightingIdData(
                    sightings_id = sightingsIds[sightingIdDataQuery.getInt(0)] ?: sightingIdDataQuery.getInt(0),
                    monoKey = sightingIdDataQuery.getString(1)
            ))
        }

        sightingIdDataQuery.close()


        // sighting_images
        // ************************************

        val sightingImagesQuery = db.rawQuery(
                "SELECT * FROM sighting_images",
                null)

        while (sightingImagesQuery.moveToNext()) {

            // Image rows drop their old id and take 0. Column 1 is sighting_id, which is remapped
            // like the index, and null strings become empty.
            sightingImages.add(SightingImages(
                    id = 0,
                    sighting_id = sightingsIds[sightingImagesQuery.getInt(1)] ?: sightingImagesQuery.getInt(1),
                    local_uri = sightingImagesQuery.getString(2) ?: "",
                    thumb = sightingImagesQuery.getString(3) ?: "",
                    endpoint = sightingImagesQuery.getString(4) ?: ""
            ))
        }

        sightingImagesQuery.close()

        // ************************************

        return SightingSyncItem(
                sightingLists,
                sightings,
                sightingIndexes,
                sightingIdData,
                sightingImages)
    }

    //--------------------------------------------------------------------------

    fun setMigrationComplete() {
        // This key must match the one read in requiresMigrationToRoom.
        prefsManager.writeBool("SIGHTNG_MIGRATED_TO_ROOM_V0", true)
    }
}
