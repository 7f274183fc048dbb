/*
 * Bitmap helpers for spectrogram images. rescaleArray maps a 2-D array of doubles into a chosen
 * range. spectroArrayToBitmap blends each value between the two colours of a SpectroColorConfig
 * and rotates the picture. mergeSpectroBitmaps joins two bitmaps side by side within a width
 * limit. The colour blend stays between its endpoints only for values in 0..1, which rescaleArray
 * gives with min 0 and max 1; getResizedBitmap scales any bitmap independently.
 */
package com.garrolix.baseapplication.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint

import com.garrolix.baseapplication.ui.autorec.SpectroColorConfig

class BitmapManager {

    companion object {
        /**
         * Recycles the source bitmap unless it is itself returned, so callers must not use bm after this returns.
         */
        fun  getResizedBitmap(bm:Bitmap, newWidth:Int, newHeight:Int):Bitmap {
            val width = bm.width;
            val height = bm.height;
            // Separate factors per axis, so the aspect ratio is not kept: 200x100 to 100x100 gives
            // scaleWidth 0.5 and scaleHeight 1.0.
            val scaleWidth = (newWidth.toFloat()) / width;
            val scaleHeight = (newHeight.toFloat()) / height;
            // CREATE A MATRIX FOR THE MANIPULATION
            val matrix = Matrix();
            // RESIZE THE BIT MAP
            matrix.postScale(scaleWidth, scaleHeight);

            // "RECREATE" THE NEW BITMAP
            val resizedBitmap =  Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, true);
            // Identity comparison, because createBitmap can hand back bm itself (for instance when
            // both scales are 1.0), and that bitmap must not be recycled while being returned.
            if (resizedBitmap !== bm) bm.recycle()
            return resizedBitmap;
        }

        /**
         * data is indexed [x][y], so width is data.size and height is data[0].size; data must be
         * non-empty and rectangular. The result is rotated 90 degrees counterclockwise, so a
         * 400x128 array becomes a bitmap 128 wide and 400 tall.
         */
        fun spectroArrayToBitmap(data: Array<DoubleArray>, colorConfig: SpectroColorConfig): Bitmap {
            val paint = Paint()
            paint.strokeWidth = 1F
            val colorArray = data
            val width = colorArray.size
            val height = colorArray[0].size
            val colorByteArray = IntArray(width * height)

            var i = 0
            // y in the outer loop fills the pixel array row by row, the layout createBitmap(int[],
            // width, height, config) expects.
            for (y in 0 until height) {
                for (x in 0 until width) {
                    val d = colorArray[x][y].toFloat()
                    colorByteArray[i] = getColorInterpolation(d, colorConfig)
                    i++
                }
            }
            val newbmp = Bitmap.createBitmap(colorByteArray, width, height, Bitmap.Config.ARGB_8888)
            val matrix = Matrix().apply { postRotate(-90F) }
            return Bitmap.createBitmap(newbmp, 0, 0, newbmp.width, newbmp.height, matrix, true);
        }

        /**
         * Linear blend per channel: 0 gives (r1,g1,b1) and 1 gives (r2,g2,b2); with r1 = 0 and r2
         * = 255, a value of 0.5 gives r = 127 after toInt truncates. Alpha is always opaque.
         */
        private fun getColorInterpolation(value: Float, spectroConfig: SpectroColorConfig): Int {
            val r = (spectroConfig.r1 + (spectroConfig.r2 - spectroConfig.r1) * value).toInt()
            val g = (spectroConfig.g1 + (spectroConfig.g2 - spectroConfig.g1) * value).toInt()
            val b = (spectroConfig.b1 + (spectroConfig.b2 - spectroConfig.b1) * value).toInt()
            val a = 255
            return Color.argb(a, r, g, b)
        }

        /**
         * Finds the global minimum and maximum, maps each cell to 0..1 (linearly or squared), then
         * stretches that to min..max. With min_ 0, max_ 10 and a cell of 5, linear gives 0.5 and
         * squared gives 0.25; into 0..255 these become 127.5 and 63.75.
         */
        fun rescaleArray(data: Array<DoubleArray>, min: Int, max: Int, maxFallback: Double = 0.0, linearNormalization: Boolean = true): Array<DoubleArray> {
            val rescaledArray = Array<DoubleArray>(data.size, {DoubleArray(0)} )
            for (a in data.indices)
                rescaledArray[a] = DoubleArray(data[0].size)

            // Seeds for the scan below, so the found minimum is at most 2500 and the found maximum
            // at least -2500.
            var min_ = 2500.0
            var max_ = -2500.0

            //Calibrate min and max
            for (a in data.indices)
                for (b in 0 until data[0].size) {
                    if (data[a][b] < min_)
                        min_ = data[a][b]
                    if (data[a][b] > max_)
                        max_ = data[a][b]
                }

            // Raising max_ keeps quiet input from being stretched to the full range: data spanning
            // 0..0.1 with maxFallback 1.0 maps 0.1 to 0.1 instead of 1.
            if (max_ < maxFallback)
                max_ = maxFallback

            //Rescale to 0..1, then to min..max
            for (a in data.indices) {
                for (b in 0 until data[0].size) {
                    if (linearNormalization)
                        rescaledArray[a][b] = (data[a][b] - min_) / (max_ - min_)
                    else
                        rescaledArray[a][b] = (data[a][b] - min_) * (data[a][b] - min_) / ((max_ - min_) * (max_ - min_))
                    rescaledArray[a][b] = rescaledArray[a][b] * (max - min) + min
                }
            }
            return rescaledArray
        }


        /**
         * Height comes from b1 and b2 is drawn right after the trimmed b1. For example b1 300
         * wide, b2 100 wide and maxWidth 350 give missingWidth 50, so b1 is cut from x = 50 to 250
         * wide and the result is 350 wide.
         */
        fun mergeSpectroBitmaps(b1: Bitmap, b2: Bitmap, maxWidth: Int): Bitmap {
            // trims the left side of b1 so the merged width does not exceed maxWidth
            val missingWidth = b1.width+b2.width - maxWidth
            val trimmedB1 = if (missingWidth > 0) {
                val trimmedW = b1.width - missingWidth
                Bitmap.createBitmap(b1, missingWidth, 0, trimmedW, b1.height)
            } else {b1}
            val resultBitmap = Bitmap.createBitmap(trimmedB1.width+b2.width, b1.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(resultBitmap)
            canvas.drawBitmap(trimmedB1, 0F, 0F, null)
            canvas.drawBitmap(b2, trimmedB1.width.toFloat(), 0F, null)
            return resultBitmap
        }
    }
}
