// Stand-in for Play services' LocationResult: the fused location provider runs inside the Play
// services app, which this host lacks (see FusedLocationProviderClient.kt).
package com.google.android.gms.location

import android.location.Location

class LocationResult internal constructor(val locations: List<Location>)
