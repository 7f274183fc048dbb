// Stand-in for Play services maps' GoogleMap: the maps library needs the Play services app at run
// time, which this host lacks. The map holds the markers and the camera that the code sets and
// reports them back; its view (SupportMapFragment) draws them on a plain Web Mercator grid, pans
// on a drag, reports a tap as a map click and lets a draggable marker be dragged.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

class GoogleMap internal constructor(private val onChange: () -> Unit) {

    fun interface OnMapClickListener {
        fun onMapClick(latLng: LatLng)
    }

    interface OnMarkerDragListener {
        fun onMarkerDragStart(marker: Marker)
        fun onMarkerDrag(marker: Marker)
        fun onMarkerDragEnd(marker: Marker)
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    private val markerList = mutableListOf<Marker>()
    internal val markers: List<Marker>
        get() = markerList.toList()

    internal var width = 0
    internal var height = 0

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), MIN_ZOOM)
        private set

    var mapType: Int = MAP_TYPE_NORMAL
        set(value) {
            field = value
            onChange()
        }

    val uiSettings = UiSettings()

    internal var mapClickListener: OnMapClickListener? = null
        private set
    internal var markerDragListener: OnMarkerDragListener? = null
        private set
    private var cameraIdleListener: OnCameraIdleListener? = null

    fun addMarker(options: MarkerOptions): Marker {
        val position = requireNotNull(options.position) { "no position in marker options" }
        val marker = Marker(position, options.title, options.isDraggable) { marker, removed ->
            if (removed) markerList.remove(marker)
            onChange()
        }
        markerList.add(marker)
        onChange()
        return marker
    }

    fun clear() {
        markerList.clear()
        onChange()
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.apply(cameraPosition, width, height)
        onChange()
        cameraIdleListener?.onCameraIdle()
    }

    /**
     * Jumps at once with no animation here, unlike the real map.
     */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun setOnMapClickListener(listener: OnMapClickListener?) {
        mapClickListener = listener
    }

    fun setOnMarkerDragListener(listener: OnMarkerDragListener?) {
        markerDragListener = listener
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        cameraIdleListener = listener
    }

    /** The pixel scale of the world (0..1 on each axis) at the camera's zoom. */
    private val scale: Double
        get() = TILE_SIZE * 2.0.pow(cameraPosition.zoom.toDouble())

    internal fun toScreen(latLng: LatLng): Pair<Float, Float> {
        val target = cameraPosition.target
        val x = (worldX(latLng.longitude) - worldX(target.longitude)) * scale + width / 2.0
        val y = (worldY(latLng.latitude) - worldY(target.latitude)) * scale + height / 2.0
        return x.toFloat() to y.toFloat()
    }

    internal fun fromScreen(x: Float, y: Float): LatLng {
        val target = cameraPosition.target
        val worldX = worldX(target.longitude) + (x - width / 2.0) / scale
        val worldY = (worldY(target.latitude) + (y - height / 2.0) / scale).coerceIn(0.0, 1.0)
        val longitude = ((worldX * 360.0 - 180.0) % 360.0 + 540.0) % 360.0 - 180.0
        val latitude = Math.toDegrees(atan(sinh(PI * (1 - 2 * worldY))))
        return LatLng(latitude, longitude)
    }

    /** Moves the camera so that the point under screen (x, y) ends up under (x + dx, y + dy). */
    internal fun panBy(dx: Float, dy: Float) {
        cameraPosition = CameraPosition(fromScreen(width / 2f - dx, height / 2f - dy), cameraPosition.zoom)
        onChange()
    }

    internal fun cameraIdle() {
        cameraIdleListener?.onCameraIdle()
    }

    companion object {
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_SATELLITE = 2
        const val MAP_TYPE_TERRAIN = 3
        const val MAP_TYPE_HYBRID = 4

        internal const val TILE_SIZE = 256.0
        internal const val MIN_ZOOM = 2f
        internal const val MAX_ZOOM = 21f
        private const val MAX_LATITUDE = 85.05112878

        internal fun worldX(longitude: Double) = (longitude + 180.0) / 360.0

        internal fun worldY(latitude: Double): Double {
            val phi = Math.toRadians(latitude.coerceIn(-MAX_LATITUDE, MAX_LATITUDE))
            return (1 - ln(tan(phi) + 1 / cos(phi)) / PI) / 2
        }
    }
}
