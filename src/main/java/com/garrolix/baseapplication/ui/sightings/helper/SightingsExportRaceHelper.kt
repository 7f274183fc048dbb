/*
 * Reads export-race definitions from a JSON string in Firebase Remote Config and returns the race
 * whose window, from its start to its export deadline, contains the current time. A race found
 * this way is passed to getCurrentExportRaceBanner, which matches it against the built-in banner
 * list. getTestRaceOption returns a fixed race without reading the config.
 */
package com.garrolix.baseapplication.ui.sightings.helper

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.ExportRaceBannerItem
import com.garrolix.baseapplication.data.model.ExportRaceItem
import org.json.JSONObject
import timber.log.Timber

class SightingsExportRaceHelper(
    private val context: Context,
    private val remoteConfig: FirebaseRemoteConfig
) {
    companion object {
        /**
         * Times are epoch milliseconds compared with System.currentTimeMillis. The list is a
         * public var, so callers can replace it.
         */
        var exportRaceBanners = arrayListOf(
            ExportRaceBannerItem(
                raceName = "Stunde der Gartenvögel",
                raceStarted = 1683842400000,
                raceEnded = 1684101599000,
                bannerImageName = "nabu-summer-race-2023.jpeg"
            )
        )
    }

    fun getCurrentExportRaceOption(): ExportRaceItem? {
        // Keys are tried in this order, and the first race that is active wins.
        val raceKeys = listOf("exportWinterRace", "exportSummerRace")
        // The config key name comes from a string resource. Remote Config returns an empty string
        // for a key it does not have.
        val data = remoteConfig.getString(context.getString(R.string.firebase_remote_config_key))
        val current = System.currentTimeMillis()
        return if (data.isNotEmpty()) {
            // An empty config string gives null, and so does a non-empty one that is not valid JSON.
            val json = try {
                JSONObject(data)
            } catch (e: Exception) {
                Timber.tag("SightingsExport").d("Export race config is not valid JSON")
                return null
            }
            raceKeys.forEach { raceKey ->
                try {
                    // A missing key, or an entry Gson cannot map, is logged and skipped, and the
                    // next key is tried.
                    val raceData = json.get(raceKey)
                    val race = Gson().fromJson(raceData.toString(), ExportRaceItem::class.java)
                    // The start is inclusive and the deadline exclusive. With start 1000 and
                    // deadline 2000, a time of 1000 returns the race and a time of 2000 does not.
                    if (current >= race.raceStarted && current < race.raceExportDeadline) {
                        return race
                    }
                } catch (e: Exception) {
                    Timber.tag("SightingsExport").d("No Export Race available for key: $raceKey")
                }
            }
            null
        } else {
            null
        }
    }

    // Get Banner for ExportRace if available
    fun getCurrentExportRaceBanner(raceItem: ExportRaceItem): ExportRaceBannerItem? {
        exportRaceBanners.forEach {
            // The name and both timestamps must match exactly. The banner disappears at raceEnded
            // even while the export window checked in getCurrentExportRaceOption may still be
            // open.
            if (it.raceName == raceItem.raceName &&
                it.raceStarted == raceItem.raceStarted &&
                it.raceEnded == raceItem.raceEnded &&
                System.currentTimeMillis() < it.raceEnded
            )
                return it
        }
        return null
    }

    /**
     * Returns the same race whatever the config or clock says.
     */
    fun getTestRaceOption(): ExportRaceItem {
        return ExportRaceItem(
            "Stunde der Gartenvögel",
            "12. Bis 14. Jan 2023",
            1682892000000,
            1684101599000,
            1684706399000,
            "https://birdrace.example/modules/garden-count/eintragen.php?"
        )
    }
}
