/*
 * Defines the legacy SQLite schema for sightings, stored in the file sightings.db at schema
 * version 1. SQLiteOpenHelper calls onCreate only when the file does not yet exist, so the seven
 * CREATE statements run once, and later opens skip them.
 */
package com.garrolix.baseapplication.persistence.sightings

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class SightingsDatabase(
        @Suppress("MemberVisibilityCanBePrivate")
        val context: Context)
    : SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {

    companion object {
        const val DATABASE_NAME = "sightings.db"
    }

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL("CREATE TABLE sightings (sighting_id INTEGER PRIMARY KEY AUTOINCREMENT, mono_id INTEGER, number INTEGER, time NUMERIC, latitude REAL, longitude REAL, note TEXT);")
        db?.execSQL("CREATE TABLE IF NOT EXISTS sightings_id_data (sighting_id INTEGER NOT NULL , mono_key VARCHAR NOT NULL);")
        db?.execSQL("CREATE TABLE IF NOT EXISTS sighting_images (id INTEGER PRIMARY KEY AUTOINCREMENT, sighting_id INTEGER NOT NULL, local_uri VARCHAR, thumb VARCHAR, endpoint VARCHAR)")
        db?.execSQL("CREATE TABLE IF NOT EXISTS list_names (id INTEGER PRIMARY KEY AUTOINCREMENT ,name VARCHAR NOT NULL);")
        // internal_param_name and val have no declared type, which SQLite accepts, so they can
        // hold values of any storage class.
        db?.execSQL("CREATE TABLE IF NOT EXISTS sighting_parameters (id INTEGER PRIMARY KEY AUTOINCREMENT, sighting_id INTEGER NOT NULL, internal_param_name, val);")
        // sightings_id is the primary key here, so a sighting can sit in at most one list.
        db?.execSQL("CREATE TABLE IF NOT EXISTS sighting_index (sightings_id INTEGER PRIMARY KEY NOT NULL , list_id INTEGER NOT NULL);")
        db?.execSQL("CREATE TABLE IF NOT EXISTS additional_saved_sightings (additional_mono_id INTEGER NOT NULL , name VARCHAR NOT NULL, latin VARCHAR NOT NULL);")
    }

    override fun onOpen(db: SQLiteDatabase?) {
        super.onOpen(db)
    }

    /**
     * An empty body replaces SQLiteOpenHelper's default, which throws when the file's stored
     * version is newer than 1.
     */
    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }
}
