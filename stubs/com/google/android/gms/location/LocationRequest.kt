// Stand-in for Play services' LocationRequest: the fused location provider runs inside the Play
// services app, which this host lacks (see FusedLocationProviderClient.kt).
package com.google.android.gms.location

class LocationRequest private constructor() {

    /**
     * Setters return nothing here, unlike the real chainable ones.
     */
    var interval: Long = 60 * 60 * 1000L
    var fastestInterval: Long = interval / 6
    var smallestDisplacement: Float = 0f
    var priority: Int = PRIORITY_BALANCED_POWER_ACCURACY

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
        private const val PRIORITY_BALANCED_POWER_ACCURACY = 102

        @JvmStatic
        fun create(): LocationRequest = LocationRequest()
    }
}
