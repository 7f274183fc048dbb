/*
 * Builds navigation directions for the list action and passes a list id as the destination's
 * argument Bundle.
 */
package com.garrolix.baseapplication.ui.sightings

import android.os.Bundle
import androidx.navigation.NavDirections
import com.garrolix.baseapplication.R

class SightingsFragmentDirections private constructor() {
  private data class ActionToList(val listId: Int = -1) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_list

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("listId", this.listId)
      return result
    }
  }

  companion object {
    /**
     * Omitting listId passes -1, and the private constructor leaves this factory as the only entry
     * point.
     */
    fun actionToList(listId: Int = -1): NavDirections = ActionToList(listId)
  }
}
