/*
 * Checks the audio feature math against inputs whose answers are known in closed form: a pure
 * cosine through FFT, and a 1000 Hz sine and plain silence through MFCC's mel spectrogram. Each
 * test builds its own FFT or MFCC, so no state passes from one test to the next.
 */
package com.garrolix.baseapplication.autorec

import com.garrolix.baseapplication.util.audio.FFT
import com.garrolix.baseapplication.util.audio.MFCC
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/** The spectrogram's numbers for known tones: FFT bins, mel bands, the log floor of silence. */
class SpectrogramMathTest {

    @Test
    fun fftPutsACosineOfBin64IntoBins64And960WithHalfTheLength() {
        val fft = FFT()
        fft.process(DoubleArray(1024) { cos(2 * PI * 64 * it / 1024) })
        val magnitude = DoubleArray(1024) { hypot(fft.real[it], fft.imag[it]) }
        // A cosine of amplitude 1 splits its energy between bin 64 and its mirror bin 1024 − 64 =
        // 960. Each gets magnitude N/2 = 1024/2 = 512, and every other bin must stay at zero
        // within 1e-9.
        assertEquals(512.0, magnitude[64], 1e-9)
        assertEquals(512.0, magnitude[960], 1e-9)
        for (bin in magnitude.indices) if (bin != 64 && bin != 960) assertEquals("bin $bin", 0.0, magnitude[bin], 1e-9)
    }

    @Test
    fun melSpectrogramOfOneSecondAt1000HzPeaksInTheBandAround1000Hz() {
        // 22050 samples give 1 + 22050 / 512 = 44 frames of 128 mel bands; 1000 Hz is mel 15, the
        // centre of band 38 (130 points from mel 0 to mel 49.9 at 11025 Hz)
        val mel = MFCC().processMelSpectrogram(DoubleArray(22050) { 0.5 * sin(2 * PI * 1000 * it / 22050) })
        assertEquals(128, mel.size)
        assertEquals(44, mel[0].size)
        // Frame 22 sits in the middle of the 44 frames; across the 128 bands of that frame, the
        // largest value must fall in band 38.
        assertEquals(38, mel.indices.maxByOrNull { mel[it][22] })
    }

    @Test
    fun silenceGivesTheLogFloorOfMinusNine() {
        val mel = MFCC().processMelSpectrogram(DoubleArray(2048))
        // Equal maximum and minimum mean that every band of every frame sits exactly on the floor.
        assertEquals(-9.0, mel.flatMap { it.asList() }.maxOrNull()!!, 1e-12)
        assertEquals(-9.0, mel.flatMap { it.asList() }.minOrNull()!!, 1e-12)
    }
}
