/*
 * Room entity for the list_names table. The one-argument constructor passes id 0, which Room
 * replaces with a generated id on insert.
 */
package com.garrolix.baseapplication.persistence.sightings.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "list_names")
data class SightingList(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int,
    @ColumnInfo(name = "name") var name: String
) {
    @Ignore
    constructor(name: String) : this(0, name)
}
