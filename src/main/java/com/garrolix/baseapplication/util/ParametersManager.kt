/*
 * Copies every row of the parameters table into a private preferences file. Each value is stored
 * as a boolean or a string according to its type column. The values are then served back with
 * defaults of "" and false.
 */
package com.garrolix.baseapplication.util

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase

class ParametersManager(context: Context) {

    companion object{

        const val APP_TITLE = "AppTitle"
        const val DEFAULT_SPECIES_LANGUAGE_ORDER = "defaultSpeciesLanguagesOrder"
    }

    private val preferences: SharedPreferences = context.getSharedPreferences(
        context.packageName + ".parameter_prefs", Context.MODE_PRIVATE)

    private fun writeString(key: String, value: String) {
        val editor = preferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun writeBool(key: String, value: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun getStringParameter(key: String): String? {
        return preferences.getString(key, "")
    }


    fun getBoolParameter(key: String): Boolean {
        return preferences.getBoolean(key, false)
    }




    fun getAllParameters(db: SQLiteDatabase) {
        val query = "SELECT * from parameters"
        val c = db.rawQuery(query, null)

        while (c.moveToNext()) {

            // Columns are read by position: 1 is the key, 2 is the value and 3 is the type.
            val key = c.getString(1)
            var value = c.getString(2)
            // A null value becomes "" and a null type counts as "S", so every row is stored. Only
            // type "B" is stored as a boolean, and it is true only for exactly "1"; for example,
            // "true" stores false.
            if(value==null){value=""}
            var valueType = c.getString(3)
            if(valueType==null){valueType="S"}

            if (valueType == "B"){ writeBool(key, value == "1")}else{writeString(key, value)}
        }

        c.close()
    }






}
