package com.garrolix.baseapplication.persistence.sightings.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * sighting_id is usually caller-assigned (0 lets SQLite generate it). time is the column the DAO
 * sorts newest first; mono_id links to SpecieItem.
 */
@Entity(tableName = "sightings")
data class Sighting(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "sighting_id") val sighting_id: Int,
    @ColumnInfo(name = "mono_id") var mono_id: Int,
    @ColumnInfo(name = "number") var number: Int,
    @ColumnInfo(name = "time") var time: Long,
    @ColumnInfo(name = "latitude") var latitude: Double,
    @ColumnInfo(name = "longitude") var longitude: Double,
    @ColumnInfo(name = "note") var note: String
)
