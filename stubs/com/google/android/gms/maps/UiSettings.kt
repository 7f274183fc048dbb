// Stand-in for Play services maps' UiSettings: the maps library needs the Play services app at run
// time, which this host lacks (see SupportMapFragment.kt).
package com.google.android.gms.maps

class UiSettings internal constructor() {
    /** When false, a drag on the map view no longer pans the camera. */
    var isScrollGesturesEnabled: Boolean = true
}
