/*
 * Reads the EXIF orientation tag, degreesOf maps it to a clockwise angle, and rotate applies that
 * angle through a Matrix. A read failure or a missing tag falls back to ORIENTATION_NORMAL, so the
 * caller gets its bitmap back unturned.
 */
package com.garrolix.baseapplication.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import timber.log.Timber
import java.io.IOException

/**
 * Turns bitmaps upright: by a given angle, or by the EXIF orientation of a content URI or a file.
 * Only the 90, 180 and 270 degree orientations are applied.
 */
object ExifUtil {

    fun rotateBitmap(context: Context, bitmap: Bitmap?, degrees: Int): Bitmap? =
        bitmap?.let { rotate(it, degrees) }

    fun rotateBitmap(context: Context, uri: Uri, bitmap: Bitmap): Bitmap? {
        // A null stream from the resolver also yields ORIENTATION_NORMAL; use closes the stream
        // once the tag is read.
        val orientation = context.contentResolver.openInputStream(uri)?.use {
            ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } ?: ExifInterface.ORIENTATION_NORMAL
        return rotate(bitmap, degreesOf(orientation))
    }

    fun rotateBitmap(path: String?, bitmap: Bitmap): Bitmap? {
        if (path == null) return bitmap
        val orientation = try {
            ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: IOException) {
            // Not a readable file (e.g. the path of a content URI): the bitmap stays as decoded.
            Timber.e(e)
            ExifInterface.ORIENTATION_NORMAL
        }
        return rotate(bitmap, degreesOf(orientation))
    }

    private fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
        // No copy is made for 0 degrees: the result is the very bitmap passed in.
        if (degrees == 0) return bitmap
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        // Width and height swap at 90 or 270 degrees, so a 40x20 bitmap comes back 20x40.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Mirrored and transposed orientations fall to 0, so they are left as decoded.
     */
    private fun degreesOf(orientation: Int): Int = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
}
