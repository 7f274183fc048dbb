/*
 * Copies the UI strings for one locale from the localization table of a SQLite database into a
 * private preferences file, then reads them back by key. getUILocalization must run before
 * getLocalizedWord returns anything other than its default. The static getCurrentLocaleShort works
 * separately, deriving a short tag from the UI locale stored by PrefsManager.
 */
package com.garrolix.baseapplication.util

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase

class LocalizationManager(context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences(
        context.packageName + ".localization_prefs", Context.MODE_PRIVATE)


    companion object{

        fun getCurrentLocaleShort(context: Context): String {

            // An unset locale (null) or any unlisted code, for example "en", gives "E". Unlike
            // LocaleUtils, "es" gives "ES" here.
            return when (PrefsManager(context).getString(PrefsManager.CURRENT_UI_LOCALE)) {
                "de" -> {
                    "D"
                }
                "fr" -> {
                    "F"
                }
                "es" -> {
                    "ES"
                }
                "nl" -> {
                   "D"
                }

                else -> {
                    "E"
                }

            }
        }
    }

    private fun writeString(key: String, value: String) {
        val editor = preferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun getLocalizedWord(key: String, defaultTo: String = ""): String? {
        return preferences.getString(key, defaultTo)
    }


    /**
     * Existing keys are never cleared, so strings left from an earlier locale stay until the same
     * key is written again. Columns are read by position in SELECT *: column 2 is the key and
     * column 3 is the value.
     */
    fun getUILocalization(db: SQLiteDatabase, locale: String) {
        val query = "SELECT * FROM localization WHERE locale = ?"
        val c = db.rawQuery(query, arrayOf(locale))


        while (c.moveToNext()) {


            val key = c.getString(2)
            val value = c.getString(3)

            writeString(key, value)
        }

        c.close()
    }






}
