// Stand-in for Play services' FusedLocationProviderClient: the fused provider runs inside the Play
// services app, which this host lacks. It hands on to the platform's LocationManager (which
// Robolectric lets a test set): a request first delivers the newest last known fix of the GPS and
// network providers, then every update of those providers, each as a LocationResult.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import timber.log.Timber

class FusedLocationProviderClient internal constructor(context: Context) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = HashMap<LocationCallback, LocationListener>()

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper): Task<Void> {
        removeLocationUpdates(callback)
        val listener = LocationListener { location -> callback.onLocationResult(LocationResult(listOf(location))) }
        return try {
            val providers = PROVIDERS.filter { locationManager.allProviders.contains(it) }
            val lastFix: Location? = providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            providers.forEach {
                // Priority and fastestInterval are ignored here, while the fused provider honours
                // both; the platform providers get only interval and displacement.
                locationManager.requestLocationUpdates(it, request.interval, request.smallestDisplacement, listener, looper)
            }
            synchronized(listeners) { listeners[callback] = listener }
            if (lastFix != null) {
                Handler(looper).post {
                    if (synchronized(listeners) { listeners[callback] === listener }) listener.onLocationChanged(lastFix)
                }
            }
            Tasks.forResult(null)
        } catch (e: SecurityException) {
            Timber.tag("Location").e(e, "No location permission")
            Tasks.forException(e)
        }
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        synchronized(listeners) { listeners.remove(callback) }?.let { locationManager.removeUpdates(it) }
        return Tasks.forResult(null)
    }

    private companion object {
        val PROVIDERS = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
    }
}
