/*
 * Room access to sighting_images: suspend insert, update and delete matched by the image id, and
 * LiveData reads that emit again whenever the table changes.
 */
package com.garrolix.baseapplication.persistence.sightings.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.garrolix.baseapplication.persistence.sightings.model.SightingImages

@Dao
interface SightingImagesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(sightingImages: SightingImages)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(sightingImages: SightingImages)

    @Delete
    suspend fun delete(sightingImages: SightingImages)

    @Query("SELECT * FROM sighting_images")
    fun getAllImages(): LiveData<List<SightingImages>>

    /**
     * The id argument is the owning sighting_id; images come back by ascending image id, which
     * with generated keys is the order they were inserted.
     */
    @Query("SELECT * FROM sighting_images WHERE sighting_id = :id ORDER BY id ASC")
    fun getSightingImagesById(id: Int): LiveData<List<SightingImages>>
}
