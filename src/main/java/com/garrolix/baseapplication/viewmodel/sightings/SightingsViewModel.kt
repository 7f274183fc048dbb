/*
 * Exposes sighting data from the Room database to the UI. The constructor builds a repository
 * around the sighting DAO and captures its LiveData streams once, including the sightings for the
 * list id it was given. Reads return LiveData, and writes launch coroutines.
 */
package com.garrolix.baseapplication.viewmodel.sightings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.garrolix.baseapplication.persistence.sightings.SightingsRoomDatabase
import com.garrolix.baseapplication.persistence.sightings.model.Sighting
import com.garrolix.baseapplication.repository.sightings.SightingRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SightingsViewModel(application: Application, passedListId: Int) : AndroidViewModel(application) {
    private val repository: SightingRepository
    val allSightings: LiveData<List<Sighting>>
    private val lastSightingId: LiveData<Int>
    val sightingsInList: LiveData<List<Sighting>>

    init {
        val dao = SightingsRoomDatabase.getDatabase(application).sightingDao()
        repository = SightingRepository(dao)
        allSightings = repository.allSightings
        lastSightingId = repository.lastSightingId
        // The list id is used only here, so showing a different list needs a new view model
        // instance.
        sightingsInList = repository.getSightingsByList(passedListId)
    }

    fun getSightingById(passedSightingId: Int): LiveData<Sighting> {
        // Each call gets fresh LiveData from the repository rather than a cached field.
        return repository.getSightingById(passedSightingId)
    }

    fun getLastSightingId(): LiveData<Int> {
        return lastSightingId
    }

    fun insert(sighting: Sighting): Job {
        // The coroutine runs in viewModelScope and is cancelled when the view model is cleared;
        // the returned Job lets callers wait on or cancel it.
        return viewModelScope.launch {
            repository.insert(sighting)
        }
    }

    fun delete(sighting: Sighting): Job {
        return viewModelScope.launch {
            repository.delete(sighting)
        }
    }
}
