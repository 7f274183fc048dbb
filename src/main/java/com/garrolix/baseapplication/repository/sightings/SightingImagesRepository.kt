/*
 * Mediates access to sighting images: a LiveData of all images, a per-id LiveData lookup, and
 * suspending insert, delete and update calls, each forwarded one-to-one to the DAO.
 */
package com.garrolix.baseapplication.repository.sightings

import androidx.lifecycle.LiveData
import com.garrolix.baseapplication.persistence.sightings.dao.SightingImagesDao
import com.garrolix.baseapplication.persistence.sightings.model.SightingImages

class SightingImagesRepository(private val sightingImagesDao: SightingImagesDao)
{
    val allSightingImages: LiveData<List<SightingImages>> = sightingImagesDao.getAllImages()

    /**
     * Nothing is cached here, so each call asks the DAO afresh for its own LiveData for that id.
     */
    fun getSightingImagesById(id: Int): LiveData<List<SightingImages>>        {
        return sightingImagesDao.getSightingImagesById(id)
        }

    suspend fun insert(sightingImages: SightingImages)        {
        sightingImagesDao.insert(sightingImages)
        }

    suspend fun delete(sightingImages: SightingImages) {
        sightingImagesDao.delete(sightingImages)
    }

    suspend fun update(sightingImages: SightingImages){
        sightingImagesDao.update(sightingImages)
    }



}
