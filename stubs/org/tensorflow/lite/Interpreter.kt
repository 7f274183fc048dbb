// Stand-in for TensorFlow Lite's Interpreter: the runtime's native library is built for Android
// devices and does not load on this JVM. run() computes each output from the input: output i is
// the mean of the i-th of N equal stretches of the flattened input, shifted by a small bias that
// the model file's bytes give class i, and the N values go through a softmax. Different inputs
// (and different model files) so give different rankings.
package org.tensorflow.lite

import java.io.File
import java.nio.ByteBuffer
import kotlin.math.exp

class Interpreter private constructor(private val model: ByteArray) {

    /**
     * The options are ignored, unlike TensorFlow Lite, which applies settings such as thread count
     * and delegates.
     */
    constructor(modelBuffer: ByteBuffer, options: Options?) : this(modelBuffer.duplicate().let { buffer ->
        buffer.rewind()
        ByteArray(buffer.remaining()).also { buffer.get(it) }
    })

    constructor(modelFile: File) : this(modelFile.readBytes())

    /**
     * Empty here, whereas TensorFlow Lite's Options offers setters such as setNumThreads.
     */
    class Options

    private var closed = false

    /** [input]: nested float arrays or a ByteBuffer of floats; [output]: a ByteBuffer, a FloatArray or an array of FloatArrays. */
    fun run(input: Any, output: Any) {
        check(!closed) { "Internal error: The Interpreter has already been closed." }
        val values = ArrayList<Float>()
        flatten(input, values)
        require(values.isNotEmpty()) { "Input is empty" }
        // No input or output shape is checked against the model, unlike TensorFlow Lite, which
        // rejects mismatched sizes.
        val count = outputSize(output)
        require(count > 0) { "Output is empty" }

        val scores = DoubleArray(count) { i ->
            val from = (i.toLong() * values.size / count).toInt()
            val to = maxOf(from + 1, ((i + 1).toLong() * values.size / count).toInt())
            var sum = 0.0
            for (k in from until to) sum += values[k]
            sum / (to - from) * SHARPNESS + bias(i)
        }
        val max = scores.maxOrNull() ?: 0.0
        val exps = scores.map { exp(it - max) }
        val total = exps.sum()
        write(output, FloatArray(count) { (exps[it] / total).toFloat() })
    }

    /**
     * Only sets a flag, whereas TensorFlow Lite also frees the native interpreter.
     */
    fun close() {
        closed = true
    }

    private fun bias(index: Int): Double =
        if (model.isEmpty()) 0.0 else ((model[index % model.size].toInt() and 0xFF) / 255.0 - 0.5) * BIAS_RANGE

    private fun flatten(value: Any?, into: MutableList<Float>) {
        when (value) {
            is FloatArray -> value.forEach { into.add(it) }
            is Array<*> -> value.forEach { flatten(it, into) }
            is ByteBuffer -> {
                val floats = value.duplicate().order(value.order()).apply { rewind() }.asFloatBuffer()
                while (floats.hasRemaining()) into.add(floats.get())
            }
            else -> throw IllegalArgumentException("Unsupported input: ${value?.javaClass}")
        }
    }

    private fun outputSize(output: Any): Int = when (output) {
        is ByteBuffer -> output.capacity() / DataType.FLOAT32.byteSize()
        is FloatArray -> output.size
        is Array<*> -> output.sumOf { outputSize(it ?: throw IllegalArgumentException("Null output row")) }
        else -> throw IllegalArgumentException("Unsupported output: ${output.javaClass}")
    }

    private fun write(output: Any, values: FloatArray, start: Int = 0): Int = when (output) {
        is ByteBuffer -> {
            val target = output.duplicate().order(output.order())
            target.rewind()
            target.asFloatBuffer().put(values, start, output.capacity() / DataType.FLOAT32.byteSize())
            output.capacity() / DataType.FLOAT32.byteSize()
        }
        is FloatArray -> {
            System.arraycopy(values, start, output, 0, output.size)
            output.size
        }
        is Array<*> -> output.fold(0) { written, row -> written + write(row!!, values, start + written) }
        else -> throw IllegalArgumentException("Unsupported output: ${output.javaClass}")
    }

    private companion object {
        /** Spreads the means (0..1 for pixels scaled by 255) so the softmax tells the classes apart. */
        const val SHARPNESS = 10.0
        const val BIAS_RANGE = 0.5
    }
}
