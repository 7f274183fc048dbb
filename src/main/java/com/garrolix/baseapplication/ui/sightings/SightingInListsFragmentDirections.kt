/*
 * Navigation directions from the sightings-in-lists screen. Each private data class pairs an
 * action id with a Bundle of its arguments, and the companion's factories are the only way to
 * build them. Arguments the caller leaves out go into the Bundle with their defaults: -1 for the
 * ids, 0 for the coordinates, false for draggable.
 */
package com.garrolix.baseapplication.ui.sightings

import android.os.Bundle
import androidx.navigation.NavDirections
import com.garrolix.baseapplication.R

/**
 * The private constructor means instances exist only as companion factories; the class is just a
 * namespace.
 */
class SightingInListsFragmentDirections private constructor() {
  private data class ActionAddSighting(
    val listId: Int = -1,
    val sightingId: Int = -1
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_add_sighting

    /**
     * Keys must match the names the destination reads for this action.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("listId", this.listId)
      result.putInt("sightingId", this.sightingId)
      return result
    }
  }

  private data class ActionSightingInListsFragmentToSightingMapsFragment(
    val lat: Float = 0.0f,
    val lng: Float = 0.0f,
    val draggable: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_sightingInListsFragment_to_sightingMapsFragment

    /**
     * SightingMapsFragment reads these keys back through SightingMapsFragmentArgs.fromBundle.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putFloat("lat", this.lat)
      result.putFloat("lng", this.lng)
      result.putBoolean("draggable", this.draggable)
      return result
    }
  }

  companion object {
    fun actionAddSighting(listId: Int = -1, sightingId: Int = -1): NavDirections =
        ActionAddSighting(listId, sightingId)

    fun actionSightingInListsFragmentToSightingMapsFragment(
      lat: Float = 0.0f,
      lng: Float = 0.0f,
      draggable: Boolean = false
    ): NavDirections = ActionSightingInListsFragmentToSightingMapsFragment(lat, lng, draggable)
  }
}
