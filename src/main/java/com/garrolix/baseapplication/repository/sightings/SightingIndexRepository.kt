/*
 * Exposes all sighting indexes as a LiveData list taken from the DAO at construction, and a
 * suspending insert that hands each index to the DAO unchanged.
 */
package com.garrolix.baseapplication.repository.sightings

import androidx.lifecycle.LiveData
import com.garrolix.baseapplication.persistence.sightings.dao.SightingIndexDao
import com.garrolix.baseapplication.persistence.sightings.model.SightingIndex

class SightingIndexRepository(private val sightingIndexDao: SightingIndexDao)
{
    val allSightingIndexes: LiveData<List<SightingIndex>> = sightingIndexDao.getAllIndexes()

    suspend fun insert(sightingIndex: SightingIndex)
    {
        sightingIndexDao.insert(sightingIndex)
    }

}
