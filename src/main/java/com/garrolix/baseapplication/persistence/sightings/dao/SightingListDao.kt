/*
 * Room access to list_names: suspend insert, update and delete that match rows by the entity's
 * primary key, and a LiveData read of every list.
 */
package com.garrolix.baseapplication.persistence.sightings.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.garrolix.baseapplication.persistence.sightings.model.SightingList

@Dao
interface SightingListDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(sightingList: SightingList)

    /**
     * Changes only rows whose primary key already exists; with no match, nothing is written.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(sightingList: SightingList)

    @Delete
    suspend fun delete(sightingList: SightingList)

    /**
     * Unordered; the LiveData emits again whenever list_names changes.
     */
    @Query("SELECT * FROM list_names")
    fun getAllLists(): LiveData<List<SightingList>>
}
