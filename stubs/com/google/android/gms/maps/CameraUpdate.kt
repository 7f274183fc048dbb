// Stand-in for Play services maps' CameraUpdate: the maps library needs the Play services app at
// run time, which this host lacks (see SupportMapFragment.kt). An update turns the current camera
// and the map view's size into the new camera.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition

class CameraUpdate internal constructor(internal val apply: (CameraPosition, Int, Int) -> CameraPosition)
