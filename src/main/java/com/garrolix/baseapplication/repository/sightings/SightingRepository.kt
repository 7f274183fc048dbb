/*
 * Serves sighting data from the DAO: all sightings and the last sighting id as LiveData fields set
 * up at construction, per-list and per-id lookups fetched on every call, and suspending insert and
 * delete.
 */
package com.garrolix.baseapplication.repository.sightings

import androidx.lifecycle.LiveData
import com.garrolix.baseapplication.persistence.sightings.dao.SightingDao
import com.garrolix.baseapplication.persistence.sightings.model.Sighting

class SightingRepository(private val sightingDao: SightingDao)
{
    val allSightings: LiveData<List<Sighting>> = sightingDao.getAllSightings()
    val lastSightingId: LiveData<Int> = sightingDao.getLastSightingId()



    fun getSightingsByList(list_id: Int): LiveData<List<Sighting>>
    {
        return sightingDao.getSightingsInList(list_id)
    }

    fun getSightingById(id: Int): LiveData<Sighting>
    {
        return sightingDao.getSightingById(id)
    }

    /**
     * Suspends, so call it from a coroutine; the sighting reaches the DAO unchanged.
     */
    suspend fun insert(sighting: Sighting)
    {
        sightingDao.insert(sighting)
    }

    suspend fun delete(sighting: Sighting)
    {
        sightingDao.delete(sighting)
    }


}
