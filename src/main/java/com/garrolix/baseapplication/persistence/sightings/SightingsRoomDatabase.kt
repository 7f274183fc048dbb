/*
 * Declares the Room database that replaces the legacy SQLite store, with seven entities and one
 * DAO accessor per entity. It uses its own file, sightings-v2.db, so the old sightings.db stays
 * readable for copying. getDatabase hands out one process-wide instance built from the application
 * context on first use. A resource flag decides whether the builder also registers the 1-to-2
 * migration.
 */
package com.garrolix.baseapplication.persistence.sightings

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.persistence.sightings.dao.AdditionalSavedSightingsDao
import com.garrolix.baseapplication.persistence.sightings.dao.SightingDao
import com.garrolix.baseapplication.persistence.sightings.dao.SightingIdDataDao
import com.garrolix.baseapplication.persistence.sightings.dao.SightingImagesDao
import com.garrolix.baseapplication.persistence.sightings.dao.SightingIndexDao
import com.garrolix.baseapplication.persistence.sightings.dao.SightingListDao
import com.garrolix.baseapplication.persistence.sightings.dao.SightingParametersDao
import com.garrolix.baseapplication.persistence.sightings.model.AdditionalSavedSightings
import com.garrolix.baseapplication.persistence.sightings.model.Sighting
import com.garrolix.baseapplication.persistence.sightings.model.SightingIdData
import com.garrolix.baseapplication.persistence.sightings.model.SightingImages
import com.garrolix.baseapplication.persistence.sightings.model.SightingIndex
import com.garrolix.baseapplication.persistence.sightings.model.SightingList
import com.garrolix.baseapplication.persistence.sightings.model.SightingParameters

@Database(
    entities = [
        Sighting::class,
        SightingIdData::class,
        SightingImages::class,
        SightingIndex::class,
        SightingList::class,
        SightingParameters::class,
        AdditionalSavedSightings::class
    ],
    exportSchema = true,
    version = 1
)

abstract class SightingsRoomDatabase : RoomDatabase() {

    /**
     * Room generates the implementations of these accessors, and of the class itself, at build
     * time.
     */
    abstract fun sightingDao(): SightingDao
    abstract fun sightingIdDataDao(): SightingIdDataDao
    abstract fun sightingImagesDao(): SightingImagesDao
    abstract fun sightingIndexDao(): SightingIndexDao
    abstract fun sightingListDao(): SightingListDao
    abstract fun sightingParametersDao(): SightingParametersDao
    abstract fun additionalSavedSightingsDao(): AdditionalSavedSightingsDao

    companion object {

        private const val databaseName = "sightings-v2.db"

        /**
         * Volatile, so a thread that reads it without taking the lock still sees an instance fully
         * published by another thread.
         */
        @Volatile
        private var INSTANCE: SightingsRoomDatabase? = null

        // Empty migration, only added when the SQL-to-Room migration flag is set
        @VisibleForTesting
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {}
        }

        /**
         * Returns the cached instance without locking when one is set. Otherwise it builds one
         * while holding the companion object's lock and stores it through also before returning
         * it. Using applicationContext keeps the database from holding on to an Activity or other
         * short-lived context.
         */
        fun getDatabase(context: Context): SightingsRoomDatabase =
                INSTANCE ?: synchronized(this) {

                    // SightingsSyncHelper.requiresMigrationToRoom reads the same
                    // requires_sqlToRoom_migration flag. Room uses registered migrations only when
                    // the version found on disk differs from the declared one.
                    if (context.resources.getBoolean(R.bool.requires_sqlToRoom_migration)) {

                        Room.databaseBuilder(
                                context.applicationContext,
                                SightingsRoomDatabase::class.java,
                                databaseName
                        ) .addMigrations(MIGRATION_1_2)
                                .build()
                                .also { INSTANCE = it }
                    } else {
                        Room.databaseBuilder(
                                context.applicationContext,
                                SightingsRoomDatabase::class.java,
                                databaseName
                        ).build()
                            .also { INSTANCE = it }
                    }
                }
    }
}
