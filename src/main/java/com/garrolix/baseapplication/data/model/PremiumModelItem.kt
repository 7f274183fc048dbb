/*
 * Describes a downloadable premium model file, with constants naming the two classification types.
 */
package com.garrolix.baseapplication.data.model

data class PremiumModelItem(
    val title: String,
    val filename: String,
    val remoteUrl: String,
    val fileSize: String,
    val modelClassificationType: String,
    val classesFile: String,
    val outputSize: Int,
) {
    companion object {
        const val audioClassifier = "audio-classifier"
        const val imageClassifier = "image-classifier"
    }
}
