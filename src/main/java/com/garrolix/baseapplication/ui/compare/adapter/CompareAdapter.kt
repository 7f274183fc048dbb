/*
 * Binds each compared species to a card whose pager shows photos, maps, egg images or sound
 * tracks, depending on the compare mode. The constructor decides once, from item count, tablet
 * flag, mode and resource flags, whether cards use a tall layout based on screen height or a 4:3
 * box. onCreateViewHolder turns that choice into a ConstraintLayout dimension ratio.
 * onBindViewHolder fills the pager, reads sound comments from the shared database for the saved
 * language, colours the status strip and records the title view. Binding alone fills the
 * soundsAdapter list and the holderSubtitles map, so stopCurrentAudioTracks and
 * setTextAndCommentsEnabled only reach rows that have been bound.
 */
package com.garrolix.baseapplication.ui.compare.adapter

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.afollestad.viewpagerdots.DotsIndicator
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.compare.CompareFragment
import com.garrolix.baseapplication.ui.compare.CompareManager
import com.garrolix.baseapplication.ui.compare.OnCompareSelectionListener
import com.garrolix.baseapplication.ui.monograph.adapter.MonographImage
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.ParametersManager
import com.garrolix.baseapplication.util.PrefsManager

/**
 * The context must be an AppCompatActivity, because init and onCreateViewHolder cast it to read
 * display metrics. recyclerViewHeight is only read in the tall layout, and extraFilesetsWithIAP is
 * only checked for the "maps" key.
 */
class CompareAdapter(private val items: ArrayList<SpecieItem>, var mode: CompareFragment.CompareMode, var listener: OnCompareSelectionListener, var offlineMode: Boolean, var locale: String, val isTablet: Boolean,
        val context: Context,val sdf : SpecieDataFetcher, val extraFilesetsWithIAP: HashMap<String,Int> = HashMap(),val recyclerViewHeight : Int = 0) : RecyclerView.Adapter<CompareAdapter.ViewHolder>()
{
    /**
     * Height set in onCreateViewHolder and applied as the inflated card's minimum height.
     */
    var viewHeight = 0
    var titlesEnabled = true
    /**
     * Maps adapter positions to the title view last bound there. A recycled holder can be stored
     * under several positions, and setTextAndCommentsEnabled toggles every entry.
     */
    var holderSubtitles: HashMap<Int, TextView> = HashMap()
    var appHasPadImages = false
    var usePadImages = false
    var usingPlates = false
    var useTallDisplay = false
    /**
     * Row height chosen in init. onBindViewHolder derives the text margin from it.
     */
    var viewHeightPreBind = 0

    private var localizationManager: LocalizationManager
    private var parametersManager: ParametersManager
    /**
     * Holds every sound adapter that is still live so stopCurrentAudioTracks can release their
     * players. A rebind removes the holder's old adapter from this list.
     */
    private var soundsAdapter: ArrayList<CompareSoundsAdapter> = ArrayList()
    private var appUsesIrregulars = false
    private var appUsesEndemics = false
    private lateinit var db: SQLiteDatabase

    private var prefsManager: PrefsManager
    /**
     * Language id used in the file_comments query for sound comments.
     */
    private var languageID: Int


    init {
        localizationManager = LocalizationManager(context)
        parametersManager = ParametersManager(context)
        titlesEnabled = true
        holderSubtitles = HashMap<Int, TextView>()
        appUsesIrregulars = context.resources.getBoolean(R.bool.appHasIrregulars)
        appUsesEndemics = context.resources.getBoolean(R.bool.appHasEndemics)
        val applicationContext = context.applicationContext
        db = DatabaseSingleton.getInstance(applicationContext)

        prefsManager = PrefsManager(context)
        languageID = prefsManager.getInt("PREF_CURRENT_LOCALE_ID")

        // Screen size is read once here, so the layout choices below do not follow later rotation
        // or changes in item count.
        val metrics = DisplayMetrics()
        (context as AppCompatActivity).windowManager.defaultDisplay.getMetrics(metrics)

        // Rows are half the screen wide when there are more than two items, otherwise full width.
        val widthFactor = when{
            items.size > 2 -> 2
            else -> 1
        }

        usingPlates = (context as AppCompatActivity).resources.getBoolean(R.bool.appUsesPlates)
        appHasPadImages = (context as AppCompatActivity).resources.getBoolean(R.bool.appHasPadImages)
        // The first matching branch wins, so pad images and the tall layout never apply together.
        // The pad-image branch leaves viewHeightPreBind and useTallDisplay at their defaults.
        if (usingPlates && items.size < 3 && appHasPadImages && !isTablet && this.mode == CompareFragment.CompareMode.PHOTOS)
            usePadImages = true
        else if (usingPlates && items.size > 2 && items.size < 5 && !isTablet && this.mode == CompareFragment.CompareMode.MAPS && extraFilesetsWithIAP.containsKey("maps") && (context as AppCompatActivity).resources.getBoolean(R.bool.compare_maps_tall_display)) {
            viewHeightPreBind = metrics.heightPixels / 2
            useTallDisplay = true
        }
        else if (usingPlates && items.size > 2 && items.size < 5 && !isTablet && this.mode == CompareFragment.CompareMode.PHOTOS) {
            viewHeightPreBind = metrics.heightPixels / 2
            useTallDisplay = true
        }
        else if (usingPlates && items.size > 4 && items.size < 7 && !isTablet && this.mode == CompareFragment.CompareMode.MAPS && (extraFilesetsWithIAP.containsKey("maps") || (context as AppCompatActivity).resources.getBoolean(R.bool.compare_maps_tall_display))) {
            viewHeightPreBind = metrics.heightPixels / 3
            useTallDisplay = true
        }
        else if (usingPlates && items.size > 4 && items.size < 7 && !isTablet && this.mode == CompareFragment.CompareMode.PHOTOS) {
            viewHeightPreBind = metrics.heightPixels / 3
            useTallDisplay = true
        } else {
            useTallDisplay = false
            viewHeightPreBind = (metrics.widthPixels/widthFactor) * 3/4
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_compare, parent, false)
        val metrics = DisplayMetrics()
        (context as AppCompatActivity).windowManager.defaultDisplay.getMetrics(metrics)
        // This is replaced by the computed height when the tall layout is used.
        viewHeight = view.width * 3 / 4
        val layoutParams: ConstraintLayout.LayoutParams

        if (useTallDisplay) {
            // Splits the available height into rows: 3–4 items give 2 rows and 5–6 give 3.
            var heightFactor : Int = when{
                3 <= items.size && items.size < 5 -> 2
                5 <= items.size && items.size < 7 -> 3
                else -> 1
            }

            // The separator allowance grows with the square of the factor. With factor 2 it is
            // 3·2·2 = 12 dp, which is 36 px at 480 dpi.
            val itemSeperatorHeightPx = convertDpToPixel(3 * heightFactor * heightFactor.toFloat())

            val horizontalMargin  = convertDpToPixel(3.0f * 2)

            // Example at 480 dpi on a 1080 px screen: 540 − 18 = 522.0 px.
            val horizontalWidthPx = metrics.widthPixels / 2 - horizontalMargin

            //Height of the recycler view, allocated from our parent view, minus the height of the title needed for the actual layout object
            val verticalHeightPixels =  ((recyclerViewHeight-convertDpToPixel(60.0f).toInt()-itemSeperatorHeightPx)/heightFactor)


            layoutParams = view.findViewById<RelativeLayout>(R.id.rl_compare_view).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = "$horizontalWidthPx:$verticalHeightPixels"
            viewHeight = verticalHeightPixels.toInt()

        } else {
            layoutParams = view.findViewById<RelativeLayout>(R.id.rl_compare_view).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = "4:3"
        }

        view.minimumHeight = viewHeight
        return ViewHolder(view)
    }

    /**
     * Reads the platform's status_bar_height dimension and returns 0 when the resource id is not
     * found.
     */
    fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Same lookup as getStatusBarHeight, but for navigation_bar_height.
     */
    fun getNavigationBarHeight(): Int {
        var result = 0
        val resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Scales by densityDpi/160. At 480 dpi, 6 dp becomes 18 px.
     */
    private fun convertDpToPixel(dp: Float): Float {
        return dp * (context.getResources().getDisplayMetrics().densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * Tablets: 3–4 items give 2, 5–9 give 3 and 10–16 give 4. Phones: 1–2 give 2 and 3–8 give 4.
     * Every other count gives 1.
     */
    private fun getHeightFactor(): Int {
        if (isTablet) {
            if (3 <= items.size && items.size < 5)
                return 2
            else if (5 <= items.size && items.size < 10)
                return 3
            else if (10 <= items.size && items.size < 17)
                return 4
        } else {
            if (1 <= items.size && items.size < 3)
                return 2
            else if (3 <= items.size && items.size < 9)
                return 4
        }
        return 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = items[position]


        // Removal goes through CompareManager and the listener. This method does not change items
        // itself.
        holder.remove.setOnClickListener {
            CompareManager.removeSpecieFromCompareList(item)
            CompareManager.resetFlag = true
            listener.onCompareSpecieRemoved()
        }

        // Example: a preset height of 810 puts the details 730 px down. In sounds mode this
        // becomes 810/2 + 10 = 415.
        var textMargin: Int = viewHeightPreBind - 80

        // The tint is reset to white on every bind because a recycled holder may keep the
        // highlighted tint from a plates row.
        holder.dots.setDotTint(context.getColor(R.color.white))
        // A recycled holder may still show the label of an item without content.
        holder.noResultsTitle.visibility = View.GONE
        if (mode == CompareFragment.CompareMode.SOUNDS) {
            textMargin = viewHeightPreBind/2 + 10
            val tracks = item.getAudioTracks(context)
            if (tracks.size == 0) {
                holder.noResultsTitle.visibility = View.VISIBLE
                holder.noResultsTitle.text = localizationManager.getLocalizedWord("NO_SOUND") ?: ""


            }
            // Each bind makes a new sound adapter for this holder and drops the holder's previous
            // one. stopCurrentAudioTracks depends on every live adapter staying in this list.
            (holder.viewPager.adapter as? CompareSoundsAdapter)?.let {
                it.destroyMediaPlayers()
                soundsAdapter.remove(it)
            }
            // A fresh adapter per bind means each track's comment is queried again every time the
            // row binds.
            val trackAdapter = CompareSoundsAdapter(context, offlineMode)
            soundsAdapter.add(trackAdapter)
            for (track in tracks)
            {
                // Only the first matching comment row is used. A track with no row keeps its
                // current comment.
                val cursor = db.rawQuery("SELECT comment FROM file_comments WHERE file_id = ${track.fileId} AND languages_id = $languageID", null)
                if(cursor.moveToNext())
                {
                    val comment = cursor.getString(0)
                    track.comment = comment
                }
                cursor.close()
            }
            trackAdapter.setTracks(tracks)

            holder.viewPager.adapter = trackAdapter
            // Dot visibility is not changed in sounds mode, so it keeps whatever a previous image
            // bind set.
            holder.dots.attachViewPager(holder.viewPager)
        } else {
            val images = item.images

            val urls = ArrayList<MonographImage>()
            var noResultsText = ""

            if (usingPlates && mode !=CompareFragment.CompareMode.EGGS)
                holder.dots.setDotTint(context.getColor(R.color.pagination_tint_highlighted))

            when (mode) {
                CompareFragment.CompareMode.PHOTOS -> {
                    for (img in images) {
                        var image = img
                        // Example: with the French UI locale in the tall layout, "a.jpg" becomes
                        // "a-FR.jpg". Pad images cannot also apply, because init never sets both
                        // flags.
                        if (context.resources.getBoolean(R.bool.appUsesPlatesWithDifferentLanguages) && useTallDisplay) {
                            val sLanguage = prefsManager.getString("PREF_CURRENT_UI_LOCALE")
                            if (sLanguage == "fr")
                                image = image.replace(".jpg", "-FR.jpg")
                        }
                        // replace swaps every ".jpg" occurrence in the name, not only the
                        // extension.
                        image = if (usePadImages) image.replace(".jpg", "-iPad.jpg") else image
                        urls.add(MonographImage(image, ""))
                    }
                    noResultsText = localizationManager.getLocalizedWord("NO_IMAGE") ?: ""
                }
                CompareFragment.CompareMode.MAPS -> {
                    //Extra maps are listed before the map region maps
                    if (extraFilesetsWithIAP.containsKey("maps")) {
                        // 999 is only the fallback when the map lookup yields null.
                        val iap= extraFilesetsWithIAP["maps"] ?: 999
                        for (extramap in item.getExtraContentFiles(context, iap)) {
                            val extraMapName = item.getMapName(extramap.filename, prefsManager,parametersManager,context)
                            urls.add(MonographImage(extraMapName, ""))
                        } }
                    for (map in item.getMaps(context)){
                        val mapName = item.getMapName(map.filename,prefsManager,parametersManager,context)
                        urls.add(MonographImage(mapName, ""))
                    }
                    noResultsText = localizationManager.getLocalizedWord("NO_MAP") ?: ""
                }
                CompareFragment.CompareMode.EGGS -> {
                    for (egg in item.getEggs(context)) {
                        urls.add(MonographImage(egg.filename, ""))
                    }
                    noResultsText = localizationManager.getLocalizedWord("NO_EGG_IMAGE") ?: ""
                }
                else -> {
                }
            }
            // The label set here stays visible until the next bind resets it at the top.
            if (urls.size == 0) {
                holder.noResultsTitle.visibility = View.VISIBLE
                holder.noResultsTitle.text = noResultsText
            }

            val imageAdapter = CompareImageAdapter(context, listener, offlineMode)

            // The extended view needs more than two items in PHOTOS mode and is turned off for the
            // tall layout.
            var enableExtendedCompareView  = if (items.size > 2 && mode == CompareFragment.CompareMode.PHOTOS  ) true else false

            //The tall display does not use the extended compare view
            if (enableExtendedCompareView && useTallDisplay)
                enableExtendedCompareView = false

            imageAdapter.setImages(urls, enableExtendedCompareView)
            holder.viewPager.adapter = imageAdapter
            holder.dots.attachViewPager(holder.viewPager)
            // With 0 or 1 page there is nothing to swipe, so the dots are hidden.
            if (urls.size < 2)
                holder.dots.visibility = View.GONE
            else
                holder.dots.visibility = View.VISIBLE
        }

        // Layouts that do not use plates place the details block at a fixed top margin below the
        // pager.
        if (!context.resources.getBoolean(R.bool.appUsesPlates)) {
            val relLayParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            relLayParams.setMargins(0, textMargin, 0, 0)
            holder.detailsView.layoutParams = relLayParams
        }

        var isIrreg = false

        // The strip stays hidden unless the app uses irregulars or endemics.
        holder.status.visibility = View.GONE
        if (appUsesIrregulars) {
            holder.status.visibility = View.VISIBLE
            holder.status.setBackgroundColor(context.getColor(R.color.monograph_regular_color))

            // Only a species that is both non-regular and vagrant gets the vagrant colour and is
            // marked irregular.
            if (!item.isRegular(context,sdf)) {
               if (item.isVagrant(context,sdf)) {
                    holder.status.setBackgroundColor(context.getColor(R.color.monograph_vagrant_color))
                    isIrreg = true
                }
            }

        }
        if (appUsesEndemics) {
            holder.status.visibility = View.VISIBLE

                // Endemic colour overrides vagrant. Otherwise an irregular species keeps its
                // vagrant colour and the rest get the regular colour.
                if (item.isEndemic(context,sdf)) {
                    holder.status.setBackgroundColor(context.getColor(R.color.monograph_endemic_color))
                } else if (!isIrreg) {
                    holder.status.setBackgroundColor(context.getColor(R.color.monograph_regular_color))
                }
        }

        // The title is null when names is null or has no entry for locale.
        holder.title.text = item.names?.get(locale)
        // Visibility follows CompareFragment.titlesEnabled, not this adapter's titlesEnabled
        // field.
        holder.title.visibility = if (!CompareFragment.titlesEnabled) View.GONE else View.VISIBLE

        holderSubtitles[position] = holder.title

    }

    /**
     * Only changes title views already recorded by binding. Any exception thrown by a view is
     * swallowed so the loop continues.
     */
    fun setTextAndCommentsEnabled(enabled: Boolean) {
        titlesEnabled = enabled
        for (key in holderSubtitles.keys) {
            try {
                if (holderSubtitles.containsKey(key)) {
                    holderSubtitles[key]?.visibility = if (titlesEnabled) View.VISIBLE else View.GONE
                }
            } catch (ignored: Exception) {
            }

        }
    }

    /**
     * Releases the players of every sound adapter still in the list, including those of rows that
     * are off-screen but not yet rebound.
     */
    fun stopCurrentAudioTracks() {
        for (trackAdapter in soundsAdapter) {
            trackAdapter.destroyMediaPlayers()
        }
    }

    /**
     * The layout decisions in init were based on the count at construction time.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up the card's child views once so that each bind can reuse them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val viewPager: ViewPager = view.findViewById(R.id.viewPager)
        val dots: DotsIndicator = view.findViewById(R.id.dots)

        val remove: ImageButton = view.findViewById(R.id.remove_specie)
        val status: LinearLayout = view.findViewById(R.id.status_view)

        val noResultsTitle: TextView = view.findViewById(R.id.tv_no_results)

        var detailsView: LinearLayout = view.findViewById(R.id.details_view)
        var relativeLayout: RelativeLayout = view.findViewById(R.id.rl_compare_view)

    }
}
