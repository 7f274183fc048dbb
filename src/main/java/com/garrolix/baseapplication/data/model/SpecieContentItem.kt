/*
 * One content entry with its text or values, position and a split-view flag.
 */
package com.garrolix.baseapplication.data.model

data class SpecieContentItem(
    val part: Int,
    val isHeader: Boolean,
    var text: String,
    var textValues: ArrayList<String>?,
    val pos: Double,
    var isSplitView: Boolean = false
)
