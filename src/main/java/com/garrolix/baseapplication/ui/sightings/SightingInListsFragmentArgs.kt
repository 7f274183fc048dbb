/*
 * Holds the single listId navigation argument for the sightings-in-lists screen. It converts the
 * value to and from a Bundle or a SavedStateHandle under the key "listId", using -1 wherever the
 * key is missing.
 */
package com.garrolix.baseapplication.ui.sightings

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SightingInListsFragmentArgs(
  val listId: Int = -1
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("listId", this.listId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("listId", this.listId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SightingInListsFragmentArgs {
      bundle.classLoader = SightingInListsFragmentArgs::class.java.classLoader
      return SightingInListsFragmentArgs(
          if (bundle.containsKey("listId")) {
            bundle.getInt("listId")
          } else {
            -1
          }
          )
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SightingInListsFragmentArgs {
      val __listId : Int?
      if (savedStateHandle.contains("listId")) {
        __listId = savedStateHandle["listId"]
        // A value that is present but null throws IllegalArgumentException instead of falling back
        // to -1.
        if (__listId == null) {
          throw IllegalArgumentException("Argument \"listId\" of type integer does not support null values")
        }
      } else {
        __listId = -1
      }
      return SightingInListsFragmentArgs(__listId)
    }
  }
}
