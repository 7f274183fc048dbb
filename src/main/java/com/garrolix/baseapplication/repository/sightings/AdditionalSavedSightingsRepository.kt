/*
 * Wraps the additional saved sightings DAO, giving callers one LiveData list of every entry and a
 * suspending insert that passes each record straight to the DAO.
 */
package com.garrolix.baseapplication.repository.sightings

import androidx.lifecycle.LiveData
import com.garrolix.baseapplication.persistence.sightings.dao.AdditionalSavedSightingsDao
import com.garrolix.baseapplication.persistence.sightings.model.AdditionalSavedSightings

class AdditionalSavedSightingsRepository(private val additionalSavedSightingsDao: AdditionalSavedSightingsDao)
{
    val allAdditionalSightings: LiveData<List<AdditionalSavedSightings>> = additionalSavedSightingsDao.getAllAdditionalSightings()

    /**
     * Suspends, so callers must run it inside a coroutine; the record is not checked or changed
     * here.
     */
    suspend fun insert(additionalSighting: AdditionalSavedSightings) {
        additionalSavedSightingsDao.insert(additionalSighting)
    }
}
