/*
 * Holds the observable list of all sighting lists for a screen. It passes insert, update and
 * delete requests to a repository built over the sightings database's list DAO.
 */
package com.garrolix.baseapplication.viewmodel.sightings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.garrolix.baseapplication.persistence.sightings.SightingsRoomDatabase
import com.garrolix.baseapplication.persistence.sightings.model.SightingList
import com.garrolix.baseapplication.repository.sightings.SightingListRepository
import kotlinx.coroutines.launch

class SightingListViewModel(application: Application) :  AndroidViewModel(application){
    private val repository : SightingListRepository
    /**
     * Assigned once in init from the repository, so every observer of this ViewModel shares the
     * same LiveData instance.
     */
    val allSightingLists : LiveData<List<SightingList>>

    init {
        val sightingListDao = SightingsRoomDatabase.getDatabase(application).sightingListDao()
        this.repository = SightingListRepository(sightingListDao)
        this.allSightingLists = this.repository.allSightingLists
    }

    fun insert(sightingList: SightingList) = viewModelScope.launch {
        repository.insert(sightingList)
    }

    /**
     * Each write returns its Job and is cancelled along with viewModelScope when the ViewModel is
     * cleared.
     */
    fun update(sightingList: SightingList) = viewModelScope.launch {
        repository.update(sightingList)
    }

    fun delete(sightingList: SightingList) = viewModelScope.launch {
        repository.delete(sightingList)
    }

}
