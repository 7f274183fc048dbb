package com.garrolix.baseapplication.util.audio

/**
 * Held by MicFlowActivity for its recordings; no member of it is called yet.
 */
class WavConverter
