// Stand-in for Play services maps' SupportMapFragment: the maps library needs the Play services app
// at run time, which this host lacks. Its view draws the GoogleMap's markers on a plain grid
// around the camera target (no tiles: nothing is fetched), and turns touches into the map's
// gestures: a drag pans the camera, a tap is a map click, a drag that starts on a draggable marker
// moves the marker.
package com.google.android.gms.maps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.Marker
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.hypot

open class SupportMapFragment : Fragment() {

    private var map: GoogleMap? = null
    private val pending = mutableListOf<OnMapReadyCallback>()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = MapCanvasView(inflater.context)
        map = view.map
        pending.toList().forEach { callback -> mainHandler.post { map?.let(callback::onMapReady) } }
        pending.clear()
        return view
    }

    override fun onDestroyView() {
        map = null
        super.onDestroyView()
    }

    /** Calls back on the main thread once the map view exists. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        val ready = map
        if (ready != null) mainHandler.post { callback.onMapReady(ready) } else pending.add(callback)
    }

    companion object {
        @JvmStatic
        fun newInstance(): SupportMapFragment = SupportMapFragment()
    }

    private class MapCanvasView(context: Context) : View(context) {

        val map = GoogleMap { invalidate() }

        private val density = context.resources.displayMetrics.density
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private val gridPaint = Paint().apply { color = Color.rgb(176, 190, 197); strokeWidth = density }
        private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(211, 47, 47) }
        private val markerBorder = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = 2 * density
        }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 12 * density }

        private var downX = 0f
        private var downY = 0f
        private var lastX = 0f
        private var lastY = 0f
        private var panning = false
        private var dragged: Marker? = null

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            map.width = w
            map.height = h
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(BACKGROUNDS[map.mapType] ?: BACKGROUNDS.getValue(GoogleMap.MAP_TYPE_NORMAL))
            val step = gridStep()
            val topLeft = map.fromScreen(0f, 0f)
            val bottomRight = map.fromScreen(width.toFloat(), height.toFloat())
            var longitude = floor(topLeft.longitude / step) * step
            while (longitude <= bottomRight.longitude) {
                val x = map.toScreen(topLeft.copy(longitude = longitude)).first
                canvas.drawLine(x, 0f, x, height.toFloat(), gridPaint)
                longitude += step
            }
            var latitude = floor(bottomRight.latitude / step) * step
            while (latitude <= topLeft.latitude) {
                val y = map.toScreen(topLeft.copy(latitude = latitude)).second
                canvas.drawLine(0f, y, width.toFloat(), y, gridPaint)
                latitude += step
            }
            for (marker in map.markers) {
                val (x, y) = map.toScreen(marker.position)
                canvas.drawCircle(x, y, MARKER_RADIUS * density, markerPaint)
                canvas.drawCircle(x, y, MARKER_RADIUS * density, markerBorder)
                marker.title?.let { canvas.drawText(it, x + (MARKER_RADIUS + 4) * density, y, textPaint) }
            }
        }

        /** Grid lines at a power-of-ten degree spacing that leaves a few lines on screen. */
        private fun gridStep(): Double {
            val span = abs(map.fromScreen(width.toFloat(), 0f).longitude - map.fromScreen(0f, 0f).longitude)
            var step = 100.0
            while (step > 1e-6 && span / step < 3) step /= 10
            return step
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    lastX = event.x
                    lastY = event.y
                    panning = false
                    dragged = map.markers.lastOrNull { marker ->
                        val (x, y) = map.toScreen(marker.position)
                        marker.isDraggable && hypot(x - event.x, y - event.y) <= 2 * MARKER_RADIUS * density
                    }
                    dragged?.let { map.markerDragListener?.onMarkerDragStart(it) }
                }
                MotionEvent.ACTION_MOVE -> {
                    val marker = dragged
                    if (marker != null) {
                        marker.position = map.fromScreen(event.x, event.y)
                        map.markerDragListener?.onMarkerDrag(marker)
                    } else if (map.uiSettings.isScrollGesturesEnabled &&
                        (panning || hypot(event.x - downX, event.y - downY) > touchSlop)
                    ) {
                        panning = true
                        map.panBy(event.x - lastX, event.y - lastY)
                    }
                    lastX = event.x
                    lastY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    val marker = dragged
                    when {
                        marker != null -> map.markerDragListener?.onMarkerDragEnd(marker)
                        panning -> map.cameraIdle()
                        else -> {
                            map.mapClickListener?.onMapClick(map.fromScreen(event.x, event.y))
                        }
                    }
                    dragged = null
                    panning = false
                }
                MotionEvent.ACTION_CANCEL -> {
                    dragged?.let { map.markerDragListener?.onMarkerDragEnd(it) }
                    dragged = null
                    panning = false
                }
            }
            return true
        }

        private companion object {
            const val MARKER_RADIUS = 8f
            val BACKGROUNDS = mapOf(
                GoogleMap.MAP_TYPE_NORMAL to Color.rgb(236, 239, 241),
                GoogleMap.MAP_TYPE_SATELLITE to Color.rgb(85, 107, 47),
                GoogleMap.MAP_TYPE_TERRAIN to Color.rgb(220, 231, 197),
                GoogleMap.MAP_TYPE_HYBRID to Color.rgb(110, 128, 82)
            )
        }
    }
}
