package com.garrolix.baseapplication.persistence.sightings.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per sighting, keyed by sightings_id, holding a string under id_number.
 */
@Entity(tableName = "sightings_id_data")
data class SightingIdData(
    @PrimaryKey @ColumnInfo(name = "sightings_id") val sightings_id: Int,
    @ColumnInfo(name = "id_number") val monoKey: String,
)
