// Stand-in for Play services maps' OnMapReadyCallback: the maps library needs the Play services app
// at run time, which this host lacks (see SupportMapFragment.kt).
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
