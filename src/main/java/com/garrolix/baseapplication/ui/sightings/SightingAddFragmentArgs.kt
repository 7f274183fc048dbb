/*
 * Carries the listId and sightingId navigation arguments into the add-sighting screen. It converts
 * them to and from a Bundle or a SavedStateHandle under the keys "listId" and "sightingId". On
 * every path a missing key reads back as -1, the same value as the constructor default, so callers
 * can't tell an absent id from an explicit -1.
 */
package com.garrolix.baseapplication.ui.sightings

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SightingAddFragmentArgs(
  val listId: Int = -1,
  val sightingId: Int = -1
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("listId", this.listId)
    result.putInt("sightingId", this.sightingId)
    return result
  }

  /**
   * Both ids are always written, even when -1, so fromSavedStateHandle reads back the same pair.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("listId", this.listId)
    result.set("sightingId", this.sightingId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SightingAddFragmentArgs {
      bundle.classLoader = SightingAddFragmentArgs::class.java.classLoader
      return SightingAddFragmentArgs(
          if (bundle.containsKey("listId")) {
            bundle.getInt("listId")
          } else {
            -1
          }
          , 
          if (bundle.containsKey("sightingId")) {
            bundle.getInt("sightingId")
          } else {
            -1
          }
          )
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SightingAddFragmentArgs {
      val __listId : Int?
      if (savedStateHandle.contains("listId")) {
        __listId = savedStateHandle["listId"]
        // A key that is present but mapped to null is rejected with IllegalArgumentException
        // instead of defaulting to -1 like an absent key.
        if (__listId == null) {
          throw IllegalArgumentException("Argument \"listId\" of type integer does not support null values")
        }
      } else {
        __listId = -1
      }
      val __sightingId : Int?
      if (savedStateHandle.contains("sightingId")) {
        __sightingId = savedStateHandle["sightingId"]
        if (__sightingId == null) {
          throw IllegalArgumentException("Argument \"sightingId\" of type integer does not support null values")
        }
      } else {
        __sightingId = -1
      }
      return SightingAddFragmentArgs(__listId, __sightingId)
    }
  }
}
