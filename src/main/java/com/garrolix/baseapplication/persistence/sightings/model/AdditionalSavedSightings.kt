/*
 * Room entity for additional_saved_sightings; the caller supplies additional_mono_id, so inserting
 * an id again replaces its name and latin.
 */
package com.garrolix.baseapplication.persistence.sightings.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "additional_saved_sightings")
data class AdditionalSavedSightings(
    @PrimaryKey @ColumnInfo(name = "additional_mono_id") val additional_mono_id: Int,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "latin") val latin: String
)
