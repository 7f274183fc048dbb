/*
 * Turns raw samples into a log-scaled spectrogram of 128 mel bands. The signal is padded by
 * reflection and cut into Hann-windowed frames of 1024 samples, one every 512. Each frame's power
 * spectrum comes from the shared FFT and is multiplied by a triangular mel filter bank built for a
 * fixed 22050 Hz rate, then base-10 logs are taken. The filter bank and window are rebuilt on
 * every call. The one FFT instance is reused for every frame.
 */
package com.garrolix.baseapplication.util.audio

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln

/**
 * Used to process an audio data to MFCC data
 */
class MFCC {

	companion object {
		private const val sampleRate = 22050.0
		private const val fMin = 0.0
		private const val fMax = 11025.0
		private const val n_mels = 128
		private const val n_fft = 1024
		private const val hop_length = 512
	}

    private val fft = FFT()

    /**
     * Returns the input buffer, converted to a log mel spectrogram in the format -> [n_mels, Tmax]
     * where the inner array describes the values for the data at Tmax
     */
    fun processMelSpectrogram(doubleInputBuffer: DoubleArray): Array<DoubleArray> {
        return powerToDb(melSpectrogram(doubleInputBuffer))
    }

    /**
     *  Converts the input buffer to a mel spectrogram (not yet converted to log scale)
     */
    private fun melSpectrogram(y: DoubleArray): Array<DoubleArray> {
        // melp is 128 x 513 and stftM is 513 x frames, so the product below is 128 x frames, one
        // column per frame.
        val melp: Array<DoubleArray> = melFilter()
        val stftM: Array<DoubleArray> = stftMagSpec(y)

        val spec = Array(melp.size) { DoubleArray(stftM[0].size) }
        var s: Double
        for (i in spec.indices) for (j in spec[0].indices) {
            s = 0.0
            for (k in melp[0].indices) {
                s += melp[i][k] * stftM[k][j]
            }
            spec[i][j] += s
        }

        return spec
    }

    /**
     * STFT
     */
    private fun stftMagSpec(y: DoubleArray): Array<DoubleArray> {
        val window = getWindow()
        val ypad = DoubleArray(y.size + n_fft)
        for (i in 0 until n_fft / 2) {
            // Reflect padding of 512 samples per side that skips the edge sample: ypad[511] =
            // y[1], ypad[0] = y[512], and ypad[size+512] = y[size-2]. This needs y.size of at
            // least 513.
            ypad[n_fft / 2 - i - 1] = y[i + 1]
            ypad[y.size + n_fft / 2 + i] = y[y.size - 1 - 1 - i]
        }
        for (j in y.indices) ypad[j + n_fft / 2] = y[j]

        val frame = yFrame(ypad)

        val specGram = Array(1 + n_fft / 2) { DoubleArray(frame[0].size) }
        val fftTemp = DoubleArray(n_fft)
        for (i in frame[0].indices) {
            // frame is stored one column per frame, so column i is copied out and windowed into
            // fftTemp, which the FFT then overwrites in place.
            for (j in 0 until n_fft) fftTemp[j] = window[j] * frame[j][i]

            val spec = magSpectrogram(fftTemp)

            // Only bins 0..512 are kept, because the rest mirror them for real input.
            for (j in 0 until 1 + n_fft / 2) specGram[j][i] = spec[j]
        }
        return specGram
    }

    /**
     * Returns the power spectrum -> re^2 + im^2
     */
    private fun magSpectrogram(frame: DoubleArray): DoubleArray {
        val mag = DoubleArray(frame.size)
        fft.process(frame)

        for (i in frame.indices) mag[i] = fft.real[i] * fft.real[i] + fft.imag[i] * fft.imag[i]

        return mag
    }

    /**
     *  Returns Hann window
     */
    private fun getWindow(): DoubleArray {
        val w = DoubleArray(n_fft)
        for (i in 0 until n_fft) w[i] = 0.5 - 0.5 * cos(2 * Math.PI * i / n_fft)
        return w
    }

    /**
     *  Returns the frame for stft
     */
    private fun yFrame(ypad: DoubleArray): Array<DoubleArray> {
        // With one second of audio (22050 samples), ypad has 23074 entries and n_frames = 1 +
        // 22050 / 512 = 44 by integer division.
        val n_frames = 1 + (ypad.size - n_fft) / hop_length
        val frame = Array(n_fft) { DoubleArray(n_frames) }

        for (i in 0 until n_fft) for (j in 0 until n_frames) frame[i][j] = ypad[j * hop_length + i]

        return frame
    }

    /**
     *  Converts to log scale
     */
    private fun powerToDb(melS: Array<DoubleArray>): Array<DoubleArray> {
        val logSpec = Array(melS.size) { DoubleArray(melS[0].size) }
        val topDb = -100.0
        var maxValue = topDb
        var messageValue: Double

        for (i in melS.indices) for (j in melS[0].indices) {
            messageValue = abs(melS[i][j])
            // Values at or below 1e-10 get 1e-9 added before the log, so zero maps to -9 rather
            // than negative infinity.
            if (messageValue > 1e-10) logSpec[i][j] =
                log10(messageValue) else logSpec[i][j] = log10(messageValue + 1e-9)
            if (logSpec[i][j] > maxValue) maxValue = logSpec[i][j]
        }

        return logSpec
    }

    private fun melFilter(): Array<DoubleArray> {
        val fftfreqs = fftFreq()
        val melfreqs = melFreq(n_mels + 2)

        val fdiff = DoubleArray(melfreqs.size - 1)
        for (i in 0 until melfreqs.size - 1) fdiff[i] = melfreqs[i + 1] - melfreqs[i]

        val MFB = Array(melfreqs.size) { DoubleArray(fftfreqs.size) }
        for (i in MFB.indices) for (j in fftfreqs.indices) MFB[i][j] = melfreqs[i] - fftfreqs[j]

        val weight = Array(n_mels) { DoubleArray(1 + n_fft / 2) }
        var lower: Double
        var upper: Double

        // upper is the falling slope toward the top edge of filter i and lower is the rising slope
        // from its bottom edge. The weight is the smaller of the two when positive and 0
        // otherwise, giving a triangle that peaks at melfreqs[i+1]. When lower equals upper, the
        // initial 0 stays.
        for (i in 0 until n_mels) for (j in fftfreqs.indices) {
            upper = MFB[i + 2][j] / fdiff[i + 1]
            lower = -MFB[i][j] / fdiff[i]

            if (lower > upper && upper > 0) weight[i][j] =
                upper else if (lower > upper && upper < 0) weight[i][j] = 0.0 else if (lower < upper && lower > 0) weight[i][j] =
                lower else if (lower < upper && lower < 0) weight[i][j] = 0.0
        }

        val normalize = DoubleArray(n_mels)
        for (i in 0 until n_mels) {
            // Multiplying by 2 over the width in Hz gives each triangle unit area, so the wider
            // high-frequency filters are scaled down.
            normalize[i] = 2.0 / (melfreqs[i + 2] - melfreqs[i])
            for (j in fftfreqs.indices) weight[i][j] = weight[i][j] * normalize[i]
        }

        return weight
    }

    private fun fftFreq(): DoubleArray {
        val frequencies = DoubleArray(1 + n_fft / 2)

        // The centre of bin i is i * 22050 / 1024 Hz: bin 1 is about 21.5 Hz and bin 512 is 11025
        // Hz.
        for (i in frequencies.indices) frequencies[i] = i.toDouble() / n_fft

        for (i in frequencies.indices) frequencies[i] =
            frequencies[i] * sampleRate

        return frequencies
    }

    private fun melFreq(nMels: Int): DoubleArray {
        val f_min = doubleArrayOf(fMin)
        val f_max = doubleArrayOf(fMax)

        val minmel: DoubleArray = freqToMel(f_min)
        val maxmel: DoubleArray = freqToMel(f_max)

        val mels = DoubleArray(nMels)

        // Builds 130 points evenly spaced in mel between fMin and fMax; the extra two points are
        // the outer edges of the first and last triangles.
        for (i in 0 until nMels) mels[i] = minmel[0] + (maxmel[0] - minmel[0]) / (nMels - 1) * i

        return melToFreq(mels)
    }

    private fun melToFreq(mels: DoubleArray): DoubleArray {
        var f_min = 0.0
        val f_sp = 200.0 / 3

        val freqs = DoubleArray(mels.size)

        val min_log_hz = 1000.0
        val min_log_mel = (min_log_hz - f_min) / f_sp
        // Below 1000 Hz the scale is linear at 200/3 Hz per mel, so 1000 Hz is mel 15. Above that,
        // each mel multiplies frequency by 6.4^(1/27), so 11025 Hz maps to about 15 +
        // ln(11.025)/0.0688 ≈ 49.9.
        val logstep = ln(6.4) / 27.0

        for (i in mels.indices) {
            if (mels[i] < min_log_mel) freqs[i] =
                f_min + f_sp * mels[i] else freqs[i] = min_log_hz * exp(logstep * (mels[i] - min_log_mel))
        }
        return freqs
    }

    protected fun freqToMel(freqs: DoubleArray): DoubleArray {
        var f_min = 0.0
        val f_sp = 200.0 / 3

        val mel = DoubleArray(freqs.size)

        val min_log_hz = 1000.0
        val min_log_mel = (min_log_hz - f_min) / f_sp
        val logstep = ln(6.4) / 27.0

        for (i in freqs.indices) {
            if (freqs[i] < min_log_hz) mel[i] =
                (freqs[i] - f_min) / f_sp else mel[i] = min_log_mel + ln(freqs[i] / min_log_hz) / logstep
        }
        return mel
    }

    private fun log10(value: Double): Double {
        return ln(value) / ln(10.0)
    }
}
