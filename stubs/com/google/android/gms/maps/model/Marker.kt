// Stand-in for Play services maps' Marker: the maps library needs the Play services app at run
// time, which this host lacks (see SupportMapFragment.kt). A marker lives on the GoogleMap that
// made it, which draws it.
package com.google.android.gms.maps.model

class Marker internal constructor(
    position: LatLng,
    title: String?,
    var isDraggable: Boolean,
    private val onChange: (Marker, Boolean) -> Unit
) {
    var position: LatLng = position
        set(value) {
            field = value
            onChange(this, false)
        }

    var title: String? = title
        set(value) {
            field = value
            onChange(this, false)
        }

    fun remove() = onChange(this, true)
}
