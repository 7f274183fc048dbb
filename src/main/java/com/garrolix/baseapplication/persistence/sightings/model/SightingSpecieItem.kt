/*
 * Room result that pairs a Sighting's columns with the SpecieItem whose mono_id matches the
 * sighting's mono_id.
 */
package com.garrolix.baseapplication.persistence.sightings.model

import androidx.room.Embedded
import androidx.room.Relation
import com.garrolix.baseapplication.data.model.SpecieItem

data class SightingSpecieItem(
    @Embedded val sighting: Sighting,
    @Relation(
        parentColumn = "mono_id",
        entityColumn = "mono_id"
    )
    val specie: SpecieItem
)
