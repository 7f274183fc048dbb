/*
 * Keeps one shared list of species picked for comparison, capped by device type, and stores it as
 * JSON in shared preferences. Callers check the cap before adding, match entries by id, and
 * restore the list with loadSpeciesCompared.
 */
package com.garrolix.baseapplication.ui.compare

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.util.PrefsManager

class CompareManager {

    companion object {
        var speciesCompared = ArrayList<SpecieItem>()
        private const val maxSmartphoneCount = 8
        private const val maxTabletCount = 16
        var isComparing = false
        var resetFlag = false

        fun canAddAnotherSpecieToList(isTablet: Boolean): Boolean {
            // A tablet allows 16 entries and a phone 8, so a phone that already has 8 species gets
            // false.
            val max = if (isTablet) maxTabletCount else maxSmartphoneCount
            return speciesCompared.size < max
        }

        fun removeSpecieFromCompareList(specie: SpecieItem) {
            // Only the first entry with the same id is removed, and an id that is not in the list
            // changes nothing.
            speciesCompared.firstOrNull { it.id == specie.id }?.apply { speciesCompared.remove(this) }
        }

        fun isBeingCompared(specie: SpecieItem): Boolean {
            return speciesCompared.any { it.id == specie.id }
        }

        // save selected species to shared prefs
        fun saveSpeciesCompared(context: Context) {
            val prefsManager = PrefsManager(context)
            val json = Gson().toJson(speciesCompared)
            prefsManager.writeString("COMPARED_SPECIES", json)
            // Reloading right after the write replaces the list in memory with what the stored
            // JSON decodes to.
            loadSpeciesCompared(context.applicationContext)
        }

        // load selected species from shared prefs
        fun loadSpeciesCompared(context: Context) {
            val prefsManager = PrefsManager(context)
            val data = prefsManager.getString("COMPARED_SPECIES")
            val type = object :
                TypeToken<ArrayList<SpecieItem>>() {}.type
            // A missing or empty stored value gives a new empty list.
            speciesCompared = if ( !data.isNullOrEmpty()){
                Gson().fromJson(data, type)
            } else ArrayList<SpecieItem>()

        }

    }
}
