/*
 * Declares the callback a host receives when a species name is picked.
 */
package com.garrolix.baseapplication.ui.sightings.adapter

import com.garrolix.baseapplication.ui.sightings.SpecieNameSelection

interface OnSightingSpecieSelectedListener {
    fun onSightingSpecieSelected(specieName: SpecieNameSelection)
}
