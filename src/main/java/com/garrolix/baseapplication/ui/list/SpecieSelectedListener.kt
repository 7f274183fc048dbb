/*
 * Callbacks a list host implements to open a chosen species and refresh comparisons.
 */
package com.garrolix.baseapplication.ui.list

import android.view.View
import com.garrolix.baseapplication.data.model.SpecieItem

interface SpecieSelectedListener {
    fun onSpecieSelected(specie: SpecieItem, viewForTransition: View?)
    fun onUpdateCompareView()

}
