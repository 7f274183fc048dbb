// Stands in for CropImageView of Android Image Cropper (com.theartofdev.edmodo:android-image-cropper),
// a view library that no registry here serves. Shows the image with a crop window that starts as the
// whole image; dragging an edge or corner resizes it, dragging inside moves it; getCroppedImage()
// returns the pixels inside the window.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs

private const val LEFT = 1
private const val TOP = 2
private const val RIGHT = 4
private const val BOTTOM = 8
private const val MOVE = LEFT or TOP or RIGHT or BOTTOM

class CropImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var bitmap: Bitmap? = null

    /** The crop window in bitmap pixels. */
    private val cropWindow = RectF()
    private var dragged = 0
    private var lastX = 0f
    private var lastY = 0f
    private val border = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val shade = Paint().apply { color = Color.argb(136, 0, 0, 0) }

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        bitmap = bm
        // The window starts as the whole image. The library starts it inset from each edge by its
        // initial crop-window padding ratio, which defaults to a tenth.
        cropWindow.set(0f, 0f, (bm?.width ?: 0).toFloat(), (bm?.height ?: 0).toFloat())
        invalidate()
    }

    fun getCroppedImage(): Bitmap? {
        val bm = bitmap ?: return null
        val area = Rect()
        cropWindow.round(area)
        if (!area.intersect(0, 0, bm.width, bm.height)) return null
        return Bitmap.createBitmap(bm, area.left, area.top, area.width(), area.height())
    }

    /** Maps bitmap pixels to view coordinates; the drawable may be scaled for the screen density. */
    private fun bitmapToView(bm: Bitmap): Matrix {
        val d = drawable
        return Matrix().apply {
            setScale(d.intrinsicWidth / bm.width.toFloat(), d.intrinsicHeight / bm.height.toFloat())
            postConcat(imageMatrix)
            postTranslate(paddingLeft.toFloat(), paddingTop.toFloat())
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bm = bitmap ?: return
        val shown = RectF()
        bitmapToView(bm).mapRect(shown, cropWindow)
        val w = width.toFloat()
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, w, shown.top, shade)
        canvas.drawRect(0f, shown.bottom, w, h, shade)
        canvas.drawRect(0f, shown.top, shown.left, shown.bottom, shade)
        canvas.drawRect(shown.right, shown.top, w, shown.bottom, shade)
        // Only the shade and a plain border are drawn. The library also draws corner marks and, by
        // default while touched, guidelines.
        canvas.drawRect(shown, border)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bm = bitmap ?: return super.onTouchEvent(event)
        val toBitmap = Matrix()
        if (!bitmapToView(bm).invert(toBitmap)) return false
        val point = floatArrayOf(event.x, event.y)
        toBitmap.mapPoints(point)
        val (x, y) = point
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val reach = toBitmap.mapRadius(ViewConfiguration.get(context).scaledTouchSlop * 2f)
                dragged = 0
                if (abs(x - cropWindow.left) < reach) dragged = dragged or LEFT
                if (abs(x - cropWindow.right) < reach) dragged = dragged or RIGHT
                if (abs(y - cropWindow.top) < reach) dragged = dragged or TOP
                if (abs(y - cropWindow.bottom) < reach) dragged = dragged or BOTTOM
                if (dragged == 0 && cropWindow.contains(x, y)) dragged = MOVE
                parent?.requestDisallowInterceptTouchEvent(dragged != 0)
            }
            MotionEvent.ACTION_MOVE -> if (dragged != 0) {
                dragWindow(x - lastX, y - lastY, bm)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragged = 0
        }
        lastX = x
        lastY = y
        return dragged != 0
    }

    private fun dragWindow(dx: Float, dy: Float, bm: Bitmap) {
        val w = bm.width.toFloat()
        val h = bm.height.toFloat()
        if (dragged == MOVE) {
            cropWindow.offset(dx.coerceIn(-cropWindow.left, w - cropWindow.right), dy.coerceIn(-cropWindow.top, h - cropWindow.bottom))
            return
        }
        // The window keeps at least a tenth of the image on each side.
        val minW = w / 10
        val minH = h / 10
        // The library sets the smallest crop window as a size in dp through its minimum crop
        // window width and height. It does not use a share of the image.
        if (dragged and LEFT != 0) cropWindow.left = (cropWindow.left + dx).coerceIn(0f, cropWindow.right - minW)
        if (dragged and RIGHT != 0) cropWindow.right = (cropWindow.right + dx).coerceIn(cropWindow.left + minW, w)
        if (dragged and TOP != 0) cropWindow.top = (cropWindow.top + dy).coerceIn(0f, cropWindow.bottom - minH)
        if (dragged and BOTTOM != 0) cropWindow.bottom = (cropWindow.bottom + dy).coerceIn(cropWindow.top + minH, h)
    }
}
