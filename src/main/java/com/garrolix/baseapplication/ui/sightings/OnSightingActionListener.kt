/*
 * Contract for reporting a chosen specie, and retrieved sighting locations, to whichever object
 * implements it.
 */
package com.garrolix.baseapplication.ui.sightings

import com.google.android.gms.maps.model.LatLng
import com.garrolix.baseapplication.data.model.SpecieItem

import java.util.ArrayList

interface OnSightingActionListener {
    fun onSpecieSelected(specieItem: SpecieItem)
    fun onSightingLocationsRetrieved(locations : ArrayList<LatLng>)
}
