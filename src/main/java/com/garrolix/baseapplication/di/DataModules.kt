/*
 * Opens the app's SQLite database through AppDatabase and registers that handle with Koin for
 * injection wherever SQLiteDatabase is requested.
 */
package com.garrolix.baseapplication.di

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.garrolix.baseapplication.data.AppDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val dataModules = module {
    fun provideAppDatabase(context: Context): SQLiteDatabase {
        return AppDatabase(context).readableDatabase
    }

    // As a Koin single, the database is opened on first request and the same handle is reused
    // afterwards.
    single { provideAppDatabase(androidContext()) }
}
