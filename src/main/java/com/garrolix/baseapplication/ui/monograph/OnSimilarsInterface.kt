/*
 * Callback that receives the list of similar species items when they are clicked.
 */
package com.garrolix.baseapplication.ui.monograph

import com.garrolix.baseapplication.data.model.SpecieItem

interface OnSimilarsInterface {
    fun onSimilarsClicked(species: ArrayList<SpecieItem>)
}
