/*
 * Forwards sighting list reads and writes to the DAO: the full set of lists as LiveData obtained
 * once when the repository is built, plus suspending insert, update and delete that must run
 * inside a coroutine.
 */
package com.garrolix.baseapplication.repository.sightings

import androidx.lifecycle.LiveData
import com.garrolix.baseapplication.persistence.sightings.dao.SightingListDao
import com.garrolix.baseapplication.persistence.sightings.model.SightingList

class SightingListRepository(private val sightingListDao: SightingListDao)
{
    val allSightingLists: LiveData<List<SightingList>> = sightingListDao.getAllLists()

    suspend fun insert(sightingList: SightingList)
    {
        sightingListDao.insert(sightingList)
    }
    suspend fun update(sightingList: SightingList)
    {
        sightingListDao.update(sightingList)
    }
    suspend fun delete(sightingList: SightingList)
    {
        sightingListDao.delete(sightingList)
    }

}
