/*
 * Runs the splash screen's startup work and reports progress through `splashStage`. One coroutine
 * loads parameters, picks or restores the UI locale, and refreshes localization when the supplied
 * DB version differs from the stored one. It then marks the content as offline and steps the stage
 * to PRESENTABLE, waits `delayDuration`, and steps it to COMPLETE. Observers of `splashStage` and
 * `locale` see the results on the main thread.
 */
package com.garrolix.baseapplication.viewmodel

import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.ParametersManager
import com.garrolix.baseapplication.util.PrefsManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashViewModel (private val db: SQLiteDatabase,
                       private val prefsManager: PrefsManager,
                       private val parametersManager: ParametersManager,
                       private val localizationManager: LocalizationManager) :
    ViewModel() {

    /**
     * Stages only move forward in one call: COLLECTING at construction, PRESENTABLE once data is
     * ready, COMPLETE after the delay.
     */
    enum class SplashStage {
        COLLECTING,
        PRESENTABLE,
        COMPLETE
    }

    var splashStage: MutableLiveData<SplashStage> = MutableLiveData(SplashStage.COLLECTING)
    var locale: MutableLiveData<String> = MutableLiveData()

    /**
     * Each call starts a new coroutine; two calls would run the whole sequence twice and emit the
     * stages twice.
     */
    fun collectNecessaryLaunchData(currentDBVersion: Int, delayDuration: Long){
        viewModelScope.launch {

            // Called first so that `getStringParameter` further down can read loaded values.
            parametersManager.getAllParameters(db)

            // First launch only: with no stored UI locale, the first row of `languages` becomes
            // the default.
            if (prefsManager.getString("PREF_CURRENT_UI_LOCALE") == null) {

                // Take the first locale record from the languages table
                val localeCursor = db.rawQuery(
                    "SELECT * FROM languages", null
                )
                // An empty table skips this block, leaving `locale` unset and no locale written to
                // prefs.
                if (localeCursor.moveToFirst()) {
                    val locale_id: Int = localeCursor.getInt(0)
                    // Columns are read by position from `SELECT *`, so this assumes id is column 0
                    // and the locale code is column 1.
                    locale.value = localeCursor.getString(1)
                    prefsManager.writeInt("PREF_CURRENT_LOCALE_ID", locale_id)
                    // If the code column is null, prefs get "en_GB" while `locale` stays null.
                    prefsManager.writeString("PREF_CURRENT_UI_LOCALE", locale.value ?: "en_GB")
                }
                localeCursor.close()
            } else {
                locale.value = prefsManager.getString("PREF_CURRENT_UI_LOCALE")
            }

            // Modified when the localizations/assets have been updated

            val oldDBVersion = prefsManager.getInt("CURRENT_PREFS_VERSION")
            // E.g. stored 2 and passed 3: writes 3 and reloads localization, so the next launch
            // with 3 skips this block.
            if (currentDBVersion != oldDBVersion) {
                prefsManager.writeInt("CURRENT_PREFS_VERSION", currentDBVersion)

                val defaultSpeciesLanguagesOrder = parametersManager.getStringParameter("defaultSpeciesLanguagesOrder")
                // `!!` throws if the parameter did not load, which stops the rest of the sequence,
                // including the stage updates.
                prefsManager.setSpecieNameLocalesIfNull(defaultSpeciesLanguagesOrder!!)

                // Reads the pref written above or on an earlier launch, so it follows the locale
                // chosen in this run.
                localizationManager.getUILocalization(db, prefsManager.getString("PREF_CURRENT_UI_LOCALE")!!)
            }
            prefsManager.writeBool("PREF_CONTENT_OFFLINE", true)

            splashStage.value = SplashStage.PRESENTABLE
            // PRESENTABLE holds for `delayDuration` ms; cancelling the ViewModel during the delay
            // prevents COMPLETE.
            delay(delayDuration)
            splashStage.value = SplashStage.COMPLETE
        }
    }
}
