/*
 * Gives the UI the stored sighting ID records from Room through a repository built on the shared
 * database's DAO. `allSightingIds` passes the repository's LiveData through, and `insert` forwards
 * writes on `viewModelScope`, tying their lifetime to this ViewModel.
 */
package com.garrolix.baseapplication.viewmodel.sightings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.garrolix.baseapplication.persistence.sightings.SightingsRoomDatabase
import com.garrolix.baseapplication.persistence.sightings.model.SightingIdData
import com.garrolix.baseapplication.repository.sightings.SightingIdDataRepository
import kotlinx.coroutines.launch

class SightingIdDataViewModel(
    application: Application
): AndroidViewModel(application) {
    
    private val repository: SightingIdDataRepository
    /**
     * Assigned once in `init` from the repository, so it never points to another stream.
     */
    val allSightingIds: LiveData<List<SightingIdData>>

    init {
        val sightingsDao = SightingsRoomDatabase.getDatabase(application)
            .sightingIdDataDao()
        repository = SightingIdDataRepository(sightingsDao)
        allSightingIds = repository.allSightingIds
    }

    /**
     * Returns the launched Job; the insert itself happens in the repository.
     */
    fun insert(sightingIdData: SightingIdData) = viewModelScope.launch {
        repository.insert(sightingIdData)
    }
}
