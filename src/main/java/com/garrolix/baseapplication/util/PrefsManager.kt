/*
 * Typed read and write helpers over a private preferences file, plus the key constants the app
 * stores there. Writes use apply(), so they reach memory at once and disk asynchronously. Reads
 * fall back to per-type defaults. The species-name locale steps depend on CURRENT_UI_LOCALE being
 * set first. setSpecieNameLocales uses it to choose three name locales from a configuration
 * string, and getLanguagePrefs later reads back the first two of them.
 */
package com.garrolix.baseapplication.util

import android.content.Context
import android.content.SharedPreferences
import com.garrolix.baseapplication.R

class PrefsManager(val context: Context){

    /**
     * The file name is the package name joined to a string resource, so the file is shared by
     * every PrefsManager created with this app's context.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(
        context.packageName + "." + context.getString(R.string.app_prefs_path), Context.MODE_PRIVATE)

    companion object {

        const val CURRENT_UI_LOCALE = "PREF_CURRENT_UI_LOCALE"
        const val CURRENT_LOCALE_ID = "PREF_CURRENT_LOCALE_ID"
        const val CURRENT_UI_LOCALE_ONE = "PREF_LOCALE_ONE"
        const val CURRENT_UI_LOCALE_TWO = "PREF_LOCALE_TWO"
        const val CURRENT_UI_LOCALE_THREE = "PREF_LOCALE_THREE"
        const val SPECIES_STATUS_SHOW_VAGRANTS = "SPECIES_SHOW_VAGRANTS"
        const val SPECIES_STATUS_SHOW_ENDEMICS = "SPECIES_SHOW_ENDEMICS"
        const val REVIEW_REQUEST_TIMESTAMP = "REVIEW_REQUEST_TIMESTAMP_v1"

        const val COMPARED_SPECIES = "COMPARED_SPECIES"

        const val SIGHTINGS_MIGRATED_TO_ROOM = "SIGHTNG_MIGRATED_TO_ROOM_V0"

        const val CURRENT_SAVED_PREFS_VERSION = "CURRENT_PREFS_VERSION"

        const val SIGHTINGS_LAST_SAVED_INDEX = "SIGHTINGS_LAST_INDEX"
        const val SIGHTINGS_LAST_LIST_USED = "SIGHTINGS_LAST_LIST_USED"

        const val AI_PREFER_AUDIO_CLASSIFICATION = "AI_PREFFERS_AUDIO_CLASSIFICATION_PREF"

        const val DEVICE_SUPPORTS_AR_FEATURES = "DEVICE_SUPPORTS_AR_FEATURES"

        /*----------------------------------OFFLINE MODE RELATED----------------------------------------*/
        const val CONTENT_OFFLINE_MODE = "PREF_CONTENT_OFFLINE"
        const val CONTENT_OFFLINE_MODE_SIZE = "PREF_CONTENT_OFFLINE_SIZE"
        const val CONTENT_OFFLINE_DATA_OBB_PATH = "PREF_DATA_OFFLINE_PATH_OBB"

        //UI
        const val OFFLINE_DATA_SET = "OFFLINE_DATA_WAS_SET"
        const val OFFLINE_DATA_MANAGER_POPUP_DISPLAYED = "OFFLINE_DATA_MANAGER_POPUP_DISPLAYED_ALREADY"

        /*---------------------------------- ON BOARDING ----------------------------------------*/
        const val CURRENT_START_SCREEN = "CURRENT_START_SCREEN"
        const val ON_BOARDING_DISPLAYED = "ON_BOARDING_DISPLAYED_ALREADY"
        const val IAP_SECONDARY_OPTIONS_FLAG = "IAP_SECONDARY_OPTIONS_FLAG"

        const val IAP_SECONDARY_OPTIONS_CHECK_COMPLETED = "IAP_SECONDARY_OPTIONS_CHECK_COMPLETED"
        const val ON_BOARDING_TRIAL_PERIOD_DISPLAYED = "ON_BOARDING_TRIAL_OFFER_DISPLAYED_ALREADY_v6"
        const val NOTIFICATION_ALREADY_REQUESTED = "NOTI_PERMISSION_ALREADY_REQUESTED_v3"
        const val ON_IAP_OPTIONS_DISPLAYED = "ON_IAP_OPTIONS_DISPLAYED_ALREADY"
        const val REVIEW_REQUEST_SENT = "REVIEW_REQUEST_SENT_v1"


    }

    fun writeInt(key: String, value: Int) {
        val editor = preferences.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun writeString(key: String, value: String) {
        val editor = preferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun writeBool(key: String, value: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun writeLong(key: String, value: Long) {
        val editor = preferences.edit()
        editor.putLong(key, value)
        editor.apply()
    }




    /**
     * With no explicit default, an absent key returns -99.
     */
    fun getInt(key: String, defaultValue: Int = -99): Int {
        return preferences.getInt(key, defaultValue)
    }


    /**
     * Returns null for an absent key, unlike ParametersManager, which returns "".
     */
    fun getString(key: String): String? {
        return preferences.getString(key, null)
    }

    fun getBool(key: String, default: Boolean = false): Boolean {
        return preferences.getBoolean(key, default)
    }

    fun getLong(key: String, default: Long = 0): Long {
        return preferences.getLong(key, default)
    }


    /**
     * Only rewrites when at least one of the three slots is missing. setSpecieNameLocales may
     * still write nothing, in which case the slots stay null.
     */
    fun setSpecieNameLocalesIfNull(defaultLocaleSetting: String){
       if(getString(CURRENT_UI_LOCALE_ONE) == null || getString(CURRENT_UI_LOCALE_TWO)==null || getString(CURRENT_UI_LOCALE_THREE)==null){
           setSpecieNameLocales(defaultLocaleSetting)
       }
    }

    /**
     * With UI locale "uk" and the example string, the entry "uk:en,uk,la,it" stores ONE=en, TWO=uk
     * and THREE=la; the fourth name is ignored. Entries with fewer than three names or no colon
     * are skipped. If several entries match, the last one wins. An unset UI locale matches
     * nothing.
     */
    fun setSpecieNameLocales(defaultLocaleSetting: String){

        val localeToSplitBySemicolon =  defaultLocaleSetting.split("|")  // Example : de:nl,de,en|uk:en,uk,la,it|fr:fr,en,de

        val currentLocale =  getString(CURRENT_UI_LOCALE)   // example "en"

        for (splitLocale in localeToSplitBySemicolon){

            val splitByColl = splitLocale.split(":")
            // Only the text before the first colon is compared with the locale, and only the part
            // after it is used as names.
            if (splitByColl.size > 1 && splitByColl[0]==currentLocale){

                val namesLocales = splitByColl[1].split(",")

                    if(namesLocales.size>2){

                        writeString( CURRENT_UI_LOCALE_ONE, namesLocales[0])
                        writeString( CURRENT_UI_LOCALE_TWO, namesLocales[1])
                        writeString( CURRENT_UI_LOCALE_THREE, namesLocales[2])

                    }
            }
        }
    }

    /**
     * Returns just slots one and two. It throws NullPointerException if either is unset, so the
     * slots must have been stored first.
     */
    fun  getLanguagePrefs(): ArrayList<String> {

        val languages = ArrayList<String>()

        languages.add(getString(CURRENT_UI_LOCALE_ONE)!!)
        languages.add(getString(CURRENT_UI_LOCALE_TWO)!!)

        return languages
    }




}
