/*
 * Room access to the sightings table: suspend writes, plus LiveData reads that Room reruns
 * whenever the tables they read change, so observers see new data without polling.
 */
package com.garrolix.baseapplication.persistence.sightings.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrolix.baseapplication.persistence.sightings.model.Sighting

@Dao
interface SightingDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(sighting: Sighting)

    @Delete
    suspend fun delete(sighting: Sighting)

    @Query("SELECT * FROM sightings ORDER BY time DESC")
    fun getAllSightings(): LiveData<List<Sighting>>

    /**
     * Emits null when no sighting has this id.
     */
    @Query("SELECT * FROM sightings WHERE sighting_id = :id")
    fun getSightingById(id: Int): LiveData<Sighting>

    /**
     * Highest sighting_id, or null when the table is empty.
     */
    @Query("SELECT sighting_id FROM sightings ORDER BY sighting_id DESC LIMIT 1")
    fun getLastSightingId(): LiveData<Int>

    /**
     * Only sightings that have a sighting_index row for list_id, in no set order; the result also
     * refreshes when sighting_index changes.
     */
    @Query("SELECT sightings.* FROM sightings INNER JOIN sighting_index ON sightings.sighting_id = sighting_index.sightings_id WHERE sighting_index.list_id = :list_id")
    fun getSightingsInList(list_id: Int): LiveData<List<Sighting>>
}
