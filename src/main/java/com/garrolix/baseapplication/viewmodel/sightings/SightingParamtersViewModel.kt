/*
 * Provides all sighting parameters as observable data and lets a screen add a parameter entry
 * through a repository built over the sightings database's parameters DAO. No update or delete is
 * offered here.
 */
package com.garrolix.baseapplication.viewmodel.sightings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.garrolix.baseapplication.persistence.sightings.SightingsRoomDatabase
import com.garrolix.baseapplication.persistence.sightings.model.SightingParameters
import com.garrolix.baseapplication.repository.sightings.SightingParametersRepository
import kotlinx.coroutines.launch

class SightingParamtersViewModel(application: Application) : AndroidViewModel(application) {
    private val repository : SightingParametersRepository
    val allSightingParamters : LiveData<List<SightingParameters>>

    init {
        val sightingPrameterDao = SightingsRoomDatabase.getDatabase(application).sightingParametersDao()
        this.repository = SightingParametersRepository(sightingPrameterDao)
        this.allSightingParamters = this.repository.allSightingParameters
    }

    /**
     * The insert runs in viewModelScope, so it is cancelled if this ViewModel is cleared before it
     * finishes. The returned Job lets callers wait for it.
     */
    fun insert(sightingParameter : SightingParameters) = viewModelScope.launch {
        repository.insert(sightingParameter)
    }
}
