/*
 * Writes and reads sighting_index, the table that SightingDao joins to find the sightings in a
 * list.
 */
package com.garrolix.baseapplication.persistence.sightings.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrolix.baseapplication.persistence.sightings.model.SightingIndex

@Dao
interface SightingIndexDao {

    /**
     * Keyed by sightings_id, so inserting (5, 2) after (5, 1) moves sighting 5 to list 2.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(sightingIndex: SightingIndex)

    @Query("SELECT * FROM sighting_index")
    fun getAllIndexes(): LiveData<List<SightingIndex>>
}
