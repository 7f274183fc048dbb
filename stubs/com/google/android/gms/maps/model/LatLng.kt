// Stand-in for Play services maps' LatLng: the maps library needs the Play services app at run
// time, which this host lacks.
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)
