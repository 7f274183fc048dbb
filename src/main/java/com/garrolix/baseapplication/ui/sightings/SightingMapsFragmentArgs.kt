/*
 * Holds the three navigation arguments for a map screen (latitude, longitude and a draggable flag)
 * and converts them to and from a Bundle and a SavedStateHandle. Both writers use the same three
 * keys that both readers look up. Each reader falls back to 0.0f, 0.0f and false for any key that
 * is absent. Only the SavedStateHandle reader rejects a key that is present but holds null.
 */
package com.garrolix.baseapplication.ui.sightings

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SightingMapsFragmentArgs(
  val lat: Float = 0.0f,
  val lng: Float = 0.0f,
  val draggable: Boolean = false
) : NavArgs {
  /**
   * Writes under the same keys that fromBundle reads, so a round trip gives back equal args.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putFloat("lat", this.lat)
    result.putFloat("lng", this.lng)
    result.putBoolean("draggable", this.draggable)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("lat", this.lat)
    result.set("lng", this.lng)
    result.set("draggable", this.draggable)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SightingMapsFragmentArgs {
      // Sets this class's loader on the bundle before any read, so the bundle can unpack its
      // contents with it.
      bundle.setClassLoader(SightingMapsFragmentArgs::class.java.classLoader)
      val __lat : Float
      // The key is checked first so an absent key gets the same default as the constructor. For
      // example, a bundle holding only "draggable"=true yields (0.0f, 0.0f, true).
      if (bundle.containsKey("lat")) {
        __lat = bundle.getFloat("lat")
      } else {
        __lat = 0.0f
      }
      val __lng : Float
      if (bundle.containsKey("lng")) {
        __lng = bundle.getFloat("lng")
      } else {
        __lng = 0.0f
      }
      val __draggable : Boolean
      if (bundle.containsKey("draggable")) {
        __draggable = bundle.getBoolean("draggable")
      } else {
        __draggable = false
      }
      return SightingMapsFragmentArgs(__lat, __lng, __draggable)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SightingMapsFragmentArgs {
      val __lat : Float?
      if (savedStateHandle.contains("lat")) {
        // Here a present key with a null value throws, whereas an absent key defaults. So a handle
        // with "lat" set to null fails instead of giving 0.0f.
        __lat = savedStateHandle["lat"]
        if (__lat == null) {
          throw IllegalArgumentException("Argument \"lat\" of type float does not support null values")
        }
      } else {
        __lat = 0.0f
      }
      val __lng : Float?
      if (savedStateHandle.contains("lng")) {
        __lng = savedStateHandle["lng"]
        if (__lng == null) {
          throw IllegalArgumentException("Argument \"lng\" of type float does not support null values")
        }
      } else {
        __lng = 0.0f
      }
      val __draggable : Boolean?
      if (savedStateHandle.contains("draggable")) {
        __draggable = savedStateHandle["draggable"]
        if (__draggable == null) {
          throw IllegalArgumentException("Argument \"draggable\" of type boolean does not support null values")
        }
      } else {
        __draggable = false
      }
      return SightingMapsFragmentArgs(__lat, __lng, __draggable)
    }
  }
}
