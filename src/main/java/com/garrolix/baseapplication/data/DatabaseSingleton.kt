/*
 * Opens the readable database through AppDatabase, so the asset install check runs, on the first
 * call only. Every later call returns that same SQLiteDatabase, and the context passed after the
 * first call is ignored.
 */
package com.garrolix.baseapplication.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class DatabaseSingleton private constructor(context: Context) {
  private var mDatabase: SQLiteDatabase? = AppDatabase(context).readableDatabase

  companion object {
    @Volatile
    private var instance: DatabaseSingleton? = null

    fun getInstance(context: Context): SQLiteDatabase {
      if (instance == null) {
        instance = DatabaseSingleton(context)
      }
      return instance!!.mDatabase!!
    }
  }
}
