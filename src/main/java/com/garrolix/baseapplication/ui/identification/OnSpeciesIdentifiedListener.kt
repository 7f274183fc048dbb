/*
 * Callback that passes on the chosen SpecieItem together with a list of Int values.
 */
package com.garrolix.baseapplication.ui.identification

import com.garrolix.baseapplication.data.model.SpecieItem

interface OnSpeciesIdentifiedListener {
    fun onSpeciesIdentified(selectedSpecies: SpecieItem, speciesList: ArrayList<Int>)
}
