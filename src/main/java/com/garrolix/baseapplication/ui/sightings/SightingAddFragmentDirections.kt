/*
 * Builds navigation actions away from the add-sighting screen. One action takes no arguments and
 * leads to action_select_specie. The other leads to a map and carries a lat/lng position and a
 * draggable flag.
 */
package com.garrolix.baseapplication.ui.sightings

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.garrolix.baseapplication.R

class SightingAddFragmentDirections private constructor() {
  private data class SigthingsToMaps(
    val lat: Float = 0.0f,
    val lng: Float = 0.0f,
    val draggable: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.sigthingsToMaps

    /**
     * The values travel under the keys "lat", "lng" and "draggable", and defaults are written too.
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
    fun actionSelectSpecie(): NavDirections = ActionOnlyNavDirections(R.id.action_select_specie)

    /**
     * Calling with no arguments gives position (0.0, 0.0) with dragging off.
     */
    fun sigthingsToMaps(
      lat: Float = 0.0f,
      lng: Float = 0.0f,
      draggable: Boolean = false
    ): NavDirections = SigthingsToMaps(lat, lng, draggable)
  }
}
