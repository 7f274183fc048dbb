package com.garrolix.baseapplication.ui.autorec

/**
 * Exactly one of these is called per inference run, and on load failure both are.
 */
interface OnTFLiteInferenceComplete {
    fun onTFLiteInferenceResults(probabilities: FloatArray)
    fun onTFLiteInferenceError(error: String)
}
