/*
 * Shows the monograph screen for one species: its images or plates, its names in up to three
 * locales, a detail table, and a toolbar that opens eggs, maps, videos, sounds, AR models, similar
 * species and sighting entry. onCreate reads the arguments and builds the fetchers and managers.
 * onCreateView then wires every view, and it must run before onResume, because setUIActions
 * assigns the lateinit toolbar buttons that onResume changes. onResume also fills the in-app
 * fileset and ownership maps that the map button reads later. Audio progress runs as a
 * self-rescheduling Handler loop over the shared mPlayer, which onPause stops and onDestroy
 * releases.
 */
package com.garrolix.baseapplication.ui.monograph

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.customListAdapter
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.afollestad.viewpagerdots.DotsIndicator
import com.bumptech.glide.Glide
import com.google.ar.core.ArCoreApk
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException
import com.google.firebase.storage.FirebaseStorage
import com.garrolix.baseapplication.constants.ITALIC
import com.garrolix.baseapplication.constants.REGULAR
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.InAppProductsFetcher
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.ARModelItem
import com.garrolix.baseapplication.data.model.SpecieContentItem
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.data.model.SpeciesMediaItem
import com.garrolix.baseapplication.persistence.sightings.model.SightingList
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.compare.CompareManager
import com.garrolix.baseapplication.ui.imagezoom.ImageZoomActivity
import com.garrolix.baseapplication.ui.imagezoom.ImageZoomExtraContentActivity
import com.garrolix.baseapplication.ui.list.GridActivity
import com.garrolix.baseapplication.ui.monograph.adapter.AudioAdapter
import com.garrolix.baseapplication.ui.monograph.adapter.MonographARModelsAdapter
import com.garrolix.baseapplication.ui.monograph.adapter.MonographDetailAdapter
import com.garrolix.baseapplication.ui.monograph.adapter.MonographImage
import com.garrolix.baseapplication.ui.monograph.adapter.MonographImageSlider
import com.garrolix.baseapplication.ui.monograph.adapter.OnAudioClickedListener
import com.garrolix.baseapplication.ui.monograph.adapter.OnMonographImageClickListener
import com.garrolix.baseapplication.ui.products.InAppProductsActivity
import com.garrolix.baseapplication.ui.sightings.SightingsActivity
import com.garrolix.baseapplication.util.InAppProductManager
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.ParametersManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.AutoResizeTextView
import com.garrolix.baseapplication.util.view.CustomFontTextView
import com.garrolix.baseapplication.util.view.SoundProgressBarView
import com.garrolix.baseapplication.util.view.SoundProgressLineView
import com.garrolix.baseapplication.viewmodel.sightings.SightingListViewModel
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

/**
 * A fragment for a single species. It receives image taps from the image slider and model picks
 * from the AR model dialog, and the hosting activity must implement OnSimilarsInterface or
 * onAttach throws.
 */
class MonographActivityFragment : Fragment(), OnMonographImageClickListener,
    MonographARModelsAdapter.OnSpeciesARMorphSelectedListener {
    /**
     * Read from "specie-arg" in onCreate. Most methods dereference it with !!, so the fragment has
     * to be built through newInstance or with an equivalent bundle.
     */
    private var specieItem: SpecieItem? = null
    /**
     * Only used to decode plate images from offline storage.
     */
    lateinit var dataFetcher: OfflineDataFetcher
    private var specieDataFetcher: SpecieDataFetcher? = null
    private var parametersManager: ParametersManager? = null
    private lateinit var sightingListsViewModel : SightingListViewModel
    /**
     * Replaced by every non-empty emission of the sightings view model. saveAsSighting does
     * nothing while this is still empty.
     */
    var sightingsLists = ArrayList<SightingList>()
    private var infoRecyclerView: RecyclerView? = null
    /**
     * Switched by the reference button. setTableData compares its ordinal with
     * SpecieContentItem.part, so the order of the enum constants matters.
     */
    private var specieDetailDisplayType =
        SpecieDetailDisplayType.TAXONOMY

    private lateinit var localizationManager: LocalizationManager
    /**
     * Set from "hide-toolbars-arg". When true, onCreateView hides both toolbars.
     */
    private var hideToolbars = false
    var prefsManager: PrefsManager? = null
    /**
     * Loaded once by getSpecieDetailsData. setTableData filters it again on every
     * TAXONOMY/REFERENCE toggle without reloading it.
     */
    private var speciesContent = ArrayList<SpecieContentItem>()

    /**
     * Kept so that onPause can reset the play button and sound panel without needing the view
     * argument.
     */
    var fragmentView: View? = null

    private lateinit var inAppProductsFetcher: InAppProductsFetcher
    private lateinit var inAppProductManager: InAppProductManager
    /**
     * True only when the resource flag was set in onCreate. Every use of inAppProductManager sits
     * behind this flag, because that lateinit is only initialised in the same branch.
     */
    private var appHasInAppProducts: Boolean = false
    private var appHasInAppFiles: Boolean = false
    private var appHasARFeatures: Boolean = false
    /**
     * Stays empty unless setUIActions finds AR enabled and supported, so in that case the 3D
     * button click does nothing.
     */
    private var speciesARModels = ArrayList<ARModelItem>()
    private var audioTracks = ArrayList<SpeciesMediaItem>()
    /**
     * Maps an app_section to the file_set of a product whose file_set is above zero. Filled in
     * onResume; the map button reads the "maps" entry.
     */
    private var extraFilesetsWithIAP = HashMap<String, Int>()
    /**
     * Only true values are ever stored here, so the map button treats the presence of a key as
     * ownership of that section.
     */
    private var ownsExtraFilesWithIAP : HashMap<String, Boolean> =  hashMapOf()
    /**
     * Holds the name typed in listNameDialog. The sightings observer saves to the list with this
     * name once it appears, then clears it.
     */
    private var newListName = ""

    /**
     * Keyed by a media item's fileId. The value is passed to canViewFile, and callers use -1 when
     * a file has no entry.
     */
    var inAppFileIds = HashMap<Int, Int>()
    /**
     * Forwarded unchanged to SightingsActivity when a sighting is saved.
     */
    var croppedPhoto: String? = null
    private var similarsListener : OnSimilarsInterface? = null
    /**
     * Filled in onViewCreated. The similar-species buttons are enabled only when it has more than
     * one entry.
     */
    var similarSpecies : ArrayList<SpecieItem> = ArrayList()

    /**
     * Assigned in setUIActions during onCreateView. onResume dereferences these, so it must not
     * run before the view exists.
     */
    private lateinit var videoBtn: ImageButton
    private lateinit var soundsBtn: ImageButton
    private lateinit var eggsBtn: ImageButton
    private lateinit var arBtn: ImageButton

    /**
     * Collects the arguments and builds the helpers that the view setup in onCreateView depends
     * on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            specieItem = it.getParcelable("specie-arg")
            hideToolbars = it.getBoolean("hide-toolbars-arg")
            croppedPhoto = it.getString("cropped-photo-arg")
        }
        prefsManager = PrefsManager(requireContext())

        dataFetcher = OfflineDataFetcher(requireContext())
        val db = DatabaseSingleton.getInstance( requireContext().applicationContext)
        inAppProductsFetcher = InAppProductsFetcher(db)
        // inAppProductManager and inAppFileIds are only set up in this branch. appHasInAppProducts
        // records that this branch ran.
        if (requireContext().resources.getBoolean(R.bool.appHasInAppProducts)){
            // A missing PrefsManager counts as false, which makes the fetcher return products
            // without the secondary options.
            val showSecondaryInAppOptions = prefsManager?.getBool("IAP_SECONDARY_OPTIONS_FLAG") ?: false
            val products = inAppProductsFetcher.getInAppProducts(showSecondaryInAppOptions)
            inAppProductManager = InAppProductManager(requireContext(), products)

            inAppFileIds = inAppProductsFetcher.getInAppFileIds()
            appHasInAppProducts = true
            appHasInAppFiles = requireContext().resources.getBoolean(R.bool.appHasInAppFiles)
        }

        // Read even when in-app products are off. The AR button also needs the device preference
        // checked in setUIActions.
        appHasARFeatures = requireContext().resources.getBoolean(R.bool.appHasARFeatures)

        specieDataFetcher = SpecieDataFetcher(db)
        parametersManager = ParametersManager(requireContext())
        localizationManager = LocalizationManager(requireContext())
    }

    /**
     * Inflates the layout and runs the setup steps in a fixed order. infoRecyclerView has to be
     * found before getSpecieDetailsData, because setTableData dereferences it with !!.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =  inflater.inflate(R.layout.fragment_monograph, container, false)
        infoRecyclerView = view.findViewById(R.id.infoRecycler)

        // Used when the fragment is embedded with hideToolbars set by its caller.
        if(this.hideToolbars) {
            view.findViewById<RelativeLayout>(R.id.toolbar).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.bottomToolbar).visibility = View.GONE
        }

        setTextsBylanguage(view)
        // Also assigns the four lateinit toolbar buttons and loads speciesARModels.
        setUIActions(view)
        setImageViewPager(view)
        // Starts the progress Handler loop once. The loop stops by itself while nothing is
        // playing.
        setAudioBar(view)
        setSpecieNameInfo(view)
        getSpecieDetailsData()
        // Greys out the egg and map buttons when the species has no such files. The click handlers
        // rely on this when they index [0].
        checkSecondaryMedia(view)

        return view
    }

    /**
     * Attaches the sightings observer and works out the similar species once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentView = view

        // Scoped to this fragment, so the observer below ends with the view lifecycle.
        sightingListsViewModel = ViewModelProvider(this).get(SightingListViewModel::class.java)
        // An empty emission inserts a starter list, and that insert makes the source emit again,
        // this time non-empty.
        sightingListsViewModel.allSightingLists.observe(viewLifecycleOwner, Observer { sightingLists ->
            if (sightingLists.isEmpty())
                addStarterList()
            else{
                // Copied before the loop, so clearing newListName inside the loop does not change
                // the comparison. Every list with a matching name triggers a save.
                val targetSaveName = newListName
                sightingsLists = ArrayList(sightingLists)

                //save immediately after creating a new list
                for (list in sightingsLists) {
                    if (targetSaveName.isNotEmpty() && targetSaveName == list.name) {
                        newListName = ""
                        saveAsSighting(list.id)
                    }
                }
            }
        })

        // Passes the blocked criteria from the fetcher so the similar search can take them into
        // account.
        similarSpecies = specieDataFetcher!!.getSimilarSpecies(specieItem!!.id, specieDataFetcher!!.getBlockedCriteria(requireContext()))
        // The similar buttons are enabled and coloured active only when more than one species is
        // returned. With 0 or 1 they are disabled and greyed.
        requireView().findViewById<ImageButton>(R.id.action_similar).isEnabled = similarSpecies.size > 1
        requireView().findViewById<Button>(R.id.action_similar_txt).isEnabled = similarSpecies.size > 1
        requireView().findViewById<Button>(R.id.action_similar_txt).setTextColor(if (similarSpecies.size > 1) requireContext().getColor(R.color.toolbar_text_active) else requireContext().getColor(R.color.toolbar_text_inactive))
        requireView().findViewById<ImageButton>(R.id.action_similar).setColorFilter(ContextCompat.getColor(requireContext(),
            if (similarSpecies.size <= 1) R.color.toolbar_text_inactive else R.color.toolbar_text_active))
    }

    /**
     * Fails fast when the host cannot receive similar-species clicks, which goSimilarSpecies needs
     * on tablets.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnSimilarsInterface) {
            similarsListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnSimilarsInterface")
        }
    }

    /**
     * Refreshes the media button icons and the in-app ownership maps each time the screen returns.
     * A purchase made in InAppProductsActivity is therefore reflected on return.
     */
    override fun onResume() {
        super.onResume()

        //hide secondary media request button if no file found in the specie
        if (appHasInAppProducts){
            val eggs = specieItem?.getEggs(requireContext())
            val videos = specieItem?.getVideo(requireContext())
            val sounds = specieItem?.getAudioTracks(requireContext())

            // shouldBlockSection returns true when the first file of the section can be viewed or
            // a subscription covers the section. True selects the plain icon and false the
            // download variant.
            val shouldBlockEggs = shouldBlockSection(eggs, "eggs")
            val shouldBlockVideo = shouldBlockSection(videos, "videos")
            val shouldBlockSounds = shouldBlockSection(sounds, "sounds")

            var shouldBlockAR = true
            if (appHasARFeatures){
                val arpack = inAppProductManager.canViewFile("model3D")
                shouldBlockAR = arpack.first
            }

            eggsBtn.setImageResource( if (shouldBlockEggs) R.drawable.btn_egg else R.drawable.btn_egg_download)
            videoBtn.setImageResource( if (shouldBlockVideo) R.drawable.play_video else R.drawable.btn_video_download)
            soundsBtn.setImageResource( if (shouldBlockSounds) R.drawable.btn_audio_note else R.drawable.btn_audio_note_download)
            arBtn.setImageResource(  R.drawable.three_d_bird)



            // Only products with a positive file_set count as extra filesets. Repeated sections
            // overwrite the earlier file_set.
            for (product in inAppProductManager.inAppProducts){
                if (product.file_set > 0){
                    extraFilesetsWithIAP[product.app_section] = product.file_set

                    //check if the user has bought this product
                    val ownedPack = inAppProductManager.ownedProducts.find { it.id == product.id || it.app_section == "total_package"}
                    if (ownedPack != null){
                        ownsExtraFilesWithIAP[product.app_section] = true
                    }
                }
            }

            // Elvis binds tighter than >, so a null list counts as size 0 and hides the button.
            videoBtn.visibility = if (videos?.size ?: 0 > 0) View.VISIBLE else View.GONE
            eggsBtn.visibility = if (eggs?.size ?: 0 > 0) View.VISIBLE else View.GONE
            soundsBtn.visibility = if (sounds?.size ?: 0 > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Drops the host reference so a detached fragment no longer calls it.
     */
    override fun onDetach() {
        super.onDetach()
        similarsListener = null
    }

    /**
     * Builds the fragment with the same bundle keys that onCreate reads back.
     */
    companion object {
        @JvmStatic
        fun newInstance(specieItem: SpecieItem, hideToolbars: Boolean = false, croppedPhoto: String? = null): MonographActivityFragment =
            MonographActivityFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("specie-arg", specieItem)
                    putBoolean("hide-toolbars-arg", hideToolbars)
                    putString("cropped-photo-arg", croppedPhoto)
                }
            }
    }

    /**
     * Loads the content for the locale id stored under PREF_CURRENT_LOCALE_ID and renders the
     * current section straight away.
     */
    private fun getSpecieDetailsData() {
        speciesContent =
            specieDataFetcher!!.getSpecieContent(specieItem!!, prefsManager!!.getInt("PREF_CURRENT_LOCALE_ID"))
        setTableData()
    }

    /**
     * Enables and tints the egg and map buttons by file count. For example, a null egg list gives
     * size 0, so the button is disabled with the inactive colour.
     */
    private fun checkSecondaryMedia(view : View){
        val eggs = specieItem?.getEggs(requireContext())
        val maps = specieItem?.getMaps(requireContext())

        view.findViewById<ImageButton>(R.id.action_egg).isEnabled = eggs?.size ?: 0 > 0
        view.findViewById<ImageButton>(R.id.action_egg).setColorFilter(ContextCompat.getColor(requireContext(),
            if (eggs?.size ?: 0 < 1) R.color.toolbar_text_inactive else R.color.toolbar_text_active))

        view.findViewById<ImageButton>(R.id.action_map).isEnabled = maps?.size ?: 0 > 0
        view.findViewById<ImageButton>(R.id.action_map).setColorFilter(ContextCompat.getColor(requireContext(),
            if (maps?.size ?: 0 < 1) R.color.toolbar_text_inactive else R.color.toolbar_text_active))
    }

    /**
     * Packs both filenames into a single extra of the form "main:<a>+++extra:<b>", next to a fixed
     * names string in the same format. Passes along whether the extra content is owned.
     */
    private fun viewSecondaryDataExtraContent(imgMain: String, imgExtra: String, ownsProduct: Boolean){
        val intent = Intent(requireContext(), ImageZoomExtraContentActivity::class.java)
        intent.putExtra("image-extra-content-key", "main:" + imgMain + "+++extra:"  + imgExtra)
        intent.putExtra("image-extra-content-names-key", "main:Europa+++extra:Deutschland")
        intent.putExtra("results_extra_content_OWNED", ownsProduct)
        requireContext().startActivity(intent)
    }

    /**
     * Chooses between the local and remote image key using PREF_CONTENT_OFFLINE. The receiving
     * activity decides how to load the image from that.
     */
    private fun viewSecondaryData(img: String){
        val intent = Intent(requireContext(), ImageZoomActivity::class.java)
        if (prefsManager!!.getBool("PREF_CONTENT_OFFLINE"))
            intent.putExtra("image-local-key", img)
        else
            intent.putExtra("image-remote-key", img)

        requireContext().startActivity(intent)
    }

    /**
     * Attaches every toolbar click handler. It also stores the lateinit buttons and the AR model
     * list, which later methods reuse.
     */
    private fun setUIActions(view: View) {
        // Tablets hide the back button. On phones it finishes the whole activity.
        view.findViewById<ImageButton>(R.id.back).visibility = if (requireContext().resources.getBoolean(R.bool.isTablet)) View.GONE else View.VISIBLE
        view.findViewById<ImageButton>(R.id.back).setOnClickListener {
            requireActivity().finish()
        }
        view.findViewById<ImageButton>(R.id.home).setOnClickListener {
            val intent = Intent(requireContext(), MainActivity::class.java)
            // CLEAR_TOP brings back an existing MainActivity and removes the screens above it,
            // rather than stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }

        view.findViewById<Button>(R.id.action_similar_txt).setOnClickListener { goToSimilarSpecies() }
        view.findViewById<ImageButton>(R.id.action_similar).setOnClickListener { goToSimilarSpecies() }

        view.findViewById<ImageButton>(R.id.action_sighting).setOnClickListener {
            // Falls back to list id 1 when no list was used before or prefs are missing.
            val defaultList = prefsManager?.getInt("SIGHTINGS_LAST_LIST_USED", 1) ?: 1
            saveAsSighting(defaultList)
        }

        eggsBtn = view.findViewById<ImageButton>(R.id.action_egg)
        view.findViewById<ImageButton>(R.id.action_egg).setOnClickListener {
            val eggs = specieItem?.getEggs(requireContext())
            // Indexing [0] depends on checkSecondaryMedia having disabled this button when the
            // species has no eggs.
            val egg = eggs!![0]

            if (appHasInAppProducts){
                val pi = inAppFileIds[egg.fileId]
                // A missing product id becomes -1. The first item of the returned pair tells
                // whether viewing is allowed.
                val canViewFile = inAppProductManager.canViewFile("eggs", pi ?: -1)

                if (canViewFile.first)
                    viewSecondaryData(egg.filename)
                else{
                    // A null package sends -1 to the products page.
                    val pack = inAppProductManager.getMissingPackage("eggs")
                    goToInAppProductsPage(pack?.id ?: -1)
                }
            } else {
                viewSecondaryData(egg.filename)
            }
        }

        arBtn = view.findViewById<ImageButton>(R.id.action_3d)
        // AR needs the app flag plus a stored device-support flag. Without both, the button is
        // hidden and the model list stays empty.
        val showAR = appHasARFeatures && prefsManager != null && prefsManager!!.getBool("DEVICE_SUPPORTS_AR_FEATURES")
        if (showAR){
            speciesARModels = specieItem!!.getARModels(requireContext())
            val hasArModels = speciesARModels.size > 0
            view.findViewById<ImageButton>(R.id.action_3d).setColorFilter(ContextCompat.getColor(requireContext(),if (!hasArModels) R.color.toolbar_text_inactive else R.color.toolbar_text_active ))
        }
        view.findViewById<ImageButton>(R.id.action_3d).visibility = if (showAR) View.VISIBLE else View.GONE
        view.findViewById<ImageButton>(R.id.action_3d).setOnClickListener {
            if (speciesARModels.size > 0){
                // Without in-app products, access is always granted through a fixed (true, -1)
                // pair.
                val canView = if (appHasInAppProducts) inAppProductManager.canViewFile("model3D") else Pair(true, -1)
                if (canView.first){
                    // With one model it launches directly. With several, the dialog adapter
                    // reports the chosen model back through onMorphSelected on this fragment.
                    if (speciesARModels.size == 1){
                        onMorphSelected(speciesARModels[0])
                    }
                    else {
                        val adapter = MonographARModelsAdapter(speciesARModels, requireContext(), this)
                        MaterialDialog(requireContext()).show {
                            customListAdapter(adapter)
                            positiveButton(text = "OK"){ dismiss() }
                        }
                    }
                }
                else {
                    val pack = inAppProductManager.getMissingPackage("model3D")
                    goToInAppProductsPage(pack?.id ?: -1)
                }
            }

        }

        view.findViewById<ImageButton>(R.id.action_map).setOnClickListener {
            // With multiple maps per species, the main map is shown next to an extra map in the
            // extra-content viewer. Otherwise only a single map is shown.
            val hasMultipleMaps = requireContext().resources.getBoolean(R.bool.appHasExtraMultipleMapsPerSpecies)
            if (hasMultipleMaps){
                val maps = specieItem?.getMaps(requireContext())!!
                val map = maps[0]

                // Without in-app files, the extra map comes from the secondary maps. If there are
                // none, the click does nothing.
                if (!appHasInAppFiles){

                    val mapHA = specieItem?.getSecondaryMaps(requireContext())
                    if (mapHA != null && mapHA.size > 0){

                        val pack = if (appHasInAppProducts) inAppProductManager.canViewFile("maps") else Pair(true, -1)
                        viewSecondaryDataExtraContent(map.filename, mapHA[0].filename, pack.first)
                    }
                }
                else {
                    // With in-app files, the extra map comes from the "maps" fileset found in
                    // onResume. It stays an empty string when that fileset or its files are
                    // missing.
                    var mapDE = ""

                    if (extraFilesetsWithIAP.containsKey("maps")){
                        val mapsDE = specieItem!!.getExtraContentFiles(requireContext(),extraFilesetsWithIAP["maps"]!!)
                        if (mapsDE.size > 0){
                            mapDE = mapsDE[0].filename
                        }
                    }

                    // Ownership comes from the map onResume built, so before the first onResume it
                    // reads as not owned.
                    viewSecondaryDataExtraContent(map.filename, mapDE, ownsExtraFilesWithIAP.containsKey("maps"))
                }
            }
            else{
                val maps = specieItem?.getMaps(requireContext())!!
                val map = maps[0]
                // getMapName turns the stored filename into the name to display, using prefs and
                // parameters.
                viewSecondaryData(specieItem!!.getMapName(map.filename, prefsManager!!, parametersManager!!,requireContext()))
            }
        }

        videoBtn = view.findViewById<ImageButton>(R.id.action_video)
        // The video button only acts when in-app products are enabled. Otherwise a click does
        // nothing.
        view.findViewById<ImageButton>(R.id.action_video).setOnClickListener {
            if (appHasInAppProducts){
                val video = specieItem?.getVideo(requireContext())
                if ( video?.size ?: 0 > 0) {
                    val pi = inAppFileIds[video!![0].fileId]
                    val videoId = pi ?: -1
                    val file = video[0].filename
                    val canViewFile = inAppProductManager.canViewFile("videos", videoId)

                    if (canViewFile.first) {
                        // The video details are stored through MonographVideoFragment before the
                        // activity starts, and the activity is opened without a transition.
                        MonographVideoFragment.setVideoUrl(requireContext(), videoId, file, video[0].fileId)
                        val intent =
                            Intent(requireContext(), MonographVideoActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        startActivity(intent)
                    } else {
                        val pack =
                            inAppProductManager.getMissingPackage("videos")
                        goToInAppProductsPage(pack?.id ?: -1)
                    }
                }
            }
        }

        soundsBtn = view.findViewById<ImageButton>(R.id.action_sounds)
        // Tracks are indexed at [0], so this expects the species to have at least one audio track.
        view.findViewById<ImageButton>(R.id.action_sounds).setOnClickListener {
            val tracks = specieItem?.getAudioTracks(requireContext())
            val track = tracks!![0]
            if (appHasInAppProducts){
                // A sounds subscription skips the per-file check. Without one, a file that cannot
                // be viewed opens the products page and stops here.
                val hasSoundsSubscription = inAppProductManager.hasAccessToSubscriptionSection("sounds")

                if (!hasSoundsSubscription){
                    val pi = inAppFileIds[track.fileId]
                    val canViewFile = inAppProductManager.canViewFile("sounds", pi ?: -1)
                    if (!canViewFile.first){
                        val pack = inAppProductManager.getMissingPackage("sounds")
                        goToInAppProductsPage(pack?.id ?: -1)
                        return@setOnClickListener
                    }
                }

                // Toggles the sound bar. Closing it also hides the player panel and stops
                // playback. Like video, this only acts when in-app products are enabled.
                if (view.findViewById<LinearLayout>(R.id.soundBar).visibility == View.VISIBLE){
                    //stop it and close it
                    view.findViewById<LinearLayout>(R.id.soundBar).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.soundPlayerLayout).visibility = View.GONE
                    mPlayer?.stop()
                }
                else{
                    view.findViewById<LinearLayout>(R.id.soundBar).visibility = View.VISIBLE
                }
            }
        }

        // Switches between TAXONOMY and REFERENCE and rebuilds the table. ECOLOGY is never
        // selected here, but it is shown together with TAXONOMY.
        view.findViewById<ImageButton>(R.id.action_reference).setOnClickListener {
            specieDetailDisplayType =  if (specieDetailDisplayType ==
                SpecieDetailDisplayType.REFERENCE)
                SpecieDetailDisplayType.TAXONOMY
            else
                SpecieDetailDisplayType.REFERENCE

            setTableData()
        }
    }

    /**
     * Opens the products screen without animation. productId -1 is sent when no matching package
     * was found.
     */
    private fun goToInAppProductsPage(productId : Int) {
        val intent =
            Intent(requireContext(), InAppProductsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.putExtra("iap_product_id", productId)
        startActivity(intent)
    }

    /**
     * On phones it opens a grid of the similar species. On tablets it hands the list to the host
     * activity instead.
     */
    private fun goToSimilarSpecies() {
        val isTablet = requireContext().resources.getBoolean(R.bool.isTablet)

        if (!isTablet){
            // Clears any compare state left over, so the grid opens outside compare mode.
            CompareManager.isComparing = false
            CompareManager.resetFlag = false
            CompareManager.speciesCompared.clear()

            val gridActivity = Intent(requireContext(), GridActivity::class.java)
            gridActivity.putExtra("similars-arg", true)
            // The ArrayList is passed as Serializable, so each SpecieItem has to be serialisable
            // for the extra to work.
            gridActivity.putExtra("specie-arg", this.similarSpecies as Serializable)
            requireContext().startActivity(gridActivity)
        }
        else{
            similarsListener?.onSimilarsClicked(this.similarSpecies)
        }
    }

    private fun setTextsBylanguage(view : View){
        view.findViewById<Button>(R.id.action_similar_txt).text = localizationManager.getLocalizedWord("SIMILAR_SPECIES")
    }

    /**
     * Shows the species images either as fixed plates or as a swipeable pager with dots, depending
     * on appUsesPlates.
     */
    private fun setImageViewPager(view: View) {
        val downloadedOffline = prefsManager!!.getBool("PREF_CONTENT_OFFLINE")

        // When content is online, the thumbnail of the first image is shown at once as a
        // placeholder. For example, "a b.jpg" becomes "thumb_a-b.jpg" under the content bucket.
        if (!downloadedOffline){
            //preload thumbnail
            val storage = FirebaseStorage.getInstance()
            val formattedImage = "thumb_${specieItem!!.images[0]}".replace(" ", "-")
            val storageReference = storage.getReferenceFromUrl(getString(R.string.firebase_content_bucket) + formattedImage)

            preloadedImgView = view.findViewById<ImageView>(R.id.preload_img)
            Glide.with(this).load(storageReference).into(preloadedImgView!!)

            // Hides the placeholder 450 ms later on a timer thread.
            removePreloadedImage()
        }

        // Each image is wrapped with an empty second field.
        val images = ArrayList<MonographImage>()
        for (img in specieItem!!.images){
            images.add(MonographImage(img, ""))
        }

        val usesPlates = context?.resources?.getBoolean(R.bool.appUsesPlates)
        if (usesPlates == true){
            val isTablet = requireContext().resources.getBoolean(R.bool.isTablet)
            // The plate view's aspect ratio is set as a width:height string, for example
            // "2001:3016" on phones.
            val ratioWidth = if (isTablet) 3527 else 2001
            val ratioHeight = if (isTablet) 2645 else 3016

            val p = view.findViewById<ImageView>(R.id.plateImage).layoutParams
            (p as ConstraintLayout.LayoutParams).dimensionRatio  = "$ratioWidth:$ratioHeight"

            if (images.size > 0){
                val downloadedOffline = prefsManager!!.getBool("PREF_CONTENT_OFFLINE")
                var img = images[0].image

                // For the French UI locale, ".jpg" becomes "-FR.jpg". A tablet then adds "-iPad",
                // so "x.jpg" turns into "x-FR-iPad.jpg".
                if (requireContext().resources.getBoolean(R.bool.appUsesPlatesWithDifferentLanguages)){
                    val language = prefsManager!!.getString("PREF_CURRENT_UI_LOCALE")
                    if (language != null){
                        img = if (language == "fr")
                            img.replace(".jpg", "-FR.jpg")
                        else img
                    }
                }

                if (isTablet){
                    img = img.replace(".jpg", "-iPad.jpg")
                }

                // Offline plates are decoded from local storage. Online plates are loaded by Glide
                // from the Firebase bucket, with no animation.
                if (downloadedOffline) {
                    view.findViewById<ImageView>(R.id.plateImage)
                        .setImageBitmap(dataFetcher.getOfflineBitmap(img))
                }
                else{
                    val storage = FirebaseStorage.getInstance()
                    val storageReference = storage.getReferenceFromUrl(requireContext().getString(R.string.firebase_content_bucket) + img)

                    Glide.with(requireContext())
                        .load(storageReference)
                        .dontAnimate()
                        .into(view.findViewById<ImageView>(R.id.plateImage))
                }

                // The zoom screen gets the same adjusted filename, using the key that matches the
                // offline setting.
                view.findViewById<ImageView>(R.id.plateImage).setOnClickListener {
                    val intent = Intent(requireContext(), ImageZoomActivity::class.java)
                    if (downloadedOffline)
                        intent.putExtra("image-local-key", img)
                    else
                        intent.putExtra("image-remote-key", img)

                    requireContext().startActivity(intent)
                }

                // On phones a second plate is shown below a divider. It is always decoded from
                // offline storage and always zoomed with the local key.
                if (images.size > 1){
                    if (!isTablet){
                        view.findViewById<LinearLayout>(R.id.platesDivider).visibility = View.VISIBLE

                        var img2 = images[1].image

                        if (requireContext().resources.getBoolean(R.bool.appUsesPlatesWithDifferentLanguages)){
                            val language = prefsManager!!.getString("PREF_CURRENT_UI_LOCALE")
                            if (language != null){
                                img2 = if (language == "fr")
                                    img2.replace(".jpg", "-FR.jpg")
                                else img2
                            }
                        }

                        if (isTablet){
                            img2 = img2.replace(".jpg", "-iPad.jpg")
                        }

                        view.findViewById<ImageView>(R.id.plateImage2).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.plateImage2)
                            .setImageBitmap(dataFetcher.getOfflineBitmap(img2))

                        view.findViewById<ImageView>(R.id.plateImage2).setOnClickListener {
                            val intent = Intent(requireContext(), ImageZoomActivity::class.java)
                            intent.putExtra("image-local-key", img2)
                            requireContext().startActivity(intent)
                        }
                    }
                }
            }
        }
        else{
            // Without plates, every image goes into a pager whose slider reports taps to
            // onMonographImageClicked.
            with(view.findViewById<ViewPager>(R.id.viewPager)) {
                val slider = MonographImageSlider(
                    requireContext(),
                    this@MonographActivityFragment,
                    downloadedOffline
                )
                slider.setImages(images)
                this.adapter = slider

            }
            view.findViewById<DotsIndicator>(R.id.dots).attachViewPager(view.findViewById<ViewPager>(R.id.viewPager))
        }
    }

    /**
     * Set only when content is online. The timer below checks it for null.
     */
    var preloadedImgView: ImageView? = null
    /**
     * TimerTask runs off the main thread, so the visibility change is posted to the view.
     */
    private fun removePreloadedImage(){
        Timer().schedule(object : TimerTask() {
            override fun run() {
                if (this@MonographActivityFragment.preloadedImgView != null){
                    this@MonographActivityFragment.preloadedImgView?.let { v -> v.post { v.visibility = View.INVISIBLE } }
                }
            }
        }, 450 )
    }

    /**
     * Sets the toolbar title and three name fields from the locale codes stored in prefs. All
     * three prefs must be set, or the !! throws.
     */
    private fun setSpecieNameInfo(view: View) {
        val prefsManager = PrefsManager(requireContext())

        with(view.findViewById<AutoResizeTextView>(R.id.toolbarTitle)) {
            text = specieItem!!.names!![prefsManager.getString("PREF_LOCALE_ONE")]
        }

        setNameTextAndTypeface(view.findViewById(R.id.name_one), prefsManager.getString(
            "PREF_LOCALE_ONE")!!,true)

        setNameTextAndTypeface(view.findViewById(R.id.name_two),  prefsManager.getString(
            "PREF_LOCALE_TWO")!!)

        setNameTextAndTypeface(view.findViewById(R.id.name_three),  prefsManager.getString(
            "PREF_LOCALE_THREE")!!)
    }

    /**
     * Styles the name field by its locale and fills it from the species name map. A locale missing
     * from the map gives null text.
     */
    private fun setNameTextAndTypeface(
        textView: CustomFontTextView,
        locale: String,
        setToolbarTitle: Boolean = false
    ) {
        // Latin names get their own text style
        if (locale == "la")
            textView.setStyle(requireActivity(), ITALIC)
        else
            textView.setStyle(requireActivity(), REGULAR)

        textView.text = specieItem!!.names!![locale]
    }

    /**
     * Rebuilds the detail list for the current section with a new adapter each time.
     */
    private fun setTableData() {
        infoRecyclerView!!.isNestedScrollingEnabled = false
        // Vertical and nested scrolling are both off, so the list never scrolls by itself.
        val layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean = false
        }
        infoRecyclerView!!.layoutManager = layoutManager

        val finalData = ArrayList<SpecieContentItem>()
        // TAXONOMY shows items whose part is 0 or 1, meaning TAXONOMY and ECOLOGY. REFERENCE shows
        // only part 2.
        if (specieDetailDisplayType == SpecieDetailDisplayType.TAXONOMY)
            finalData.addAll(speciesContent.filter { it.part == specieDetailDisplayType.ordinal || it.part == SpecieDetailDisplayType.ECOLOGY.ordinal })
        else{
            finalData.addAll(speciesContent.filter { it.part == specieDetailDisplayType.ordinal })
        }

        infoRecyclerView!!.findViewById<RecyclerView>(R.id.infoRecycler).adapter =
            MonographDetailAdapter(finalData, requireContext() )
    }

    /**
     * Shared with AudioBarClickListener through this fragment. This class only starts, pauses,
     * stops and releases it.
     */
    var mPlayer: MediaPlayer? = null

    /**
     * First position seen in the current run of playback. Reset to -1 whenever the progress loop
     * finds the player not playing or missing.
     */
    var sound_start = -1
    private var sound_temp = -1
    /**
     * The progress loop refreshes about 30 times per second, since 1000 / 33 ≈ 30.
     */
    val PROGRESS_REFRESH_RATE_IN_MS = 33L
    /**
     * Created in setAudioBar. The play button and the loop itself post empty messages to it.
     */
    var progressHandler : Handler? = null

    /**
     * Wires the sound player panel and the track list, then starts the progress loop.
     */
    private fun setAudioBar(view: View) {
        val imgPlayer = view.findViewById<SoundProgressBarView>(com.garrolix.birds_at_gold.R.id.bird_player_img_up)
        val imgPlayerDown = view.findViewById<ImageView>(com.garrolix.birds_at_gold.R.id.bird_player_img_down)
        val playLine = view.findViewById<SoundProgressLineView>(R.id.bird_player_progress_line)

        // Boxed flags, so the click lambdas here and AudioBarClickListener all share the same play
        // and repeat state.
        val isPressedPlay = Ref.BooleanRef()
        val isPressedRepeat = Ref.BooleanRef()

        // Updates the progress views while the player runs
        val mCallback = Handler.Callback {

            mPlayer?.run {
                when(isPlaying){
                    true -> {
                        val currentPosition = currentPosition
                        val duration = duration

                        // Widens both views' maximum to the track duration when isMaxRight reports
                        // a change is needed.
                        if (imgPlayer.isMaxRight(duration)){
                            imgPlayer.setMax(duration)
                            playLine.setMax(duration)
                        }

                        if (sound_start < 0)
                            sound_start = currentPosition

                        val positionMillis = this.currentPosition

                        imgPlayer.setNow(positionMillis)

                        playLine.setNow(positionMillis)

                        sound_temp = currentPosition
                        progressHandler!!.sendEmptyMessageDelayed(0, PROGRESS_REFRESH_RATE_IN_MS)
                        true
                    }
                    else -> {

                        sound_start = -1
                        true
                    }
                }

            } ?: run {
                sound_start = -1
                true
            }
        }
        // Handler with no Looper argument binds to the current thread, here the main thread, so
        // the callback can touch views.
        progressHandler = Handler(mCallback)

        view.findViewById<ImageView>(R.id.bt_play).setOnClickListener {
            // Pausing does not post a message. The loop ends by itself on its next tick, once
            // isPlaying is false.
            if(isPressedPlay.element){
                mPlayer?.pause()
                isPressedPlay.element = false
                view.findViewById<ImageView>(R.id.bt_play).setImageResource(R.drawable.ic_play)
            }
            else{
                mPlayer?.start()
                isPressedPlay.element = true
                view.findViewById<ImageView>(R.id.bt_play).setImageResource(R.drawable.ic_pause)
                // Starting playback restarts the loop, because it stopped while paused.
                progressHandler?.run{
                    val msg = 0
                    progressHandler?.sendEmptyMessageDelayed(msg, PROGRESS_REFRESH_RATE_IN_MS)
                }
            }
        }

        // Closing stops the player, resets the play icon and both progress views to 0, and hides
        // only the player panel.
        view.findViewById<ImageView>(R.id.bt_close_sound).setOnClickListener {
            mPlayer?.stop()
            isPressedPlay.element = false
            view.findViewById<ImageView>(R.id.bt_play).setImageResource(R.drawable.ic_play)
            imgPlayer.setNow(0)
            playLine.setNow(0)
            view.findViewById<LinearLayout>(R.id.soundPlayerLayout).visibility = View.GONE
        }

        // Only the tint and the shared flag change here. The flag is passed to
        // AudioBarClickListener, which reads it.
        view.findViewById<ImageView>(R.id.bt_repeat).setOnClickListener {
            if(!isPressedRepeat.element) {
                isPressedRepeat.element = true
                view.findViewById<ImageView>(R.id.bt_repeat).setColorFilter(
                    ContextCompat.getColor(requireActivity(), R.color.toolbar_tint), PorterDuff.Mode.SRC_IN)
            }

            else{
                isPressedRepeat.element = false
                view.findViewById<ImageView>(R.id.bt_repeat).setColorFilter(
                    ContextCompat.getColor(requireActivity(), R.color.toolbar_text_inactive), PorterDuff.Mode.SRC_IN)
            }
        }

        var voices = specieItem?.getAudioTracks(requireContext()) ?: arrayListOf()

        // GridLayoutManager needs a span count of at least 1, so an empty track list still uses 1
        // and hides the sound bar.
        if (voices.size == 0){
            view.findViewById<LinearLayout>(R.id.soundBar).visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.rv_audios).layoutManager = GridLayoutManager(requireContext(), 1)
        }
        else
            view.findViewById<RecyclerView>(R.id.rv_audios).layoutManager = GridLayoutManager(requireContext(), voices.size)

        view.findViewById<RecyclerView>(R.id.rv_audios).adapter =
            AudioAdapter(
                voices,
                requireActivity(),
                AudioBarClickListener(view, this, isPressedPlay, imgPlayer, playLine, imgPlayerDown, isPressedRepeat)
            )

        // The first tick finds no player playing, resets sound_start and ends. Later runs are
        // started by the play button.
        val msg = 0
        progressHandler!!.sendEmptyMessageDelayed(msg, PROGRESS_REFRESH_RATE_IN_MS)
    }

    /**
     * Returns true when the first file of the section can be viewed, or when a subscription to
     * content_type covers it. A null or empty list returns false.
     */
    private fun shouldBlockSection(mediaArray: ArrayList<SpeciesMediaItem>?, content_type: String) : Boolean{
        var isLocked = false
        if (mediaArray != null && mediaArray.size > 0){
            val eggsIAP = inAppFileIds[mediaArray[0].fileId]
            val canViewFile = inAppProductManager.canViewFile(content_type, eggsIAP ?: -1)
            isLocked = canViewFile.first
            if (!isLocked)
                isLocked = inAppProductManager.hasAccessToSubscriptionSection(content_type)
        }

        return isLocked
    }

    /**
     * Inserting the default-named list makes the observer emit again with one list.
     */
    private fun addStarterList() {
        val presetList = SightingsActivity.getDefaultSightingListName(requireContext())
        sightingListsViewModel.insert(SightingList(0, presetList))
    }

    /**
     * Picking a list saves the sighting at once, and the Save button just closes the dialog. The
     * neutral button switches to the new-list name dialog.
     */
    private fun saveAsSightingPopup() {
        MaterialDialog(requireContext()).show {
            title(text =  localizationManager.getLocalizedWord("SIGHTINGS_CHOOSE_SIGHTINGS_LIST"))

            var selectedpos = 0
            val listNames = arrayListOf<String>()
            sightingsLists.forEach { l ->
                listNames.add(l.name)
            }

            listItemsSingleChoice(items = listNames, initialSelection = 0) { _, index, _ ->
                selectedpos = index
                saveAsSighting(sightingsLists[selectedpos].id)
            }

            positiveButton(text = localizationManager.getLocalizedWord("SAVE")) { }

            neutralButton(text = localizationManager.getLocalizedWord("SIGHTINGS_CREATE_NEW_LIST")){
                dismiss()
                listNameDialog()
            }

            negativeButton(text = localizationManager.getLocalizedWord("CANCEL"))
        }
    }

    /**
     * Opens SightingsActivity in quick mode for the given list and species. It does nothing until
     * the observer has delivered at least one list.
     */
    fun saveAsSighting(listId: Int) {
        if (sightingsLists.size > 0){

            val addSightingIntent = Intent(context,
                SightingsActivity::class.java)
            addSightingIntent.putExtra("sightings-list-id-arg", listId)
            addSightingIntent.putExtra("sighting-quick-arg", true)
            addSightingIntent.putExtra("specie-arg", specieItem)
            if (croppedPhoto != null)
                addSightingIntent.putExtra("cropped-photo-arg", croppedPhoto)
            startActivity(addSightingIntent)
        }
    }

    /**
     * Asks for a new list name. Saving a non-empty name inserts the list, and the observer in
     * onViewCreated then saves the sighting into it.
     */
    private fun listNameDialog() {
        MaterialDialog(requireContext()).show {
            cancelable(false)
            icon(R.drawable.binoculars)
            title(text = localizationManager.getLocalizedWord("SIGHTINGS_LISTS"))
            message(text = localizationManager.getLocalizedWord("SIGHTINGS_PLEASE_ENTER_NAME_FOR_SIGHTINGS_LIST"))

            // With waitForPositiveButton false, the callback runs on every edit, so newListName
            // always holds the current text.
            input(waitForPositiveButton = false) { _, text ->
                newListName = text.toString()
            }

            positiveButton(text = localizationManager.getLocalizedWord("SAVE")) {
                if (newListName.length > 0)
                    sightingListsViewModel.insert(SightingList(0, newListName))
                this.dismiss()
            }
            negativeButton(text = localizationManager.getLocalizedWord("CANCEL"))
        }
    }

    /**
     * morphName may hold localised names as "lang:name" pairs joined by "|". For example,
     * "en:Owl|fr:Hibou" with UI locale fr gives "Hibou". A string with no "|", or no matching
     * pair, is used unchanged.
     */
    private fun launchARCoreActivity(remoteFileUrl: String, morphName: String){
        var morph = morphName
        val keyvals = morphName.split("|")
        if (keyvals.size > 1){
            val language = prefsManager!!.getString("PREF_CURRENT_UI_LOCALE")
            for (str in keyvals){
                val keyval = str.split(":")
                if (keyval.size > 1){
                    if (keyval[0] == language)
                        morph = keyval[1]
                }
            }
        }

        // Builds a Scene Viewer request for the model file, preferring 3D mode and not resizable.
        // setPackage sends the intent only to the ARCore app.
        val queryParamsUri = Uri.parse("https://arvr.google.com/scene-viewer/1.1")
            .buildUpon()
            .appendQueryParameter("file", remoteFileUrl)
            .appendQueryParameter("title", morph)
            .appendQueryParameter("mode", "3d_preferred")
            .appendQueryParameter("resizable", "false")
            .build()
        val intent = Intent("android.intent.action.VIEW")
        intent.data = queryParamsUri
        intent.setPackage("com.google.ar.core")

        startActivity(intent)
    }

    /**
     * Checks ARCore availability. A transient result is retried through a Handler, and an old or
     * missing ARCore asks for install. Any other result, including unsupported ones, goes straight
     * to the launch.
     */
    private fun launchARCoreActivityIfAvailable(remoteFileUrl: String, morphName: String) {
        val availability = ArCoreApk.getInstance().checkAvailability(requireContext())
        if (availability.isTransient) {
            // re-query at 5Hz while compatibility is checked in the background.
            Handler().postDelayed( { launchARCoreActivityIfAvailable(remoteFileUrl, morphName)}, 200 )
        } else {
            when(availability) {
                ArCoreApk.Availability.SUPPORTED_APK_TOO_OLD,
                ArCoreApk.Availability.SUPPORTED_NOT_INSTALLED -> launchARCoreAPKInstallOrUpdate()
                else -> launchARCoreActivity(remoteFileUrl, morphName)
            }
        }
    }

    /**
     * requestInstall with userRequestedInstall true may show the install flow. Both INSTALLED and
     * INSTALL_REQUESTED return without launching the model, so the user has to tap again.
     */
    private fun launchARCoreAPKInstallOrUpdate() {
        try {
            val installStatus = ArCoreApk.getInstance().requestInstall(requireActivity(), true)
            when (installStatus) {
                ArCoreApk.InstallStatus.INSTALLED ->   return
                ArCoreApk.InstallStatus.INSTALL_REQUESTED ->  return
            }
        } catch (e: UnavailableUserDeclinedInstallationException) {
            Toast.makeText(requireContext(),"Installation declined",Toast.LENGTH_SHORT).show()
            Log.e("ARFunctionality",e.localizedMessage?:"See stacktrace")
            e.printStackTrace()
            return
        } catch (e: Exception) {
            Toast.makeText(requireContext(),"Unbekannte Fehler",Toast.LENGTH_SHORT).show()
            Log.e("ARFunctionality",e.localizedMessage?:"See stacktrace")
            return
        }

        return
    }

    /**
     * The models endpoint is a template whose "{FILENAME}" placeholder is replaced by the model's
     * prefix.
     */
    override fun onMorphSelected(morph: ARModelItem) {
        val fileset = requireContext().getString(R.string.firebase_models_endpoint)
        val remoteFileUrl = fileset.replace("{FILENAME}", morph.prefix)
        launchARCoreActivityIfAvailable(remoteFileUrl, morph.name)
    }

    /**
     * Opens the tapped pager image in the zoom screen, using the local or remote key according to
     * PREF_CONTENT_OFFLINE.
     */
    override fun onMonographImageClicked(image: MonographImage) {
        val intent = Intent(requireContext(), ImageZoomActivity::class.java)
        if (prefsManager!!.getBool("PREF_CONTENT_OFFLINE"))
            intent.putExtra("image-local-key", image.image)
        else
            intent.putExtra("image-remote-key", image.image)
        requireContext().startActivity(intent)
    }

    /**
     * Ordinals 0, 1 and 2 are compared with SpecieContentItem.part in setTableData, so adding or
     * reordering constants changes what the table shows.
     */
    enum class SpecieDetailDisplayType {
        TAXONOMY,
        ECOLOGY,
        REFERENCE,
    }

    /**
     * Stops any playing sound and collapses the player panel, so audio does not go on in the
     * background. The progress loop then ends on its next tick.
     */
    override fun onPause() {
        //stop and close sound bar
        mPlayer?.stop()
        fragmentView?.findViewById<ImageView>(R.id.bt_play)?.setImageResource(R.drawable.ic_play)
        fragmentView?.findViewById<LinearLayout>(R.id.soundPlayerLayout)?.visibility = View.GONE
        super.onPause()
    }

    /**
     * Frees the player's native resources and clears the field, so later null-safe calls do
     * nothing.
     */
    override fun onDestroy() {
        if(mPlayer != null ){
            mPlayer!!.release()
        }
        mPlayer = null
        super.onDestroy()
    }
}
