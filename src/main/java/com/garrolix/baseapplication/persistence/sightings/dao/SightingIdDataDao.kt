/*
 * Room access to sightings_id_data: insert overwrites any row with the same sighting_id, and
 * getAllIds emits the full table again after every write.
 */
package com.garrolix.baseapplication.persistence.sightings.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrolix.baseapplication.persistence.sightings.model.SightingIdData

@Dao
interface SightingIdDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(sightingIdData: SightingIdData)

    @Query("SELECT * FROM sightings_id_data")
    fun getAllIds(): LiveData<List<SightingIdData>>
}
