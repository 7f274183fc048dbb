/*
 * Room access to additional_saved_sightings: a suspend insert of one row, and a LiveData read of
 * the whole table that emits again after each change.
 */
package com.garrolix.baseapplication.persistence.sightings.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrolix.baseapplication.persistence.sightings.model.AdditionalSavedSightings

@Dao
interface AdditionalSavedSightingsDao {

    /**
     * An existing row with the same additional_mono_id is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(sightingAdditional: AdditionalSavedSightings)

    @Query("SELECT * FROM additional_saved_sightings")
    fun getAllAdditionalSightings(): LiveData<List<AdditionalSavedSightings>>
}
