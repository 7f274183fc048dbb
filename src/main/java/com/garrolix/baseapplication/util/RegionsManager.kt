/*
 * Loads country regions and their endemic and vagrant criteria ids from the criteria tables into a
 * list held in the companion object. It then answers which regions are active and which criteria
 * ids to block. Both public entry points fill this cached list on first use when it is empty, so
 * later calls reuse the same Region objects. The activation state is read from preferences on
 * every call and is not cached.
 */
package com.garrolix.baseapplication.util

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class RegionsManager {

    companion object {
        private const val regionCriteriaField = "Countries"
        private const val regionEndemicsCriteriaField = "EndemicsPerCountry"
        private const val regionVagrantsCriteriaField = "VagrantsPerCountry"
        /**
         * Shared cache for all callers. It is filled once by getRegionsFromDB and never cleared
         * here, so database changes made after the first load are not seen.
         */
        var regions = ArrayList<Region>()

        /**
         * Get the regions from the database and store them in the 'regions' field
         */
        private fun getRegionsFromDB(db: SQLiteDatabase) {
            // Order matters here. The Countries pass creates the Region objects, and the two later
            // passes look them up by name with first, which throws NoSuchElementException if a
            // name has no matching country.
            val criteriaSetsToCheck = ArrayList<String>()
            criteriaSetsToCheck.add(regionCriteriaField)
            criteriaSetsToCheck.add(regionVagrantsCriteriaField)
            criteriaSetsToCheck.add(regionEndemicsCriteriaField)

            for (criteriaSet in criteriaSetsToCheck) {
                val cursor = db.rawQuery(
"select criteria.criteria_id, criteria.name FROM criteria_sets INNER JOIN criteria ON criteria_sets.criteria_sets_id = criteria.criteria_sets_id WHERE\n" +
                        "criteria_sets.field = '$criteriaSet'", null
                )
                while (cursor.moveToNext()) {
                    when (criteriaSet) {
                        regionCriteriaField -> {
                            regions.add(Region(cursor.getInt(0), cursor.getString(1), -1, -1))
                        }
                        // Matching is by criteria name, so an endemics row must carry the same
                        // name as a country row; its id is written into that shared Region object.
                        regionEndemicsCriteriaField -> {
                            regions.first {
                                it.regionTitle == cursor.getString(1)
                            }.endemicCriteriaId = cursor.getInt(0)
                        }
                        regionVagrantsCriteriaField -> {
                            regions.first {
                                it.regionTitle == cursor.getString(1)
                            }.vagrantCriteriaId = cursor.getInt(0)
                        }
                    }
                }
                cursor.close()
            }
        }

        private fun filterActivatedRegions(context: Context): ArrayList<Region> {
            val activatedRegions = ArrayList<Region>()
            for (region in regions) {
                // Preferences are read per region, so the result follows the current toggle state
                // even though regions itself is cached.
                if (!isRegionDeactivated(region, context)) {
                    activatedRegions.add(region)
                }
            }
            return activatedRegions
        }

        fun isRegionDeactivated(region: Region, context: Context): Boolean {
            return PrefsManager(context).getBool(getRegionDisabledPrefsKey(region), false)
        }

        /**
         * For a region titled "Chile" the key is "up-Chile-deactivated"; two regions with the same
         * title share one key.
         */
        fun getRegionDisabledPrefsKey(region: Region) = "up-${region.regionTitle}-deactivated"

        /**
         * Returns the regions available to the user, including only activated(enabled in app) regions
         * if onlyActivated = true
         */
        fun getRegionsInApp(
            context: Context,
            db: SQLiteDatabase,
            onlyActivated: Boolean = false): ArrayList<Region> {
            if (RegionsManager.regions.isEmpty()) {
                RegionsManager.getRegionsFromDB(db)
            }

            if (onlyActivated) {
                return filterActivatedRegions(context)
            }
            // Returns the cached list itself, not a copy, so a caller that modifies it changes
            // what every later call sees; the filtered branch builds a new list instead.
            return RegionsManager.regions
        }

        /**
         * Get the region ids that should be blocked based on the users preferences
         */
        fun getBlockedRegionCriteriaIds(db: SQLiteDatabase, context: Context, vagrantsBlocked: Boolean, onlyEndemics: Boolean): ArrayList<Int> {
            val blockedCriteriaIds = ArrayList<Int>()

            if (regions.isEmpty()) {
                getRegionsFromDB(db)
            }

            for (region in RegionsManager.regions) {
                if (RegionsManager.isRegionDeactivated(region, context)) {
                    // if the region is not enabled, block everything in it
                    blockedCriteriaIds.addAll(listOf(region.regionCriteriaId, region.vagrantCriteriaId, region.endemicCriteriaId))
                } else if (vagrantsBlocked || onlyEndemics) {
                    // if the region is enabled and vagrants are blocked (or only endemics are shown), block vagrants for the region
                    blockedCriteriaIds.add(region.vagrantCriteriaId)
                }
            }

            return blockedCriteriaIds
        }
    }
}
