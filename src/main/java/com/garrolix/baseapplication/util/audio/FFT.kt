/*
 * Computes an in-place radix-2 FFT. process first reorders the samples by bit-reversed index, then
 * runs log2(n) butterfly stages, leaving the spectrum in real and imag. real is the caller's array
 * itself, so the input signal is overwritten. n must be a power of two for nu and the index
 * arithmetic to cover all the data.
 */
package com.garrolix.baseapplication.util.audio

import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.sin

class FFT {

    lateinit var real: DoubleArray
    lateinit var imag: DoubleArray

    fun process(signal: DoubleArray) {

        val n = signal.size
        real = signal
        imag = DoubleArray(n)

        // This is log2 of n; for n = 1024 it gives 10 stages.
        val nu = (ln(n.toDouble()) / ln(2.0)).toInt()
        val n2: Int = n shr 1

        // bit-reversal reordering of the input
        var j = n2
        for (i in 1 until n - 2) {
            if (i < j) {
                val tempReal = real[j]
                val tempImag = imag[j]
                real[j] = real[i]
                imag[j] = imag[i]
                real[i] = tempReal
                imag[i] = tempImag
            }
            var k = n2
            while (k <= j) {
                j -= k
                k = k shr 1
            }
            j += k
        }

        // butterfly stages
        for (l in 1..nu) {
            // le is 2^l, the butterfly span: 2, 4, 8 up to n. le2 is half of that and is the
            // distance between paired elements.
            var le = 1
            for (i in 0 until l) le = le shl 1
            val le2 = le shr 1
            var ur = 1.0
            var ui = 0.0
            val arg: Double = Math.PI / le2
            val c: Double = cos(arg)
            val s: Double = -sin(arg)
            for (m in 1..le2) {
                var i = m - 1
                while (i <= n - 1) {
                    val ip = i + le2
                    val r1: Double = real[ip] * ur - imag[ip] * ui
                    val r2: Double = real[ip] * ui + imag[ip] * ur
                    real[ip] = real[i] - r1
                    imag[ip] = imag[i] - r2
                    real[i] += r1
                    imag[i] += r2
                    i += le
                }
                // Rotates the twiddle factor (ur, ui) by -π/le2, stepping it through the le2 roots
                // used in this stage.
                val nextUr = ur * c - ui * s
                ui = ui * c + ur * s
                ur = nextUr
            }
        }
    }
}
