// Stand-in for Play services maps' CameraPosition: the maps library needs the Play services app at
// run time, which this host lacks (see SupportMapFragment.kt).
package com.google.android.gms.maps.model

data class CameraPosition(val target: LatLng, val zoom: Float)
