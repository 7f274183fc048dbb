/*
 * Declares the callbacks a host receives when a sighting is opened, opened on the map, or deleted.
 */
package com.garrolix.baseapplication.ui.sightings.adapter

import android.view.View
import com.garrolix.baseapplication.persistence.sightings.model.Sighting

interface OnSightingSelectedListener {
    fun onSightingSelected(sighting: Sighting, view: View)
    fun onSightingMapSelected(sighting: Sighting, view: View)
    fun onSightingDelete(sighting: Sighting)
}
