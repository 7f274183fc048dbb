package com.garrolix.baseapplication.ui.autorec

/**
 * Spectrogram colours: (r1, g1, b1) for the value 0 and (r2, g2, b2) for the value 1; BitmapManager
 * blends linearly between them.
 */
data class SpectroColorConfig(val r1: Int, val g1: Int, val b1: Int, val r2: Int, val g2: Int, val b2: Int)
