// Stand-in for Play services maps' CameraUpdateFactory: the maps library needs the Play services
// app at run time, which this host lacks (see SupportMapFragment.kt).
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min

object CameraUpdateFactory {

    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate { camera, _, _ -> CameraPosition(latLng, camera.zoom) }

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { _, _, _ -> CameraPosition(latLng, clampZoom(zoom)) }

    @JvmStatic
    fun zoomTo(zoom: Float) = CameraUpdate { camera, _, _ -> CameraPosition(camera.target, clampZoom(zoom)) }

    /** The largest zoom at which [bounds] fits the map view less [padding] pixels on each side. */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { _, width, height ->
        val span = GoogleMap.worldX(bounds.northeast.longitude) - GoogleMap.worldX(bounds.southwest.longitude)
        val rise = GoogleMap.worldY(bounds.southwest.latitude) - GoogleMap.worldY(bounds.northeast.latitude)
        // With the map unsized, width 0 yields 1 pixel and the zoom clamps to MIN_ZOOM, where the
        // real map throws for a zero size.
        val fitX = max(1, width - 2 * padding) / (max(span, 1e-9) * GoogleMap.TILE_SIZE)
        val fitY = max(1, height - 2 * padding) / (max(rise, 1e-9) * GoogleMap.TILE_SIZE)
        CameraPosition(bounds.center, clampZoom(log2(min(fitX, fitY)).toFloat()))
    }

    private fun clampZoom(zoom: Float) = zoom.coerceIn(GoogleMap.MIN_ZOOM, GoogleMap.MAX_ZOOM)
}
