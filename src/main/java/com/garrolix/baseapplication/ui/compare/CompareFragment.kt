/*
 * Shows the species held in CompareManager side by side, as a grid of CompareAdapter cells or, on
 * tablets with fewer than three species, as two nested monograph fragments. onCreateView binds the
 * views and click actions. onViewCreated builds the helpers, loads the compared list and fills the
 * mode toggles from the project's features, then builds the grid only after the first layout, so
 * the adapter gets the measured recycler height. When the app sells in-app products, purchase
 * state decides which filesets go to the adapter and which modes open the store instead. Mode
 * changes, removals and external calls to updateRecyclerView each rebuild the adapter from
 * scratch.
 */
package com.garrolix.baseapplication.ui.compare

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.InAppProductsFetcher
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.InAppProductItem
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.compare.adapter.CompareAdapter
import com.garrolix.baseapplication.ui.compare.adapter.CompareToggleAdapter
import com.garrolix.baseapplication.ui.imagezoom.ImageZoomActivity
import com.garrolix.baseapplication.ui.monograph.MonographActivityFragment
import com.garrolix.baseapplication.ui.monograph.adapter.MonographImage
import com.garrolix.baseapplication.ui.products.InAppProductsActivity
import com.garrolix.baseapplication.util.InAppProductManager
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.ParametersManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.AutoResizeTextView

/**
 * Acts as the selection listener for the grid adapter and the toggle listener for the mode strip,
 * so clicks, removals and mode switches from either adapter come back here and end in
 * setCompareAdapter.
 */
class CompareFragment : Fragment(), OnCompareSelectionListener, OnCompareToggleListener {
    private var mView: View? = null
    private lateinit var compareRecyclerView: RecyclerView
    private lateinit var toggleRecyclerView: RecyclerView
    private lateinit var toggleAdapter: CompareToggleAdapter
    private lateinit var compareAdapter: CompareAdapter
    /**
     * Read from the isTablet resource in onViewCreated; on tablets the expand button toggles full
     * screen instead of closing the activity.
     */
    private var isTablet: Boolean = false
    private lateinit var leftView: LinearLayout
    private lateinit var rightView: LinearLayout
    private var viewToggleListener: OnCompareViewChangedListener? = null
    /**
     * Flipped on each tablet expand click and passed to viewToggleListener; it is not read
     * anywhere else here.
     */
    private var viewIsFullScreen = false

    /**
     * Mode the grid is built for; it only changes in onCompareModeChanged, and only when that mode
     * is not blocked.
     */
    private var compareMode: CompareMode = CompareMode.PHOTOS
    /**
     * Order of insertion is the order of the toggle strip: PHOTOS first, then SOUNDS, MAPS and
     * EGGS as the features allow.
     */
    private val compareModesAvailable: ArrayList<CompareMode> = ArrayList<CompareMode>()
    private val compareModeTitles: HashMap<CompareMode, String> = HashMap<CompareMode, String>()
    private lateinit var toggleText: TextView
    private lateinit var toggleBox: LinearLayout
    private lateinit var speciesDataFetcher: SpecieDataFetcher

    private lateinit var localizationManager: LocalizationManager
    private lateinit var parametersManager: ParametersManager
    private lateinit var prefsManager: PrefsManager

    companion object {
        /**
         * Shared by every instance and reset to true on each onViewCreated, so a new screen always
         * starts with titles shown.
         */
        var titlesEnabled: Boolean = true;
    }

    /**
     * Stays 0 until the first global layout, because only then does the recycler have a measured
     * height.
     */
    private var recyclerViewHeight: Int = 0

    private lateinit var inAppProductManager: InAppProductManager
    private var appHasInAppProducts: Boolean = false
    private var appHasExtraMaps: Boolean = false
    private lateinit var inAppProductsFetcher: InAppProductsFetcher
    private var inAppFileIds: HashMap<Int, Int> = HashMap()

    /**
     * Both start true, so nothing is gated until onResume reassigns them, which it does only when
     * the app has in-app products.
     */
    private var canViewEggs: Boolean = true
    private var canViewAudio: Boolean = true

    /**
     * Maps an app section such as "maps" to the fileset number it unlocks; CompareAdapter receives
     * this map.
     */
    private val extraFilesetsWithIAP = HashMap<String,Int>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isTablet = context?.resources?.getBoolean(R.bool.isTablet) ?: false

        val speciesDatabase: SQLiteDatabase = DatabaseSingleton.getInstance(requireContext().applicationContext)
        speciesDataFetcher = SpecieDataFetcher(speciesDatabase)

        localizationManager = LocalizationManager(requireContext())
        parametersManager = ParametersManager(requireContext())
        prefsManager = PrefsManager(requireContext())

        titlesEnabled = true

        // The compared list must be loaded before the first adapter build, since every later step
        // reads CompareManager.speciesCompared.
        CompareManager.loadSpeciesCompared(requireContext().applicationContext)

        // Needs localizationManager and parametersManager from just above and toggleRecyclerView
        // from onCreateView, so it cannot move earlier.
        setToggleSwitches()

        view.findViewById<RecyclerView>(R.id.compare_recycler).let { recyclerView ->
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener unregisters itself on its first call, then stores the recycler
                    // height and builds the adapter. That callback runs on a later layout pass, so
                    // the in-app block below has already filled extraFilesetsWithIAP by then.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    recyclerViewHeight = view.findViewById<RecyclerView>(R.id.compare_recycler).height
                    setCompareAdapter()
                }
            })
        }


        inAppProductsFetcher = InAppProductsFetcher(speciesDatabase)

        if (requireContext().resources.getBoolean(R.bool.appHasInAppProducts)) {
            // The secondary-options preference decides which product list is fetched and handed to
            // InAppProductManager.
            val offerSecondaryFlag = prefsManager.getBool("IAP_SECONDARY_OPTIONS_FLAG",false)
            val inAppProducts: ArrayList<InAppProductItem> = inAppProductsFetcher.getInAppProducts(offerSecondaryFlag)
            inAppProductManager = InAppProductManager(requireContext(), inAppProducts)

            inAppFileIds = inAppProductsFetcher.getInAppFileIds()

            appHasInAppProducts = true
            appHasExtraMaps = requireContext().resources.getBoolean(R.bool.appHasExtraMultipleMapsPerSpecies)

            // Without in-app files, only the secondary map set can be unlocked, and only when
            // canViewFile("maps") returns true as its first value.
            if(!requireContext().resources.getBoolean(R.bool.appHasInAppFiles)){
                val secondaryMapsFlag =  inAppProductManager.canViewFile("maps").first
                if(secondaryMapsFlag){
                    extraFilesetsWithIAP["maps"] = requireContext().resources.getInteger(R.integer.fileset_maps_secondary)
                }
            }
            else{
                // Otherwise each product that carries a fileset is matched against the owned
                // products. One owned product with the "total_package" section unlocks every
                // fileset product, and break stops at the first match. Two products with the same
                // app_section leave the later one's fileset in the map.
                for(product in inAppProducts) {
                    if(product.file_set > 0){
                        for(ownedProduct in inAppProductManager.ownedProducts) {
                            if(product.id == ownedProduct.id || ownedProduct.app_section.equals("total_package")){
                                extraFilesetsWithIAP[product.app_section] = product.file_set
                                break
                            }
                        }
                    }
                }
            }
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // All view lookups happen here, before onViewCreated, because setToggleSwitches and
        // setCompareAdapter use these lateinit views.
        mView = inflater.inflate(R.layout.fragment_compare, container, false)
        compareRecyclerView = mView!!.findViewById(R.id.compare_recycler)
        toggleRecyclerView = mView!!.findViewById(R.id.toggle_recycler)
        toggleBox = mView!!.findViewById(R.id.toggle_box)
        toggleText = mView!!.findViewById<AutoResizeTextView>(R.id.toggle_text)

        leftView = mView!!.findViewById(R.id.left_box)
        rightView = mView!!.findViewById(R.id.right_box)

        // toggleBox is assigned just above; setActions attaches its listener to it.
        setActions(mView!!)

        return mView!!
    }

    override fun onResume() {
        super.onResume()

        // inAppProductManager is only initialized when appHasInAppProducts is true, so this guard
        // keeps the lateinit from being read unset.
        if(appHasInAppProducts){
            canViewEggs = shouldBlockSection("eggs")
            canViewAudio = shouldBlockSection("sounds")
        }
    }

    private fun setActions(view: View) {

        // On a phone this button closes the screen, so audio is stopped first; otherwise it could
        // keep playing after the activity finishes.
        view.findViewById<ImageButton>(R.id.compare_expand).setOnClickListener {
            if (isTablet) {
                viewIsFullScreen = !viewIsFullScreen
                viewToggleListener?.onCompareViewToggled(viewIsFullScreen)
            } else {
                // Stop any playing audio
                compareAdapter.stopCurrentAudioTracks()
                activity?.finish()
            }
        }

        // findViewById on a view returns the view itself when the id matches, so this listener
        // sits on toggleBox.
        toggleBox.findViewById<LinearLayout>(R.id.toggle_box).setOnClickListener {
            titlesEnabled = !titlesEnabled

            if (!isTablet) {
                // Text toggling only applies to the phone layout
                compareAdapter.setTextAndCommentsEnabled(titlesEnabled)
            }

            // The inverted colors mark the enabled state; titlesEnabled=true gives the invert
            // background and text colors.
            toggleBox.setBackgroundColor(requireContext().getColor(if (titlesEnabled) R.color.compare_toggle_invert_color else R.color.compare_toggle_color))
            toggleText.setTextColor(requireContext().getColor(if (titlesEnabled) R.color.compare_toggle_text_invert_color else R.color.compare_toggle_text_color))
        }

    }

    /**
     * Setup toggles based on what views are supported, gather titles, and set up the toggle list
     */

    private fun setToggleSwitches() {
        // The !! throws if a localized word is missing, so all four keys must exist in the
        // localization data.
        compareModeTitles[CompareMode.PHOTOS] = localizationManager.getLocalizedWord("PHOTO")!!
        compareModeTitles[CompareMode.SOUNDS] = localizationManager.getLocalizedWord("CALL")!!
        compareModeTitles[CompareMode.MAPS] = localizationManager.getLocalizedWord("MAP")!!
        compareModeTitles[CompareMode.EGGS] = localizationManager.getLocalizedWord("EGGS")!!

        // These are the features declared by the project -- we are not checking for downloaded content
        val features: String? = parametersManager.getStringParameter("FrameworkFeatures")

        compareModesAvailable.add(CompareMode.PHOTOS)

        // Each check needs a leading pipe: "X|MP3|Eggs" adds SOUNDS and EGGS, while "MP3|Maps"
        // adds only MAPS, because the "MP3" at the start has no pipe before it.
        if (features != null && features.contains("|MP3")) {
            compareModesAvailable.add(CompareMode.SOUNDS)
        }

        if (features != null && features.contains("|Maps")) {
            compareModesAvailable.add(CompareMode.MAPS)
        }

        if (features != null && features.contains("|Eggs")) {
            compareModesAvailable.add(CompareMode.EGGS)
        }

        if (context == null) {
            return
        }

        // The strip starts with the current compareMode selected and reports choices back through
        // onCompareModeChanged.
        toggleAdapter = CompareToggleAdapter(compareModesAvailable, compareMode, this, compareModeTitles, requireContext())
        toggleRecyclerView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        toggleRecyclerView.adapter = toggleAdapter
    }

    internal fun setCompareAdapter() {
        if (context == null) {
            return
        }

        // When no locale is stored, the adapter gets "de".
        val currentLocaleId: String? = prefsManager.getString("PREF_LOCALE_ONE")

        val isContentOffline: Boolean = prefsManager.getBool("PREF_CONTENT_OFFLINE", false)

        if (isTablet) {
            // With fewer than three species rightView gets weight 2 and leftView 0; with three or
            // more the weights swap.
            val weightLeft: Float = if (CompareManager.speciesCompared.size < 3) {
                0f
            } else {
                2f
            }

            val weightRight: Float = if (CompareManager.speciesCompared.size < 3) {
                2f
            } else {
                0f
            }

            // Left and right LinearLayouts take the place of the recyclerview
            // Used for when there are only two species to "compare"
            (leftView.layoutParams as LinearLayout.LayoutParams).weight = weightLeft
            (rightView.layoutParams as LinearLayout.LayoutParams).weight = weightRight

        }

        // The first two species fill the left and right containers. One species fills only the
        // left, and zero species adds no fragment.
        if (isTablet && CompareManager.speciesCompared.size < 3) {
            // Start Monograph fragments

            val currentSpecies: ArrayList<SpecieItem> = CompareManager.speciesCompared

            if (currentSpecies.size > 0) {
                setNestedFragment(currentSpecies[0], R.id.compare_left_fragment)
            }

            if (currentSpecies.size > 1) {

                setNestedFragment(currentSpecies[1], R.id.compare_right_fragment)
            }
        } else {
            // Start Recyclerview

            if (compareMode != CompareMode.PHOTOS) {
                // Make sure there are no view decorations when viewing any content but photos
                while (compareRecyclerView.itemDecorationCount > 0) {
                    compareRecyclerView.removeItemDecorationAt(0)
                }
            } else if (requireContext().resources.getBoolean(R.bool.appUsesPlates)) {
                compareRecyclerView.addItemDecoration(DividerItemDecoration(compareRecyclerView.context, DividerItemDecoration.VERTICAL))
                compareRecyclerView.addItemDecoration(DividerItemDecoration(compareRecyclerView.context, DividerItemDecoration.HORIZONTAL))

                val window: Window = requireActivity().window
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.white)
            }

            // A new adapter is built on every call and replaces the previous one, so mode, offline
            // flag, filesets and height are taken fresh each time.
            compareAdapter = CompareAdapter(
                CompareManager.speciesCompared,
                compareMode,
                this,
                isContentOffline,
                currentLocaleId ?: "de",
                isTablet,
                requireContext(),
                speciesDataFetcher,
                extraFilesetsWithIAP,
                recyclerViewHeight
            )

            // The column count follows the current number of species, so removing a species can
            // change the grid shape.
            compareRecyclerView.layoutManager = GridLayoutManager(context, getGridColumnCount())
            compareRecyclerView.adapter = compareAdapter
        }
    }

    /**
     * Tablets use 2 columns for 1–4 species, 3 for 5–9 and 4 for 10–16; phones use 1 for 1–2 and 2
     * for 3–8. Every other count, 0 included, gets 1. For example, six species on a tablet give 3
     * columns in two rows.
     */
    private fun getGridColumnCount(): Int {
        val numberOfSpecies: Int = CompareManager.speciesCompared.size
        val isTablet: Boolean = context?.resources?.getBoolean(R.bool.isTablet) ?: false

        if (isTablet) {
            if (numberOfSpecies in 1..4) {
                return 2
            } else if (numberOfSpecies in 5..9) {
                return 3
            } else if (numberOfSpecies in 10..16) {
                return 4
            }
        } else if (numberOfSpecies in 1..2) {
            return 1
        } else if (numberOfSpecies in 3..8) {
            return 2
        }

        return 1
    }

    /**
     * Returns the first value of canViewFile's pair; callers must first check appHasInAppProducts,
     * since the manager is lateinit.
     */
    private fun shouldBlockSection(contentType: String): Boolean {
        return inAppProductManager.canViewFile(contentType).first
    }

    /**
     * Entry point for other classes to rebuild the comparison after the compared list changes.
     */
    fun updateRecyclerView() {
        setCompareAdapter()
    }

    fun setViewToggleListener(listener: OnCompareViewChangedListener) {
        viewToggleListener = listener
    }

    /**
     * Uses the activity's fragment manager, not this fragment's child manager, and does nothing
     * once detached. commit is asynchronous, so the monograph appears on a later frame.
     */
    private fun setNestedFragment(specieItem: SpecieItem, fragmentChoice: Int) {
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            replace(
                fragmentChoice, MonographActivityFragment.newInstance(specieItem, true)
            )
            commit()
        }
    }

    /**
     * The offline preference chooses which extra key ImageZoomActivity gets; the image value is
     * the same either way.
     */
    override fun onCompareImgClicked(img: MonographImage) {
        val intent = Intent(requireContext(), ImageZoomActivity::class.java)
        val isContentOffline = prefsManager.getBool("PREF_CONTENT_OFFLINE", false)
        if (isContentOffline) {
            intent.putExtra("image-local-key", img.image)
        } else {
            intent.putExtra("image-remote-key", img.image)
        }
        requireContext().startActivity(intent)
    }

    /**
     * Stops audio, saves the shrunken list, then rebuilds the grid so it drops the removed species
     * and takes a new column count.
     */
    override fun onCompareSpecieRemoved() {
        compareAdapter.stopCurrentAudioTracks()
        CompareManager.saveSpeciesCompared(requireContext().applicationContext)
        setCompareAdapter()
    }

    override fun onCompareModeChanged(compareMode: CompareMode) {
        // A blocked eggs or sounds choice moves the toggle back to PHOTOS and opens the product
        // store. compareMode is left as it was and no rebuild happens.
        if ((appHasInAppProducts) && ((compareMode === CompareMode.EGGS && !canViewEggs) || ((compareMode === CompareMode.SOUNDS && !canViewAudio)))) {
            toggleAdapter.selected = CompareMode.PHOTOS
            toggleAdapter.notifyDataSetChanged()
            startActivity(Intent(requireContext(), InAppProductsActivity::class.java))
            return
        }

        // Must be stored before setCompareAdapter, which reads this field when it builds the
        // adapter.
        this.compareMode = compareMode

        // Any playing sound is stopped before the grid is rebuilt for the new mode; a tablet with
        // two species or fewer shows monographs and has no grid adapter.
        if (::compareAdapter.isInitialized) compareAdapter.stopCurrentAudioTracks()

        setCompareAdapter()
    }

    /**
     * The toggle strip takes its order from compareModesAvailable, not from the order of these
     * constants.
     */
    enum class CompareMode {
        PHOTOS, EGGS, SOUNDS, MAPS
    }
}
