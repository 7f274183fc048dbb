/*
 * Mutable record of one species media file row and its file set.
 */
package com.garrolix.baseapplication.data.model

data class SpeciesMediaItem (
    var filename: String,
    var comment: String,
    var fileSet: Int,
    var fileId: Int
)
