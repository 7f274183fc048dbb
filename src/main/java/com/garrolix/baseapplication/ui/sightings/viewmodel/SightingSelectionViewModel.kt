/*
 * Holds the species and map location chosen while entering a sighting as LiveData, so every
 * observer of the same ViewModel instance sees each update; both setters take null to clear a
 * choice.
 */
package com.garrolix.baseapplication.ui.sightings.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.gms.maps.model.LatLng
import com.garrolix.baseapplication.data.model.SpecieItem

class SightingSelectionViewModel: ViewModel() {

    // Specie selection
    val selectedSpecieItem: MutableLiveData<SpecieItem> = MutableLiveData()

    fun updateSpecieItem(data: SpecieItem?) {
        // Assigning value must happen on the main thread, and it notifies active observers
        // straight away.
        selectedSpecieItem.value = data
    }

    // Sighting location selection
    val location: MutableLiveData<LatLng>  = MutableLiveData()

    fun updateSightingLocation(data: LatLng?) {
        location.value = data
    }

}
