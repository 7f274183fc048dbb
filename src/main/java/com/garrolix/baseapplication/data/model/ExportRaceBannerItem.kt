/*
 * Immutable record of a race's name, start and end values, and banner image name.
 */
package com.garrolix.baseapplication.data.model

data class ExportRaceBannerItem(
    val raceName: String,
    val raceStarted: Long,
    val raceEnded: Long,
    val bannerImageName: String,
)
