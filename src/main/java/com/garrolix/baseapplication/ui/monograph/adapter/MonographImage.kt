package com.garrolix.baseapplication.ui.monograph.adapter

/**
 * Holds an image string and an editable comment, compared by both values.
 */
data class MonographImage (val image: String, var comment: String)
