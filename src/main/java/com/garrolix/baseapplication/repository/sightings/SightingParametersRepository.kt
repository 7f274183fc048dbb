/*
 * Exposes every stored sighting parameter record as a LiveData list read from the DAO at
 * construction, and a suspending insert that passes each record to the DAO as given.
 */
package com.garrolix.baseapplication.repository.sightings

import androidx.lifecycle.LiveData
import com.garrolix.baseapplication.persistence.sightings.dao.SightingParametersDao
import com.garrolix.baseapplication.persistence.sightings.model.SightingParameters

class SightingParametersRepository(private val sightingParametersDao: SightingParametersDao)
{
    val allSightingParameters: LiveData<List<SightingParameters>> = sightingParametersDao.getAllParamters()

    suspend fun insert(sightingParamter: SightingParameters)
    {
        sightingParametersDao.insert(sightingParamter)
    }
}
