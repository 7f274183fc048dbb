/*
 * Turns a bitmap into a float tensor, runs it through a TensorFlow Lite model loaded from a file
 * path, and hands the output vector to an OnTFLiteInferenceComplete listener. The boolean flag of
 * runTFLiteInference picks one of two input layouts. The same flag decides whether the model is
 * memory-mapped through loadModelFile or passed to the Interpreter as a File. Each call creates
 * and closes its own Interpreter and calls the listener synchronously on the caller's thread.
 */
package com.garrolix.baseapplication.ui.autorec

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import org.tensorflow.lite.DataType
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.support.common.TensorProcessor
import org.tensorflow.lite.support.common.ops.NormalizeOp
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer
import timber.log.Timber

class TFLiteInferenceManager(val context: Context, val listener: OnTFLiteInferenceComplete) {

    /**
     * Memory-maps [modelFile] read-only.
     */
    @Throws(IOException::class)
    private fun loadModelFile(modelFile: File): MappedByteBuffer {
        val inputStream = FileInputStream(modelFile)
        val fileChannel = inputStream.channel
        val len = modelFile.length()
        // The mapping starts at offset 0 and spans the whole file length, so the buffer holds the
        // complete model.
        return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, len)
    }

    /**
     * mBitmap must be at least imgDimensions pixels wide and high, because getPixel throws for
     * coordinates outside it. outputSize must match the model's output length, since the output
     * buffer is fixed at [1, outputSize]. With imgDimensions 224 and the flag true, the input is
     * 1x3x224x224 floats. Only IOException is caught and reported through the listener; other
     * exceptions reach the caller.
     */
    fun runTFLiteInference(mBitmap: Bitmap, outputSize: Int, filePath: String, imgDimensions: Int, useNCWHinsteadOfNWHC: Boolean = true, pixDivisor : Int = 255) {
        /***************************************************************
         * Two major memory layouts, NHWC or NCHW:
         *   - N: Batch Size (1 here)
         *   - H: Image Height (imgDimensions)
         *   - W: Image Width (imgDimensions)
         *   - C: Image Channels (3 color bands)
         **************************************************************/

        // Values depending on model type
        val inputArray: Array<Array<Array<FloatArray>>> // Input to interpreter - shape [1, 3, imgDimensions, imgDimensions] or [1, imgDimensions, imgDimensions, 3]
        val probArray = TensorBuffer.createFixedSize(intArrayOf(1, outputSize), DataType.FLOAT32)
        inputArray = if (useNCWHinsteadOfNWHC) Array(1) { Array(3) { Array(imgDimensions) { FloatArray(imgDimensions) } } } else Array(1) { Array(imgDimensions) { Array(imgDimensions) { FloatArray(3) } } }
        var interpreter: Interpreter? = null

        try {
            val file = File(filePath)
            val buffer = if (useNCWHinsteadOfNWHC) loadModelFile(file) else null
            interpreter = if (useNCWHinsteadOfNWHC) Interpreter(buffer!!, null) else Interpreter(file)

            // Associate colors (RGB) to dimensions (NCHW or NHWC)
            if (useNCWHinsteadOfNWHC) {
                // Using [N,3,H,W] as shape
                for (y in 0 until imgDimensions) {
                    for (x in 0 until imgDimensions) {
                        val rgb = mBitmap.getPixel(x, y)
                        // Each 0 to 255 channel value is divided by pixDivisor; with the default
                        // 255, a red of 128 becomes about 0.502 and 255 becomes 1.0.
                        inputArray[0][0][y][x] = Color.red(rgb) / pixDivisor.toFloat()
                        inputArray[0][1][y][x] = Color.green(rgb) / pixDivisor.toFloat()
                        inputArray[0][2][y][x] = Color.blue(rgb) / pixDivisor.toFloat()
                    }
                }
            } else {
                // Using [N,H,W,3] as shape
                for (y in 0 until imgDimensions) {
                    for (x in 0 until imgDimensions) {
                        val rgb = mBitmap.getPixel(x, y)
                        inputArray[0][y][x][0] = Color.red(rgb) / pixDivisor.toFloat()
                        inputArray[0][y][x][1] = Color.green(rgb) / pixDivisor.toFloat()
                        inputArray[0][y][x][2] = Color.blue(rgb) / pixDivisor.toFloat()
                    }
                }
            }
        } catch (e: IOException) {
            // Loading failed, so the listener receives an error and no inference runs.
            e.printStackTrace()
            Timber.tag("Error loading tflite-m").e(e.localizedMessage ?: "Check stacktrace")
            listener.onTFLiteInferenceError(e.localizedMessage ?: "Error loading tflite model")
            return
        }

        // Run interpreter with [1, outputSize] output
        try {
            // The output is written straight into probArray's backing buffer. The finally block
            // closes the interpreter even when run throws, and that exception then reaches the
            // caller.
            interpreter?.run(inputArray, probArray.buffer)
        } finally {
            interpreter?.close()
        }

        // Pass the output through a NormalizeOp(0, 1) processor.
        val processedOutput = TensorProcessor.Builder()
            .add(NormalizeOp(0f, 1f))
            .build()
            .process(probArray)
        // NormalizeOp(0, 1) computes (x - 0) / 1, so values pass through unchanged (0.73 stays
        // 0.73) and come back as a FloatArray of outputSize entries.
        val probabilities = processedOutput.floatArray
        listener.onTFLiteInferenceResults(probabilities)
    }
}
