package com.garrolix.baseapplication.ui.autorec

/**
 * Exactly one of these is called per inference run.
 */
interface OnTFLiteInferenceComplete {
    fun onTFLiteInferenceResults(probabilities: FloatArray)
    fun onTFLiteInferenceError(error: String)
}
