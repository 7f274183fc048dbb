/*
 * Opens the legacy sightings SQLite file once through SightingsDatabase, creating its tables on
 * first open, and returns that same readable database handle on every later getInstance call.
 */
package com.garrolix.baseapplication.persistence.sightings

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class SightingsDBSingleton private constructor(context: Context) {

    private var mDatabase: SQLiteDatabase? = null

    companion object {
        private var instance: SightingsDBSingleton? = null

        fun getInstance(context: Context): SQLiteDatabase {
            if (instance == null) {
                instance = SightingsDBSingleton(context)
            }
            return instance!!.mDatabase!!
        }
    }

    init {
        mDatabase = SightingsDatabase(context).readableDatabase
    }
}
