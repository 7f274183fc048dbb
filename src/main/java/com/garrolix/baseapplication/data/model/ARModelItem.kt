/*
 * Immutable value record; data class equality compares all five constructor properties.
 */
package com.garrolix.baseapplication.data.model

data class ARModelItem(
    val monographId: Int,
    val name: String,
    val prefix: String,
    val rotation: Double,
    val distanceFactor: Double,
)
