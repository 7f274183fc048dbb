/*
 * Sets up a repository over the sightings database's index DAO. Its list of all indexes stays
 * private, so the only thing a screen can do is insert an index entry, which runs as a coroutine
 * that is cancelled if this ViewModel is cleared.
 */
package com.garrolix.baseapplication.viewmodel.sightings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.garrolix.baseapplication.persistence.sightings.SightingsRoomDatabase
import com.garrolix.baseapplication.persistence.sightings.model.SightingIndex
import com.garrolix.baseapplication.repository.sightings.SightingIndexRepository
import kotlinx.coroutines.launch

class SightingIndexViewModel(application: Application) : AndroidViewModel(application) {
    private val repository : SightingIndexRepository
    private val allSightingIndexes : LiveData<List<SightingIndex>>

    init {
        val sightingIndexDao = SightingsRoomDatabase.getDatabase(application).sightingIndexDao()
        this.repository = SightingIndexRepository(sightingIndexDao)
        this.allSightingIndexes = this.repository.allSightingIndexes

    }

    /**
     * Returns the launched Job, so a caller can wait for or cancel the insert.
     */
    fun insert(sightingIndex : SightingIndex) = viewModelScope.launch {
        repository.insert(sightingIndex)
    }
}
