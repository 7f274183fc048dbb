/*
 * Room entity holding one named value for a sighting; the key is generated, so a sighting can hold
 * repeated internal_param_name rows.
 */
package com.garrolix.baseapplication.persistence.sightings.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sighting_parameters")
data class SightingParameters(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int,
    @ColumnInfo(name = "sighting_id") val sighting_id: Int,
    @ColumnInfo(name = "internal_param_name") val internal_param_name: String,
    @ColumnInfo(name = "val") val value: String,
)
