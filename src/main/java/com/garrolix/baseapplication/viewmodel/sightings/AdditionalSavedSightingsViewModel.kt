/*
 * Exposes additional saved sightings to the UI from the Room database. The DAO comes from the
 * shared database instance and is wrapped in a repository. Reads go out as LiveData from the
 * repository, and inserts run in `viewModelScope`, so they are cancelled when the ViewModel is
 * cleared.
 */
package com.garrolix.baseapplication.viewmodel.sightings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.garrolix.baseapplication.persistence.sightings.SightingsRoomDatabase
import com.garrolix.baseapplication.persistence.sightings.model.AdditionalSavedSightings
import com.garrolix.baseapplication.repository.sightings.AdditionalSavedSightingsRepository
import kotlinx.coroutines.launch

class AdditionalSavedSightingsViewModel(
    application: Application
): AndroidViewModel(application) {

    private val repository: AdditionalSavedSightingsRepository
    /**
     * The same LiveData object the repository holds, so observers see database changes without a
     * re-query here.
     */
    val allAdditionalSightings: LiveData<List<AdditionalSavedSightings>>

    init {
        val sightingsDao = SightingsRoomDatabase.getDatabase(application)
            .additionalSavedSightingsDao()
        repository = AdditionalSavedSightingsRepository(sightingsDao)
        allAdditionalSightings = repository.allAdditionalSightings
    }

    /**
     * Returns the Job, so a caller can wait for or cancel the insert.
     */
    fun insert(additionalSighting: AdditionalSavedSightings) = viewModelScope.launch {
        repository.insert(additionalSighting)
    }
}
