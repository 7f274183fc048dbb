package com.garrolix.baseapplication.ui.sightings

import com.garrolix.baseapplication.data.model.SpecieItem

/**
 * Bundles a selected species name with the species item it belongs to.
 */
data class SpecieNameSelection(val name: String, val specie: SpecieItem)
