/*
 * Holds one species record that can be passed between Android components as a Parcelable, plus
 * helpers that look up its media files, 3D models and status labels. Media rows for every file set
 * are loaded in one query on the first media request, cached in specieMediaItems, and then
 * filtered by file set on each call. Status labels are fetched through SpecieDataFetcher on the
 * first status check and cached in statusData. getMapName chooses a map file name by screen
 * orientation and UI locale. writeToParcel and CREATOR must keep the same field order and 0/1 null
 * flags.
 */
package com.garrolix.baseapplication.data.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.util.ParametersManager
import com.garrolix.baseapplication.util.PrefsManager

data class SpecieItem (
    val id: Int,
    val path: String,
    val names: HashMap<String, String>? = null,
    val images: ArrayList<String>,
    var criteria: HashMap<Int, ArrayList<Int>>? = null,
    var score: Float? = 0.0f
): Parcelable {
    /**
     * Cache of media rows across all file sets, filled by the first getMediaFactoryMethod call and
     * never refreshed; it is not parceled, so a copy rebuilt from a Parcel queries again.
     */
    var specieMediaItems  = ArrayList<SpeciesMediaItem>()
    /**
     * Status label cache, where an empty list means not loaded yet; a species whose lookup returns
     * no labels is therefore queried again on every check.
     */
    var statusData  = ArrayList<String>()

    /**
     * Throws NullPointerException when names is null or has no "la" entry.
     */
    override fun toString() = names!!["la"]!!

    /**
     * isVagrant, isEndemic and isRegular share one cached lookup and differ only in the string
     * resource they search for.
     */
    fun isVagrant(context: Context, sdf: SpecieDataFetcher): Boolean {
        getStatusData(context, sdf)
        return statusData.contains(context.getString(R.string.vagrant_key))
    }

    fun isEndemic(context: Context, sdf: SpecieDataFetcher): Boolean {
        getStatusData(context, sdf)
        return statusData.contains(context.getString(R.string.endemic_key))
    }

    fun isRegular(context: Context, sdf: SpecieDataFetcher): Boolean {
        getStatusData(context, sdf)
        return statusData.contains(context.getString(R.string.regular_key))
    }

    private fun getStatusData(context: Context, sdf: SpecieDataFetcher) {
        if (statusData.size > 0) return
        statusData =
            // with regions, the criteria of every level are combined; otherwise only level 1 is used
            if (context.resources.getBoolean(R.bool.appHasRegions)) {
                // Level lists are appended in map iteration order, e.g. {1:[3,4], 2:[7]} gives
                // [3,4,7] or [7,3,4].
                val flatList = arrayListOf<Int>()
                criteria?.entries?.forEach {
                    flatList.addAll(it.value)
                }
                sdf.getStatusData(context, flatList, true)
            } else {
                // A null criteria map or a missing level 1 passes an empty list instead of
                // skipping the call.
                sdf.getStatusData(context, criteria?.get(1) ?: arrayListOf())
            }
    }

    /**
     * The fileset value is used as given and filtered against the same cache as the named getters.
     */
    fun getExtraContentFiles(context: Context, fileset: Int): ArrayList<SpeciesMediaItem> {
        return getMediaFactoryMethod(context, fileset)
    }

    fun getARModels(context: Context): ArrayList<ARModelItem> {
        val modelList = arrayListOf<ARModelItem>()
        // Not cached: each call runs a new query and returns a new list.
        DatabaseSingleton.getInstance(context.applicationContext)
            .rawQuery("SELECT monographs_id, name, prefix, rotation, distance_factor FROM models_3d WHERE monographs_id == $id", null).let {
                while (it.moveToNext()) {
                    // Columns are read by position, so they must stay in the same order as the
                    // SELECT list.
                    val monographsId = it.getInt(0)
                    val name = it.getString(1)
                    val prefix = it.getString(2)
                    val rotation = it.getDouble(3)
                    val distanceFactor = it.getDouble(4)
                    modelList.add(
                        ARModelItem(
                            monographsId,
                            name,
                            prefix,
                            rotation,
                            distanceFactor
                        )
                    )
                }
                it.close()
            }
        return modelList
    }

    fun getMaps(context: Context): ArrayList<SpeciesMediaItem> {
        return getMediaFactoryMethod(context, context.resources.getInteger(R.integer.fileset_maps))
    }

    fun getSecondaryMaps(context: Context): ArrayList<SpeciesMediaItem> {
        return getMediaFactoryMethod(context, context.resources.getInteger(R.integer.fileset_maps_secondary))
    }

    fun getEggs(context: Context): ArrayList<SpeciesMediaItem> {
        return getMediaFactoryMethod(context, context.resources.getInteger(R.integer.fileset_eggs))
    }

    fun getAudioTracks(context: Context): ArrayList<SpeciesMediaItem> {
        return getMediaFactoryMethod(context, context.resources.getInteger(R.integer.fileset_audio))
    }

    fun getVideo(context: Context): ArrayList<SpeciesMediaItem> {
        return getMediaFactoryMethod(context, context.resources.getInteger(R.integer.fileset_videos))
    }

    fun getMapName(mapName: String, prefsManager: PrefsManager, parametersManager: ParametersManager, context: Context): String {
        val dataFetcher = OfflineDataFetcher(context)

        val currentUILocale = prefsManager.getString("PREF_CURRENT_UI_LOCALE")
        // A missing Resources object counts as a phone, and standard names are then still checked.
        val isTablet = context.resources?.getBoolean(R.bool.isTablet) ?: false
        // If true, no file with the plain map name is looked for
        val ignoreStandardMapNames = context.resources?.getBoolean(R.bool.ignoreStandardMapNames) ?: false

        // Tablets always look for landscape maps and phones for portrait maps.
        val mapOrientation = if (isTablet) "_landscape" else "_portrait"
        // For mapName "range" and locale "es" on a phone, these are "map_portrait_range",
        // "map_es_range" and "map_portrait_es_range".
        val mapFileName = "map$mapOrientation" + "_$mapName"
        val localeMapName = "map_${currentUILocale}_$mapName"
        val localizedMapName = "map$mapOrientation" + "_${currentUILocale}_$mapName"

        // Combine the checks into a bit mask to make the decision easy to read
        val localeDependentVersionExists = dataFetcher.fileExists(localeMapName)
        val orientationVersionExists = dataFetcher.fileExists(mapFileName)
        val localeAndOrientationVersionExists = dataFetcher.fileExists(localizedMapName)
        // When standard names are ignored, bit 0 of the decision value is always clear.
        val standardVersionExists = if (ignoreStandardMapNames) false else dataFetcher.fileExists(mapName)
        val localizeMapsParam = parametersManager.getBoolParameter("LocalizeMaps")

        // Bit 3 is the LocalizeMaps parameter, bit 2 is any oriented file, bit 1 is any locale
        // file and bit 0 is the plain file; values range from 0x00 to 0x0f.
        val decisionValue =
            (if (localizeMapsParam) (1 shl 3) else 0) or
                    (if (localeAndOrientationVersionExists || orientationVersionExists) (1 shl 2) else 0) or
                    (if (localeAndOrientationVersionExists || localeDependentVersionExists) (1 shl 1) else 0) or
                    (if (standardVersionExists) 1 else 0)


        // Bit 0 never changes the result. Without LocalizeMaps, only 0x04 and 0x05 give the
        // oriented name. For example, LocalizeMaps with only "map_es_range" present gives 8|2 =
        // 0x0a, which returns "map_es_range".
        val result =
            when (decisionValue.toByte()) {
                (0x04).toByte(), (0x05).toByte() ->  mapFileName

                (0x08).toByte(), (0x09).toByte(), // localizeMapsParam is set but there are no localized or oriented file matches
                (0x00).toByte(), (0x01).toByte(),
                (0x02).toByte(), (0x03).toByte(),
                (0x06).toByte(), (0x07).toByte() -> mapName

                (0x0a).toByte(), (0x0b).toByte() -> localeMapName

                (0x0c).toByte(), (0x0d).toByte() -> mapFileName

                (0x0e).toByte(), (0x0f).toByte() -> localizedMapName

                else -> mapName
            }
        return result
    }

    private fun getMediaFactoryMethod(context: Context, fileset: Int): ArrayList<SpeciesMediaItem> {
        if (specieMediaItems.isEmpty()) {
            // One query loads the rows of all file sets for this species, so each later getter
            // call only filters in memory.
            val query = "SELECT mono_to_files.file_set, files.file_id, files.file_name FROM files LEFT JOIN mono_to_files ON files.file_id = mono_to_files.file_id WHERE mono_to_files.mono_id == $id"
            DatabaseSingleton.getInstance(context.applicationContext).rawQuery(query, null).let { cursor ->
                while (cursor.moveToNext()) {
                    val fs = cursor.getInt(0)
                    // Inside the loop, id is the file id and shadows the species id; the comment
                    // field is left empty.
                    val id = cursor.getInt(1)
                    val filename = cursor.getString(2)
                    specieMediaItems.add(SpeciesMediaItem(filename, "", fs, id))
                }
                cursor.close()
            }
        }
        // Returns a new list, so callers can change it without changing the cache, but the items
        // are the same mutable objects. If no row has this file set, the list is empty.
        return ArrayList(specieMediaItems.filter { it.fileSet == fileset })
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Only constructor fields are compared, less the score that results add up; cached media
     * items and status data are ignored, in step with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpecieItem) return false

        if (id != other.id) return false
        if (path != other.path) return false
        if (names != other.names) return false
        if (images != other.images) return false
        if (criteria != other.criteria) return false

        return true
    }


    /**
     * Write order: id, path, names flag then count and key/value pairs, images, criteria flag then
     * count and for each level its key, size and values, then score flag and value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(id)
        writeString(path)
        if (names == null)
            writeInt(0)
        else {
            writeInt(1)
            writeInt(names.size)
            names.forEach {
                writeString(it.key)
                writeString(it.value)
            }
        }
        writeStringList(images)
        if (criteria == null)
            writeInt(0)
        else {
            writeInt(1)
            writeInt(criteria!!.size)
            criteria!!.forEach { levelMap ->
                writeInt(levelMap.key)
                writeInt(levelMap.value.size)
                levelMap.value.forEach {
                    writeInt(it)
                }
            }
        }
        // A null score writes only the 0 flag, so the reader must not read a float after it.
        if (score == null)
            writeInt(0)
        else {
            writeInt(1)
            writeFloat(score!!)
        }

    }

    /**
     * Uses the same fields as equals and leaves out score, so items that differ only in score get
     * the same hash.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + path.hashCode()
        result = 31 * result + (names?.hashCode() ?: 0)
        result = 31 * result + images.hashCode()
        result = 31 * result + (criteria?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<SpecieItem> {

            override fun createFromParcel(parcel: Parcel): SpecieItem = with(parcel) {
                val rId = readInt()
                // Path is written as a non-null String, so the read value is asserted non-null.
                val rPath = readString()!!

                var rNamesIsNull = true
                val rNames =
                    if (readInt() == 0)
                        null
                    else {
                        rNamesIsNull = false
                        val _rNames = hashMapOf<String, String>()
                        var size = readInt()
                        repeat(size) {
                            _rNames[readString()!!] = readString()!!
                        }
                        _rNames
                    }

                // Reads back the list written by writeStringList.
                val rImages = createStringArrayList()

                val rCriteria =
                    if (readInt() == 0)
                        null
                    else {
                        val _rCriteria = hashMapOf<Int, ArrayList<Int>>()
                        repeat(readInt()) {
                            val index = readInt()
                            val size = readInt()
                            val intList = arrayListOf<Int>()
                            repeat(size) {
                                intList.add(readInt())
                            }
                            _rCriteria[index] = intList
                        }
                        _rCriteria
                    }

                // A missing score is rebuilt as null, not as the constructor default 0.0f.
                val rScore = if (readInt() == 0) null else readFloat()

                SpecieItem(
                    rId, rPath,
                    if (rNamesIsNull) null else rNames,
                    rImages!!,
                    rCriteria,
                    rScore
                )
            }

            // Required by Parcelable.Creator for creating arrays of this type.
            override fun newArray(size: Int) = arrayOfNulls<SpecieItem>(size)
        }
    }
}
