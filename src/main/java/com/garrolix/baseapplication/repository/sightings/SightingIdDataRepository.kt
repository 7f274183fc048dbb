/*
 * Exposes stored sighting ids as a LiveData list fetched from the DAO once when the repository is
 * built, and a suspending insert that forwards records unchanged.
 */
package com.garrolix.baseapplication.repository.sightings

import androidx.lifecycle.LiveData
import com.garrolix.baseapplication.persistence.sightings.dao.SightingIdDataDao
import com.garrolix.baseapplication.persistence.sightings.model.SightingIdData

class SightingIdDataRepository(private val sightingIdDataDao: SightingIdDataDao)
{
    val allSightingIds: LiveData<List<SightingIdData>> = sightingIdDataDao.getAllIds()

    suspend fun insert(sightingIdData: SightingIdData) {
        sightingIdDataDao.insert(sightingIdData)
    }
}
