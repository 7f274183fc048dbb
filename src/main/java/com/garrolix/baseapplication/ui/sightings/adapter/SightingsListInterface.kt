/*
 * Callbacks a screen implements to open, edit or delete a SightingList.
 */
package com.garrolix.baseapplication.ui.sightings.adapter

import com.garrolix.baseapplication.persistence.sightings.model.SightingList

interface SightingsListInterface {
    fun onListSelected(item: SightingList)
    fun onEditList(item: SightingList)
    fun onDeleteList(item: SightingList)
}
