package com.garrolix.baseapplication.persistence.sightings.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per sighting, keyed by sighting_id, holding a string under mono_key.
 */
@Entity(tableName = "sightings_id_data")
data class SightingIdData(
    @PrimaryKey @ColumnInfo(name = "sighting_id") val sightings_id: Int,
    @ColumnInfo(name = "mono_key") val monoKey: String,
)
