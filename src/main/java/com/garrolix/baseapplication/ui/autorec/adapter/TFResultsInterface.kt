/*
 * Callbacks the results adapter uses to report row, snapshot and add-to-sightings taps.
 */
package com.garrolix.baseapplication.ui.autorec.adapter

import android.view.View

import com.garrolix.baseapplication.data.model.SpecieItem

interface TFResultsInterface {
    fun resultSelected(item: SpecieItem, iv: View)
    fun imageSelected()
    fun setAsSighting(item: SpecieItem)
}
