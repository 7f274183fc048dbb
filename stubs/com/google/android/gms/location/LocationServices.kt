// Stand-in for Play services' LocationServices: the fused location provider runs inside the Play
// services app, which this host lacks. The client hands on to the platform's LocationManager.
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context)
}
