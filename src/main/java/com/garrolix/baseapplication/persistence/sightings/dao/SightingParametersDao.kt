/*
 * Room access to sighting_parameters, the rows that attach a named value to a sighting.
 */
package com.garrolix.baseapplication.persistence.sightings.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garrolix.baseapplication.persistence.sightings.model.SightingParameters

@Dao
interface SightingParametersDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(sightingParameter: SightingParameters)

    /**
     * Returns rows for every sighting; callers pick out one sighting's parameters by sighting_id.
     */
    @Query("SELECT * FROM sighting_parameters")
    fun getAllParamters(): LiveData<List<SightingParameters>>
}
