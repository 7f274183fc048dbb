/*
 * Keeps process-wide caches of species read from the database, one keyed by id and one keyed by
 * name. The caches are built lazily on the first lookup. Both getters call setDataIfNotSet first,
 * so callers need no setup call.
 */
package com.garrolix.baseapplication.ui.sightings.helper

import android.content.Context
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.SpecieItem

class SightingToSpecieManager {

    companion object {
        private var speciesDataFetcher: SpecieDataFetcher? = null
        /**
         * Keyed by the German name, or by the fallback-locale name when the German one is missing.
         * A species with neither name is only in the id map. When two species share a name, the
         * later one overwrites the earlier.
         */
        private val speciesToMonoKeyMap = HashMap<String, SpecieItem>()
        private val speciesToMonoIdMap = HashMap<Int, SpecieItem>()
        fun setDataIfNotSet(context: Context) {
            // Reloads whenever either map is empty, so an empty database is queried again on every
            // lookup. The maps are not cleared first, so a reload only overwrites entries by key.
            if (speciesDataFetcher == null || speciesToMonoIdMap.isEmpty() || speciesToMonoKeyMap.isEmpty()) {
                val database = DatabaseSingleton.getInstance(context)
                speciesDataFetcher = SpecieDataFetcher(database)
                speciesDataFetcher!!.getMultipleSpeciesData().forEach {
                    speciesToMonoIdMap[it.id] = it
                    when {
                        // when takes the first matching branch, so the German name wins over the
                        // fallback.
                        it.names?.get("de") != null -> speciesToMonoKeyMap[it.names?.get("de")!!] = it
                        it.names?.get(context.getString(R.string.settings_mono_unique_locale_fallback)) != null -> speciesToMonoKeyMap[
                                it.names?.get(context.getString(R.string.settings_mono_unique_locale_fallback))!!
                        ] = it
                    }
                }
            }
        }

        fun getSpecieItemFromMonoMap(context: Context, name: String): SpecieItem? {
            setDataIfNotSet(context)
            return speciesToMonoKeyMap[name]
        }

        fun getSpecieItemFromMonoId(context: Context, id: Int): SpecieItem? {
            setDataIfNotSet(context)
            return speciesToMonoIdMap[id]
        }
    }
}
