/*
 * Holds one slide's position, description, image, audio and video references, video placement
 * ratios, dark-mask flag and slide dimensions.
 */
package com.garrolix.baseapplication.data.model

/**
 * The data class equals compares all thirteen fields, including the Double ratios and layout
 * string.
 */
data class TrialPeriodSlideItem(
    val position: Int,
    val description: String,
    val foregroundImg: String,
    val audioFile: String,
    val video: String,
    val videoLayoutRatio: String,
    val videoWidthRatio: Double,
    val videoHeightRatio: Double,
    val videoCenterRatio: Double,
    val videoYOffsetRatio: Double,
    val videoDarkMask: Boolean,
    val slideWidth: Int,
    val slideHeight: Int
)
