/*
 * Mutable holder pairing a region's title with three integer criteria IDs.
 */
package com.garrolix.baseapplication.util

data class Region(
    var regionCriteriaId: Int,
    var regionTitle: String,
    var vagrantCriteriaId: Int,
    var endemicCriteriaId: Int
)
