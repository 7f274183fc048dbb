/*
 * Gives a screen the images of one sighting as observable data, and passes insert, update and
 * delete of images to a repository built over the sightings database's image DAO. The sighting id
 * is fixed at construction, so each instance follows a single sighting.
 */
package com.garrolix.baseapplication.viewmodel.sightings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.garrolix.baseapplication.persistence.sightings.SightingsRoomDatabase
import com.garrolix.baseapplication.persistence.sightings.model.SightingImages
import com.garrolix.baseapplication.repository.sightings.SightingImagesRepository
import kotlinx.coroutines.launch

/**
 * The extra sightingId constructor argument means the default AndroidViewModel factory cannot
 * create this class, so a custom factory must supply the id.
 */
class SightingImageViewModel(application: Application, sightingId : Int) : AndroidViewModel(application) {

    private val repository : SightingImagesRepository
    private val allSightingImages : LiveData<List<SightingImages>>
    val sightingsImages : LiveData<List<SightingImages>>

    init {
        val sightingsImagesDao = SightingsRoomDatabase.getDatabase(application).sightingImagesDao()
        this.repository = SightingImagesRepository(sightingsImagesDao)
        allSightingImages = this.repository.allSightingImages
        sightingsImages = this.repository.getSightingImagesById(sightingId)

    }

    fun insert(sightingImages: SightingImages) = viewModelScope.launch {
        repository.insert(sightingImages)
    }

    fun update(sightingImages: SightingImages) = viewModelScope.launch {
        repository.update(sightingImages)
    }

    fun delete(sightingImages: SightingImages) = viewModelScope.launch {
        repository.delete(sightingImages)
    }
}
