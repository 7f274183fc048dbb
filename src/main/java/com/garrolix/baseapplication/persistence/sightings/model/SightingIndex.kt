package com.garrolix.baseapplication.persistence.sightings.model

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Join table between sightings and lists; keyed by sightings_id, so a sighting is in one list.
 */
@Entity(tableName = "sighting_index", primaryKeys = arrayOf("sightings_id"))
data class SightingIndex(
    @ColumnInfo(name = "sightings_id") val sightings_id: Int,
    @ColumnInfo(name = "list_id") val list_id: Int
)
