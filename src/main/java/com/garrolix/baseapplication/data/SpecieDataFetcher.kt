/*
 * Builds monograph records from the SQLite content database: image lists, names, criteria sets,
 * content sections, similar species and status labels. getMultipleSpeciesData is the hub. It
 * merges joined image rows per monograph, attaches criteria grouped by set, then filters by
 * blocked criteria; getSimilarSpecies feeds it an id list. The companion holds state shared by all
 * instances. getBlockedCriteria loads regions and sets onlyEndemicFlag, which the filter then
 * reads, so call it first when passing a block list. getStatusData caches criterion names and
 * reloads active regions on each call.
 */
package com.garrolix.baseapplication.data

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.SpecieContentItem
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.Region
import com.garrolix.baseapplication.util.RegionsManager

class SpecieDataFetcher(private val db: SQLiteDatabase) {

    companion object {
        /**
         * Loaded by getBlockedCriteria only while empty, then reused by the region branch of the
         * block filter.
         */
        var regions: ArrayList<Region> = ArrayList()
        var regionsActivated: ArrayList<Region> = ArrayList()
        /**
         * Set by getBlockedCriteria from the endemics preference. When true, the region filter
         * keeps an item only through a region whose endemic criterion the item has.
         */
        var onlyEndemicFlag = false;

        /**
         * Maps criterion id to name for set 1. It is filled on the first non-region getStatusData
         * call and then reused.
         */
        val criteriaMappedNames = HashMap<Int, String>()
    }

    /**
     * With monographsCanHaveMultiplePaths, the ;-separated path column must contain path;
     * otherwise the path is a plain column match. The INNER JOIN drops monographs that have no
     * image row.
     */
    fun getMultipleSpeciesData(path: String? = "", toSpecificIds: ArrayList<Int>? = null, blockCriteria: ArrayList<Int> = ArrayList(),
                               monographsCanHaveMultiplePaths: Boolean = false): ArrayList<SpecieItem> {
        var allItems: ArrayList<SpecieItem> = ArrayList()
        var item: SpecieItem? = null
        var where = false
        var args: Array<String>? = null

        val pathIsEmpty = path.isNullOrEmpty()

        var q = "SELECT monographs.monographs_id, title, path, names, filename \n" +
            "    FROM monographs \n" +
            "    INNER JOIN monograph_images \n" +
            "    ON monograph_images.monographs_id = monographs.monographs_id"

        // The SQL path filter applies only with a non-empty path, no id list and single paths.
        // With an id list, the path argument is ignored.
        if (!pathIsEmpty && toSpecificIds == null && !monographsCanHaveMultiplePaths) {
            q += " WHERE monographs.path = ?"
            args = arrayOf(path ?: "")
        }

        // A non-null but empty id list still sets this flag, so the result is then empty.
        if (toSpecificIds != null) { where = true }

        q += " ORDER BY monographs.monographs_id ASC"

        val cursor: Cursor = db.rawQuery(q, args)

        // Rows come one per image and are ordered by id. Consecutive rows with the same id add to
        // the current item's images, and a new id closes the previous item.
        while (cursor.moveToNext()) {

            val id = cursor.getInt(0)
            val pathId = cursor.getString(2)
            val namesList = cursor.getString(3)
            val filename = cursor.getString(4)

            if (item != null && item.id == id) {
                item.images.add(filename)
            } else {
                item?.let {
                    // Matching is on whole parts. Example: the column "a;bc" split gives [a, bc],
                    // so path "bc" is kept and path "b" is not.
                    if (monographsCanHaveMultiplePaths && !pathIsEmpty) {
                        val paths = it.path.split(";")
                        if (paths.contains(path)) {
                            allItems.add(it)
                        }
                    } else {
                        allItems.add(it)
                    }
                }
                val images = ArrayList<String>()
                images.add(filename)
                item = SpecieItem(id, pathId, getMappedNames(namesList), images)
            }
        }

        // The last item has no following row to close it, so it gets the same path check here.
        item?.let {
            if (monographsCanHaveMultiplePaths && !pathIsEmpty) {
                if (it.path.split(";").contains(path)) {
                    allItems.add(it)
                }
            } else {
                allItems.add(it)
            }
        }

        if (where) {
            val filtered: ArrayList<SpecieItem> = ArrayList()
            for (i in allItems) {
                if (toSpecificIds?.contains(i.id) == true) {
                    filtered.add(i)
                }
            }
            allItems = filtered
        }

        cursor.close()

        // One query runs per item, and its rows become a map from set id to criterion ids.
        // Example: rows (5,1), (7,1), (12,3) give {1: [5, 7], 3: [12]}. An item with no rows gets
        // an empty map.
        for (i in allItems) {

            val criteria: HashMap<Int, ArrayList<Int>> = HashMap()

            val query = "SELECT criteria_id, criteria_sets_to_monographs.criteria_sets_id, field \n" +
                    "    FROM criteria_sets_to_monographs \n" +
                    "    INNER JOIN criteria_sets \n" +
                    "    ON criteria_sets.criteria_sets_id = criteria_sets_to_monographs.criteria_sets_id \n" +
                    "    WHERE criteria_sets_to_monographs.monographs_id = " + i.id
            val cur: Cursor = db.rawQuery(query, null)
            while (cur.moveToNext()) {
                    val id = cur.getInt(0)
                    val setId = cur.getInt(1)
                    if (criteria[setId] == null) criteria[setId] = ArrayList()
                    criteria[setId]?.add(id)
            }
            i.criteria = criteria
            cur.close()

        }

        // An item is kept only when onRemove ends true. With regions, it must carry a region
        // criterion that is not blocked and pass the endemic or vagrant checks. Without regions,
        // it is kept unless its set-1 criteria contain an id in blockCriteria.
        if (blockCriteria.size > 0) {
            // Nothing is filtered when blockCriteria is empty, so onlyEndemicFlag has no effect
            // then.
            val filtered: ArrayList<SpecieItem> = ArrayList()
            for (i in allItems) {
                var onRemove = false
                if (regions.isNotEmpty()) {
                    val valuesList = ArrayList<Int>()
                    for (j in (i.criteria ?: HashMap())) { valuesList.addAll(j.value) }
                    // Each matching region reassigns onRemove, so the last one decides. Example:
                    // region 10 with vagrant 11, blockCriteria [11], not endemic-only: criteria
                    // {10, 11} end false and are dropped, while {10} ends true and is kept.
                    for (r in regions) {
                        if (r.regionCriteriaId !in blockCriteria) {
                            if (r.regionCriteriaId in valuesList) {
                                if (onlyEndemicFlag) {
                                    if (r.endemicCriteriaId !in valuesList) {
                                        continue
                                    }
                                } else {
                                    if (r.vagrantCriteriaId in blockCriteria && r.vagrantCriteriaId in valuesList) {
                                        onRemove = false
                                        continue
                                    }
                                }
                                onRemove = true
                            }
                        }
                    }
                } else {
                    onRemove = true
                    for (r in blockCriteria) {
                       // Only set 1 is checked; blocked ids in other sets do not remove the item.
                       if (i.criteria?.get(1)?.contains(r) == true) {
                           onRemove = false
                       }
                    }
                }
                if (onRemove) {
                    filtered.add(i)
                }
            }
            allItems = filtered
        }

        return allItems;
    }

    /**
     * Splits on | and pairs alternate parts as name then value, so "a|x|b|y" gives {a: x, b: y}.
     * An odd trailing part is dropped, an empty string gives an empty map, and a repeated name
     * keeps its last value.
     */
    private fun getMappedNames(namesList: String) : HashMap<String, String> {
        val names = HashMap<String, String>()
        var name: String? = null
        var value: String? = null
        for (i in namesList.split("|")) {
            if (name == null) {
                name = i
            } else {
                value = i
            }
            if (name != null && value != null) {
                names[name] = value
                name = null
                value = null
            }
        }
        return names
    }

    /**
     * Rows for one monograph and language arrive in content id order. A header row (header = 1)
     * becomes its own title entry. Other rows with pos below 10 start a new entry, and rows with
     * pos 10 or more are appended to the current entry's textValues. Example: pos 1 A, pos 12 B,
     * title T, pos 2 D give [A with [B], T, D with []].
     */
    fun getSpecieContent(specieItem: SpecieItem, language_id: Int): ArrayList<SpecieContentItem> {
        var newSpecieItemsList = ArrayList<SpecieContentItem>()

        var newSpecieContentItem: SpecieContentItem? = null

        var isTitle: Boolean
        var part: Int
        var sortPos: Double

        val query = "SELECT monographs_sections.monographs_sections_id, part, monographs_content.header, monographs_content.text, monographs_content.pos \n" +
                "    FROM monographs_content \n" +
                "    INNER JOIN monographs_sections \n" +
                "    ON monographs_sections.monographs_sections_id = monographs_content.monographs_sections_id \n" +
                "    WHERE monographs_sections.monographs_id = " + specieItem.id + " \n" +
                "    AND monographs_sections.language = $language_id \n" +
                "    AND monographs_content.language = $language_id \n" +
                "    ORDER BY monographs_content.id"

        val cursor: Cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {

            part = cursor.getInt(1)
            isTitle = cursor.getInt(2) == 1
            val text = cursor.getString(3)
            sortPos = cursor.getDouble(4)

            val doItemAsTopLevel = sortPos < 10

            if (isTitle) {
                // A title closes the pending entry first, so entries stay in row order.
                if (newSpecieContentItem != null) {
                    newSpecieItemsList.add(newSpecieContentItem)
                    newSpecieContentItem = null
                }
                newSpecieItemsList.add(SpecieContentItem( part, true,  text, null, sortPos ))
            } else {
                if (doItemAsTopLevel) {
                    if (newSpecieContentItem != null) {
                        newSpecieItemsList.add(newSpecieContentItem)
                    }
                    newSpecieContentItem = SpecieContentItem( part, false,  text, ArrayList(), sortPos )
                } else {
                    newSpecieContentItem!!.textValues!!.add(text)
                }
            }

        }

        if (newSpecieContentItem != null) {
            // Add last item
            newSpecieItemsList.add(newSpecieContentItem)
        }
        cursor.close()
        return newSpecieItemsList
    }

    /**
     * Passes the alt_id rows to getMultipleSpeciesData with an empty path, so only the id list and
     * blockCriteria filter. No alt rows give an empty result, and a repeated alt id still yields
     * its monograph once.
     */
    fun getSimilarSpecies(monoId: Int, blockCriteria: ArrayList<Int>  = ArrayList()): ArrayList<SpecieItem> {
        var toSpecificIds = ArrayList<Int>()
        val query = "SELECT alt_id from mono_alt where monograph_id = " + monoId
        val cursor: Cursor = db.rawQuery(query, null)
        while (cursor.moveToNext()) {
            toSpecificIds.add(cursor.getInt(0))
        }
        cursor.close()
        return getMultipleSpeciesData("", toSpecificIds, blockCriteria)
    }

    /**
     * By default vagrants are shown and endemics-only is off. Besides returning ids, it loads
     * regions if they are empty and sets onlyEndemicFlag; getMultipleSpeciesData reads both later.
     */
    fun getBlockedCriteria(context: Context): ArrayList<Int> {
        val removeIds = ArrayList<Int>()
        val prefsManager = PrefsManager(context)
        val blockVagrants: Boolean = !prefsManager.getBool("SPECIES_SHOW_VAGRANTS", true)
        val showEndemics: Boolean = prefsManager.getBool("SPECIES_SHOW_ENDEMICS", false)
        if (context.resources.getBoolean(R.bool.appHasRegions)) {
            if (regions.isEmpty()) {
                regions = RegionsManager.getRegionsInApp(context, db)
            }
            removeIds.addAll(RegionsManager.getBlockedRegionCriteriaIds(db, context, blockVagrants, showEndemics))
        } else {
            // Without regions, set-1 criteria named by the vagrant key are blocked when vagrants
            // are hidden. Those named by the regular key are blocked when endemics-only is on.
            val cursorCriteria: Cursor = db.rawQuery(
                    "SELECT criteria_id, name FROM criteria WHERE criteria_sets_id = 1", null)
            while (cursorCriteria.moveToNext()) {
                if (cursorCriteria.getString(1) == context.getString(R.string.vagrant_key) && blockVagrants) {
                    removeIds.add(cursorCriteria.getInt(0))
                }
                if (cursorCriteria.getString(1) == context.getString(R.string.regular_key) && showEndemics) {
                    removeIds.add(cursorCriteria.getInt(0))
                }
            }
            cursorCriteria.close()
        }

        onlyEndemicFlag = showEndemics
        return removeIds
    }

    fun getStatusData(context: Context, criteria: ArrayList<Int>, useRegions: Boolean = false) : ArrayList<String>  {
        val statusList = ArrayList<String>()

        if (useRegions) {

            // Read anew at each call, so that a region switched in the settings reaches the strips.
            regionsActivated = RegionsManager.getRegionsInApp(context, db, true)

            for (r in regionsActivated) {
                if (r.regionCriteriaId in criteria) {
                    // Vagrant is checked before endemic, so a region with both reports vagrant. An
                    // endemic hit returns at once and keeps labels already added for earlier
                    // regions.
                    when {
                        r.vagrantCriteriaId in criteria -> statusList.add(context.getString(R.string.vagrant_key))
                        r.endemicCriteriaId in criteria -> {
                            statusList.add(context.getString(R.string.endemic_key))
                            return statusList
                        }
                        else -> statusList.add(context.getString(R.string.regular_key))
                    }
                }
            }
        } else {

            // An empty criteria set leaves the cache empty, so the query runs again on each call.
            if (criteriaMappedNames.size == 0) {
                db.rawQuery("SELECT criteria_id, name FROM criteria WHERE criteria_sets_id = 1", null).let {
                    while (it.moveToNext()) {
                        criteriaMappedNames[it.getInt(0)] = it.getString(1)
                    }
                    it.close()
                }
            }

            // Labels follow the order of the input ids; ids not in set 1 are skipped.
            for (c in criteria) {
                if (criteriaMappedNames.containsKey(c)) {
                    statusList.add(criteriaMappedNames[c] ?: "")
                }
            }
        }

        return statusList
    }
}
