// Stand-in for Play services maps' MarkerOptions: the maps library needs the Play services app at
// run time, which this host lacks (see SupportMapFragment.kt).
package com.google.android.gms.maps.model

class MarkerOptions {
    var position: LatLng? = null
        private set
    var title: String? = null
        private set
    var isDraggable: Boolean = false
        private set

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }

    fun title(title: String?): MarkerOptions = apply { this.title = title }

    fun draggable(draggable: Boolean): MarkerOptions = apply { isDraggable = draggable }
}
