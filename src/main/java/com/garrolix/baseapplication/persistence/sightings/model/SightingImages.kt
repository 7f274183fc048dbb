/*
 * Room entity for a sighting's images; inserting with id 0 gets a generated key, and sighting_id
 * links to a sighting with no declared foreign key.
 */
package com.garrolix.baseapplication.persistence.sightings.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sighting_images")
data class SightingImages(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int,
    @ColumnInfo(name = "sighting_id") var sighting_id: Int,
    @ColumnInfo(name = "local_uri") val local_uri: String,
    @ColumnInfo(name = "thumb") val thumb: String,
    @ColumnInfo(name = "endpoint") val endpoint: String
)
