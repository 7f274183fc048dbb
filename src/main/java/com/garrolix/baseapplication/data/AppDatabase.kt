/*
 * Ships a prebuilt SQLite database inside the app's assets and copies it into the app's database
 * path when needed. The version last installed is kept in a dedicated shared-preferences file.
 * Each getReadableDatabase call compares that stored number with the app_db_version resource
 * before the helper opens the file. When the stored number is lower, the old file is deleted and
 * the asset copy takes its place. onCreate and onUpgrade are empty, so the schema and data always
 * come from the asset, never from the helper.
 */
package com.garrolix.baseapplication.data

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.core.content.edit
import com.garrolix.baseapplication.R
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class AppDatabase(val context: Context) :
  SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
  private val preferences: SharedPreferences =
    context.getSharedPreferences("${context.packageName}.database_versions", 0)

  override fun onCreate(db: SQLiteDatabase) {}

  override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

  override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    // Downgrades are allowed; an outdated database is replaced from assets.
  }

  /**
   * The stored value defaults to 0, so a first run installs whenever the resource value is above
   * 0. Example: stored 2 and resource 3 means outdated; stored 3 and resource 3 does not.
   */
  private fun installedDatabaseIsOutdated(): Boolean =
    preferences.getInt(DATABASE_NAME, 0) < context.resources.getInteger(DATABASE_VERSION)

  private fun writeDatabaseVersionInPreferences() {
    preferences.edit {
      putInt(DATABASE_NAME, context.resources.getInteger(DATABASE_VERSION))
    }
  }

  private fun installDatabaseFromAssets() {
    // The asset stream is opened before the try, so a missing asset fails here without the
    // wrapping below.
    val inputStream = context.assets.open(DATABASE_NAME)
    try {
      val file = File(context.getDatabasePath(DATABASE_NAME).path)

      // getDatabasePath does not create the databases folder, so its parent is made first on a
      // fresh install.
      if (!file.exists()) {
        // make sure the databases directory exists
        try {
          var path = context.getDatabasePath(DATABASE_NAME)
          path = path.parentFile
          if (path != null && !path.exists()) {
            path.mkdirs()
          }
        } catch (e: IOException) {
          throw RuntimeException("Error Creating source database", e)
        }
      }

      // Open the empty db as the output stream
      val os = FileOutputStream(file)

      // Copy the database from assets
      inputStream.copyTo(os)

      // clean up
      inputStream.close()
      os.flush()
      os.close()
      Timber.tag(DEBUG_TAG).d("Copied to database path")
    } catch (e: Throwable) {
      // Any failure during the copy surfaces as one RuntimeException that names the database file.
      throw RuntimeException("The $DATABASE_NAME database couldn't be installed.", e)
    }
  }

  /**
   * Synchronized so two threads using the same helper cannot delete and copy the file at the same
   * time.
   */
  @Synchronized
  private fun installOrUpdateIfNecessary() {
    if (installedDatabaseIsOutdated()) {
      Timber.tag(DEBUG_TAG).d("Will be overwritten")
      // The old file is deleted before the copy. The version is recorded only after the copy
      // succeeds, so a failed copy leaves the old number in place and the next call retries.
      context.deleteDatabase(DATABASE_NAME)
      installDatabaseFromAssets()
      writeDatabaseVersionInPreferences()
    } else {
      Timber.tag(DEBUG_TAG).d("Ready to go")
    }
  }

  override fun getReadableDatabase(): SQLiteDatabase {
    // The check runs before the parent class opens the file, so the opened file is always the
    // current asset copy.
    installOrUpdateIfNecessary()
    return super.getReadableDatabase()
  }

  companion object {
    const val DATABASE_NAME    = "database.sqlite"
    const val DATABASE_VERSION = R.integer.app_db_version

    const val DEBUG_TAG = "AppDatabase"
  }
}
