/*
 * Asks the Activity for fine-location permission, and once it is granted starts high-accuracy
 * fused location updates on the main looper. Each delivered Location is passed to the listener.
 * After the first batch of results the callback removes the updates, so each getLocation call
 * gives one round of deliveries. stopLocationUpdates can work only after getLocation's permission
 * block has run, because both lateinit fields are set there.
 */
package com.garrolix.baseapplication.ui.sightings.helper

import android.app.Activity
import android.content.Context
import android.location.Location
import android.os.Looper
import com.afollestad.assent.Permission
import com.afollestad.assent.runWithPermissions
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import timber.log.Timber

class SightingLocationHelper(val context: Context, val listener: OnLocationRetrievedListener) {

    interface OnLocationRetrievedListener {
        fun onLocationRetrieved(location: Location)
    }

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback

    /**
     * context must be an Activity, or the cast throws. Updates start only inside the block that
     * runs once permission is granted.
     */
    fun getLocation() {
        (context as Activity).runWithPermissions(
            Permission.ACCESS_FINE_LOCATION,
            execute = {
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
                val locationRequest = LocationRequest.create().apply {
                    // Updates come every 5000 ms at most, and only after moving at least 170
                    // metres.
                    interval = 5000
                    fastestInterval = interval
                    smallestDisplacement = 170F
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                }
                locationCallback = object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult?) {
                        // A null result is ignored and the updates keep running.
                        locationResult ?: return
                        for (location in locationResult.locations) {
                            try {
                                listener.onLocationRetrieved(location)
                            } catch (e: Exception) {
                                // If the listener throws, updates are removed, but the loop still
                                // passes on the remaining locations, and stop runs again below.
                                stopLocationUpdates()
                            }
                        }
                        // Removing updates after the first result makes this a one-shot request.
                        stopLocationUpdates()
                    }
                }
                fusedLocationClient.requestLocationUpdates(
                    locationRequest,
                    locationCallback,
                    Looper.getMainLooper()
                )
            }
        )
    }

    fun stopLocationUpdates() {
        Timber.tag("Location").d("Stopped")
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

}
