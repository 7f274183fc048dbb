/*
 * Loads files from the app's assets under the content/ folder as bitmaps, as raw bytes or as an
 * existence check. The downsized path first decodes only the bounds, then picks a power-of-two
 * sample size from the width, then decodes the pixels. Every method logs the file name and returns
 * null or false when opening fails.
 */
package com.garrolix.baseapplication.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.IOException

import timber.log.Timber

class OfflineDataFetcher(val context: Context) {

    companion object {
        const val TAG = "OfflineDataFetcher"
    }

    /**
     * Only the width is compared; the height is read and dropped. Example: width 1000 and reqWidth
     * 200 give halfWidth 500, and the loop goes 1→2→4 and stops because 500/4 = 125 < 200. It
     * returns 4, so the decoded width is 250. A width at or below reqWidth returns 1.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int): Int {

        // Raw height and width of image
        val (_, width) = options.run { outHeight to outWidth }
        var inSampleSize = 1

        if (width > reqWidth) {
            inSampleSize = 1
            val halfWidth: Int = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps the
            // width at or above the requested width.
            while (halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    fun getOfflineDownsizedBitmap(reqWidth: Int, filename: String): Bitmap? {
        try {
            context.assets.open("content/$filename").let { stream ->
                val options = BitmapFactory.Options().apply {
                    // A bounds-only decode of a separate stream fills outWidth before the sample
                    // size is chosen.
                    inJustDecodeBounds = true
                    context.assets.open("content/$filename").use { BitmapFactory.decodeStream(it, null, this) }
                    inJustDecodeBounds = false
                    inSampleSize = calculateInSampleSize(this, reqWidth)
                }
                // The first-opened stream is still unread here, so the full decode starts from its
                // beginning with the chosen sample size.
                return BitmapFactory.decodeStream(stream, null, options)
            }
        } catch (e: IOException) {
            Timber.tag(TAG).e("Missing: $filename")
            return null
        }
    }

    fun getOfflineBitmap(filename: String): Bitmap? {
        try {
            context.assets.open("content/$filename").let { stream ->
                return BitmapFactory.decodeStream(stream)
            }
        } catch (e: IOException) {
            Timber.tag(TAG).e("Missing: $filename")
            return null
        }
    }

    fun getByteArray(filename: String): ByteArray? {
        try {
            val stream = context.assets.open("content/$filename")
            // The buffer is sized from available() and filled by a single read. Any exception, not
            // only IOException, yields null.
            val buffer = ByteArray(stream.available())
            stream.read(buffer)
            stream.close()
            return buffer

        } catch (e: Exception) {
            Timber.tag(TAG).e("Missing: $filename")
            return null
        }
    }

    fun fileExists(filename: String): Boolean {
        try {
            // An asset that opens but reports zero available bytes counts as absent.
            return context.assets.open("content/$filename").available() > 0

        } catch (e: Exception) {
            Timber.tag(TAG).e("Missing: $filename")
            return false
        }
    }
}
