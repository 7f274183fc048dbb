/*
 * Shows the sightings of one list, chosen by the listId navigation argument, and lets the user
 * sort, open, delete and export them. Two observers are chained: the id-to-mono-key observer fills
 * sightingIdData and only then attaches the SightingsViewModel observer. Each sightings emission
 * then goes through setAdapter, which pairs every Sighting with a species item, and through
 * switchSortOrderInAdapter, which sorts the pairs and hands them to the adapter. The list-name
 * observer sets currentListTitle, which the race banner, the finished-race checkmark and the race
 * export intents read. prefsManager is created in onCreate and the sort TextViews in
 * onViewCreated, and most methods dereference them with !!, so those methods may only run after
 * both steps.
 */
package com.garrolix.baseapplication.ui.sightings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.addCallback
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItems
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.persistence.sightings.model.Sighting
import com.garrolix.baseapplication.persistence.sightings.model.SightingSpecieItem
import com.garrolix.baseapplication.ui.sightings.adapter.OnSightingSelectedListener
import com.garrolix.baseapplication.ui.sightings.adapter.SightingsAdapter
import com.garrolix.baseapplication.ui.sightings.adapter.SwipeToDeleteCallback
import com.garrolix.baseapplication.ui.sightings.helper.SightingToSpecieManager
import com.garrolix.baseapplication.ui.sightings.helper.SightingsExportRaceHelper
import com.garrolix.baseapplication.util.ImageFromAssets
import com.garrolix.baseapplication.util.LocaleUtils
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.ParametersManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.AutoResizeTextView
import com.garrolix.baseapplication.util.view.CustomFontTextView
import com.garrolix.baseapplication.viewmodel.sightings.SightingIdDataViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingListViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingsViewModel

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The host activity must implement OnSightingActionListener, or onAttach throws. Each time the
 * sightings list emits, that listener gets the coordinates of every sighting in the list.
 */
class SightingInListsFragment : Fragment(), OnSightingSelectedListener {

    /**
     * Each value picks the sort key used in sortItemsAccordingly. LATIN also switches the adapter
     * to Latin names.
     */
    enum class SightingSortOrder {
        CURRENT_LOCALE, LATIN, DATE, GROUP
    }

    /**
     * The sort order lives only in this field and is not written to the saved state here, so a new
     * fragment instance starts at CURRENT_LOCALE.
     */
    private var sortOrder: SightingSortOrder = SightingSortOrder.CURRENT_LOCALE
    private var recyclerView: RecyclerView? = null
    private lateinit var sightingListsViewModel: SightingListViewModel
    private lateinit var sightingIdDataViewModel: SightingIdDataViewModel
    private lateinit var sightingsViewModel: SightingsViewModel
    private lateinit var navController: NavController
    /**
     * Stays 0 when no arguments are present. It is passed to SightingsViewModel, to the
     * add-sighting navigation and to the race export intents.
     */
    private var listId: Int = 0
    private var listName: TextView? = null
    /**
     * Maps sighting_id to the stored mono key. A repeated id overwrites the earlier key, and
     * entries are never removed while the fragment lives.
     */
    private var sightingIdData = HashMap<Int, String>()
    /**
     * Both this flag and sightingsRetieved must be true before setAdapter builds any items.
     */
    private var sightingIdsRetrieved: Boolean = false
    private var sightingsRetieved: Boolean = false
    private var sightingsInList: List<Sighting>? = null
    /**
     * Rebuilt by setAdapter and replaced with a new sorted ArrayList in sortItemsAccordingly, so
     * the export and the CSV rows follow the current sort order.
     */
    private var sightingSpecieItems = ArrayList<SightingSpecieItem>()

    private var listener: OnSightingActionListener? = null
    private var localeManager: LocalizationManager? = null
    /**
     * Stays empty until the list observer finds the list whose id matches listId. While it is
     * empty, markListAsUploadedIfRaceActive does nothing, and the race preference keys below are
     * built from it.
     */
    private var currentListTitle: String = ""

    private var adapter: SightingsAdapter? = null
    private var uploadedCheckbox: ImageView? = null

    private lateinit var remoteConfig: FirebaseRemoteConfig

    /**
     * Resolved on the first sort and then kept for the life of the fragment, so later changes to
     * the locale preferences do not affect sorting here.
     */
    private var currentLocale: String? = null

    /**
     * prefsManager is created here and must exist before onViewCreated, which reads it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Important: We need to be sure that we have a SightingsToSpecieData loaded.
        SightingToSpecieManager.setDataIfNotSet(requireContext())


        // The export race helpers read this config to decide which race, if any, is current.
        remoteConfig = Firebase.remoteConfig

        prefsManager = PrefsManager(requireContext())

        // Without arguments listId keeps its default of 0.
        arguments?.let {
            val safeArgs = SightingInListsFragmentArgs.fromBundle(it)
            listId = safeArgs.listId
        }


        // Handle back button pressed
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // The callback is registered with this fragment as lifecycle owner, so it only handles
            // back presses while the fragment is started. It relies on navController, which is set
            // in onViewCreated.
            handleBackButtonPressed()
        }.isEnabled = true
    }

    /**
     * Both the toolbar back button and the system back gesture pop one entry off the navigation
     * stack.
     */
    private fun handleBackButtonPressed() {
        navController.popBackStack()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sightings_in_lists, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = Navigation.findNavController(view)

        recyclerView = view.findViewById(R.id.sighting_names_recycler)
        recyclerView!!.layoutManager = LinearLayoutManager(context)

        listName = view.findViewById<AutoResizeTextView>(R.id.listName)
        uploadedCheckbox = view.findViewById(R.id.iv_checkmark)

        // The offline-content flag is handed to the adapter. useLatin starts false and is updated
        // on every sort.
        val hasCustomContent = prefsManager!!.getBool("PREF_CONTENT_OFFLINE")
        adapter = SightingsAdapter(requireContext(), this, useLatin = false, hasCustomContent)
        recyclerView!!.adapter = adapter



        // implement SwipeToDeleteCallback
        val swipeHandler = object : SwipeToDeleteCallback(requireContext()) {
            // Only the swiped row's adapter position is passed on. The adapter's removeItem
            // decides what removing means.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val adapter = this@SightingInListsFragment.adapter!!
                adapter.removeItem(viewHolder.adapterPosition)
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        // These views must be looked up before setTextsByLanguage, setIconTintsBySortOrder and
        // sortItemsAccordingly run, because all three dereference them with !!.
        sort_current_ui = view.findViewById<CustomFontTextView>(R.id.sort_current_ui)
        sort_date = view.findViewById<CustomFontTextView>(R.id.sort_date)
        sort_group = view.findViewById<CustomFontTextView>(R.id.sort_group)
        sort_latin = view.findViewById<CustomFontTextView>(R.id.sort_latin)

        // setActions runs after setTextsByLanguage, so the locale button ends up with the label
        // from getSortLocaleTitle. The closing tint call colours the buttons before any data
        // arrives.
        setTextsByLanguage(view)
        setExportRaceBanner(view)
        setActions(view)
        setViewModels()
        setIconTintsBySortOrder()

    }



    override fun onResume() {
        super.onResume()

        // Checked again on every resume, so the checkmark can appear after returning from another
        // screen once the finished-race preference is set.
        markListAsUploadedIfRaceActive()
    }

    private fun setTextsByLanguage(view: View) {
        localeManager = LocalizationManager(requireContext())

        view.findViewById<AutoResizeTextView>(R.id.toolbarTitle).text = localeManager?.getLocalizedWord("SIGHTINGS")

        // This label is only temporary, because setActions later sets the same view's text to the
        // shorthand of the chosen list locale.
        sort_current_ui!!.text = LocalizationManager.getCurrentLocaleShort(requireContext())
        sort_latin!!.text = localeManager?.getLocalizedWord("LATIN_LANGUAGE_BUTTON")
        sort_date!!.text = localeManager?.getLocalizedWord("DATE")
        sort_group!!.text = localeManager?.getLocalizedWord("GROUP_BUTTON")

        view.findViewById<CustomFontTextView>(R.id.new_sighting).text = localeManager?.getLocalizedWord("NEW_ENTRY")
        view.findViewById<CustomFontTextView>(R.id.export_options).text = localeManager?.getLocalizedWord("EXPORT")
    }

    private fun setActions(view: View) {

        view.findViewById<ImageButton>(R.id.back).setOnClickListener {
            handleBackButtonPressed()
        }

        view.findViewById<CustomFontTextView>(R.id.new_sighting).setOnClickListener {
            val action = SightingInListsFragmentDirections.actionAddSighting(listId)
            Navigation.findNavController(it).navigate(action)
        }

        // Export is offered only when at least one sighting was paired with a species. Otherwise a
        // hint dialog is shown.
        view.findViewById<CustomFontTextView>(R.id.export_options).setOnClickListener {
            if (sightingSpecieItems.size > 0) {



                // A boolean resource decides whether an extra non-cancelable popup comes first. In
                // that case only its OK button leads on to the export options.
                if (requireContext().resources.getBoolean(R.bool.sightingsExportExtraPopup)) {
                    MaterialDialog(requireContext()).show {
                        customView(R.layout.popup_sightings_export_extra)
                        // Tapping the popup image opens the link from the string resource with an
                        // ACTION_VIEW intent.
                        getCustomView().findViewById<ImageView>(R.id.iv_export_popup).setOnClickListener {
                            val url: String = requireContext().getString(R.string.sightings_export_extra_popup_link)
                            requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }

                        positiveButton(text = "OK") {
                            // Then show the options for how to export
                            setExportOptionsPopup()
                        }

                        setCancelable(false)
                    }

                } else {
                    // Show the options for how to export
                    setExportOptionsPopup()
                }



            } else {
                MaterialDialog(requireContext()).show {
                    title(text = localeManager?.getLocalizedWord("SIGHTINGS_TO_USE_EXPORT_THERE_MUST_BE_AT_LEAST_ONE_SIGHTING"))
                    positiveButton(text = "OK")
                }

            }
        }

        // Current Locale
        val localeOne = prefsManager!!.getString("PREF_LOCALE_ONE") ?: "en_GB"

        // PREF_LOCALE_ONE falls back to "en_GB" when unset. For example, a value of "la" with a UI
        // locale of "de_DE" makes the button label come from "de_DE".
        var uiTitle = getSortLocaleTitle(localeOne)

        // special case: if localeOne == Latin then the UI locale is used instead
        if (localeOne == "la") {
            uiTitle = getSortLocaleTitle(prefsManager!!.getString("PREF_CURRENT_UI_LOCALE") ?: "en_GB")
        }

        view.findViewById<CustomFontTextView>(R.id.sort_current_ui).text = uiTitle

        // Each sort button sets the order and re-sorts the items already built. Nothing is
        // reloaded from the view models.
        view.findViewById<CustomFontTextView>(R.id.sort_current_ui).setOnClickListener {
            sortOrder = SightingSortOrder.CURRENT_LOCALE
            switchSortOrderInAdapter()
        }

        view.findViewById<CustomFontTextView>(R.id.sort_group).setOnClickListener {
            sortOrder = SightingSortOrder.GROUP
            switchSortOrderInAdapter()
        }


        view.findViewById<CustomFontTextView>(R.id.sort_date).setOnClickListener {
            sortOrder = SightingSortOrder.DATE
            switchSortOrderInAdapter()
        }


        view.findViewById<CustomFontTextView>(R.id.sort_latin).setOnClickListener {
            sortOrder = SightingSortOrder.LATIN
            switchSortOrderInAdapter()
        }
    }

    /**
     * Thin wrapper so that every sort-button label is derived the same way.
     */
    private fun getSortLocaleTitle(loc: String): String {
        return LocaleUtils.getLocaleShorthand(loc)
    }


    /**
     * Public and nullable, but set in onViewCreated and dereferenced with !! afterwards.
     */
    var sort_current_ui: TextView? = null
    var sort_latin: TextView? = null
    var sort_date: TextView? = null
    var sort_group: TextView? = null


    private fun setViewModels() {

        // Scoped to this fragment, and its observer is bound to viewLifecycleOwner, so it stops
        // when the view is destroyed.
        sightingIdDataViewModel = ViewModelProvider(this).get(SightingIdDataViewModel::class.java)

        sightingIdDataViewModel.allSightingIds.observe(
            viewLifecycleOwner
        ) { monoKeys ->
            if (monoKeys.isNotEmpty()) {
                // put the data in a map
                for (data in monoKeys) {
                    // Later emissions add or overwrite keys but never clear old ones.
                    sightingIdData[data.sightings_id] = data.monoKey
                }
            }
            // The flag is set even when no keys came back, so sightings without keys can still be
            // shown through their mono id.
            sightingIdsRetrieved = true
            // The sightings observer is attached only after the id-to-key map exists (even an
            // empty one), so the first build of the list can already look up each sighting's key.
            setLateSightingsViewModel() // Note - this is only because we MUST have the sighting Id's so that we can use the correct mono key
        }

        // The list observer scans every list and takes the name of the one whose id equals listId.
        // If none matches, the title stays empty.
        sightingListsViewModel = ViewModelProvider(this).get(SightingListViewModel::class.java)

        sightingListsViewModel.allSightingLists.observe(
            viewLifecycleOwner
        ) { lists ->
            if (lists.isNotEmpty()) {
                for (list in lists) {
                    if (list.id == listId) {
                        listName?.text = list.name
                        currentListTitle = list.name
                        // Re-checked here because the finished-race key needs the list title,
                        // which may arrive after onResume.
                        markListAsUploadedIfRaceActive()
                    }
                }
            }
        }

    }


    // Note - this is only because we MUST have the sighting Id's so that we can use the correct mono key for the correct locale - the "language spoken"
    private fun setLateSightingsViewModel() {
        // A custom factory is needed because SightingsViewModel takes listId as a constructor
        // argument.
        val factory = viewModelFactory {
            SightingsViewModel(requireActivity().application, listId)
        }
        sightingsViewModel = ViewModelProvider(this, factory).get(
            SightingsViewModel::class.java
        )

        sightingsViewModel.sightingsInList.observe(
            viewLifecycleOwner
        ) { sightings ->
            sightingsInList = sightings
            sightingsRetieved = true

            // Each emission rebuilds the paired items and sorts them again.
            setAdapter()


            // pass the sighting locations on to the listener
            val locs = ArrayList<LatLng>()
            // Locations are taken from every sighting in the emission, including those that
            // setAdapter skips for lack of a species.
            for (sight in sightings) {
                locs.add(LatLng(sight.latitude, sight.longitude))
            }
            listener?.onSightingLocationsRetrieved(locs)
        }
    }

    // We need to do this ONLY when:
    // 1. the sighting Id's are available
    // 2. we can switch the sort order using the menu
    private fun setAdapter() {
        // Copied to a local so the null check can smart-cast it.
        val sightings = sightingsInList
        // Cleared before the flag check, so if either flag is still false the adapter would
        // receive an empty list.
        sightingSpecieItems.clear()
        if (sightingIdsRetrieved && sightingsRetieved && sightings != null) {
            for (sight in sightings) {
                // A sighting with a stored key is resolved through the key. Otherwise it is
                // resolved through its own mono_id.
                val monokey = sightingIdData[sight.sighting_id]
                if (monokey != null) {
                    // reset the sighting's mono-id from its mono key
                    val monoSearch = SightingToSpecieManager.getSpecieItemFromMonoMap(requireContext(), monokey)
                    if (monoSearch != null) {
                        // The resolved id is assigned to the Sighting object in memory. This code
                        // does not save it back.
                        sight.mono_id = monoSearch.id

                        sightingSpecieItems.add(SightingSpecieItem(sight,monoSearch))
                    }


                } else {
                    // No mono key stored for this sighting: rely on its mono id
                    val specie = SightingToSpecieManager.getSpecieItemFromMonoId(requireContext(), sight.mono_id)
                    // With no stored key the lookup goes by mono_id, and a null result skips
                    // the sighting.
                    if (specie != null) {
                        sightingSpecieItems.add(SightingSpecieItem(sight, specie))
                    }


                }
            }
            // Sorting and handing the items to the adapter are done in one place for both new data
            // and button taps.
            switchSortOrderInAdapter()
        }
    }


    /**
     * Sorts first, then sets useLatin before setLists, so the adapter draws the new rows with the
     * matching name language.
     */
    private fun switchSortOrderInAdapter() {
        sortItemsAccordingly()
        adapter!!.useLatin = sortOrder == SightingSortOrder.LATIN
        adapter!!.setLists(sightingSpecieItems)
    }

    private fun sortItemsAccordingly() {
        // If PREF_LOCALE_ONE is "la" the UI locale is used instead. For example, "la" plus "fr_FR"
        // sorts by the "fr_FR" names.
        if (currentLocale == null) {
            currentLocale = prefsManager!!.getString("PREF_LOCALE_ONE")
            if (currentLocale == "la") {
                currentLocale = prefsManager!!.getString("PREF_CURRENT_UI_LOCALE")
            }
        }
        val sorted =
            when (sortOrder) {
                SightingSortOrder.CURRENT_LOCALE -> {
                    // compareBy puts null keys first, so species with no name in this locale lead
                    // the list. names!! throws if a species has no names map.
                    sightingSpecieItems.sortedWith(compareBy { it.specie.names!![currentLocale] })
                }

                SightingSortOrder.LATIN -> sightingSpecieItems.sortedWith(compareBy { it.specie.names!!["la"] })

                SightingSortOrder.DATE -> {
                    // Ascending by timestamp, so the oldest sighting comes first.
                    sightingSpecieItems.sortedWith(compareBy { it.sighting.time })
                }

                SightingSortOrder.GROUP -> {
                    // Items sharing the same path stay next to each other, which groups them.
                    sightingSpecieItems.sortedWith(compareBy { it.specie.path })
                }
            }

        // sortedWith returns a new list, copied here into a fresh ArrayList that setAdapter can
        // later clear.
        sightingSpecieItems = ArrayList<SightingSpecieItem>(sorted)
        setIconTintsBySortOrder()
    }


    /**
     * Exactly one of the four buttons gets the active colour, the one matching sortOrder.
     */
    private fun setIconTintsBySortOrder() {
        val activeColor = requireContext().getColor(R.color.toolbar_text_active)
        val inactiveColor = requireContext().getColor(R.color.toolbar_text_inactive)

        sort_current_ui!!.setTextColor(if (sortOrder == SightingSortOrder.CURRENT_LOCALE) activeColor else inactiveColor)
        sort_date!!.setTextColor(if (sortOrder == SightingSortOrder.DATE) activeColor else inactiveColor)
        sort_group!!.setTextColor(if (sortOrder == SightingSortOrder.GROUP) activeColor else inactiveColor)
        sort_latin!!.setTextColor(if (sortOrder == SightingSortOrder.LATIN) activeColor else inactiveColor)
    }


    /**
     * The banner is shown only when there is a current race, that race has a banner, and the
     * banner's asset image decodes. Otherwise the view keeps its layout visibility.
     */
    private fun setExportRaceBanner(view: View) {
        val raceHelper = SightingsExportRaceHelper(requireContext(), remoteConfig)
        val currentRace = raceHelper.getCurrentExportRaceOption()

        currentRace?.let { race ->
            val currentBanner = raceHelper.getCurrentExportRaceBanner(race)

            currentBanner?.let { banner ->
                // Only show the banner if its image is available.
                val bitmap = ImageFromAssets.getBitmapFromAssets(requireContext(), banner.bannerImageName)
                if (bitmap != null) {
                    view.findViewById<ImageView>(R.id.iv_export_race_banner).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_export_race_banner).setImageBitmap(bitmap)
                    view.findViewById<ImageView>(R.id.iv_export_race_banner).setOnClickListener {
                        // Start the race export activity
                        val intent = Intent(requireContext(), SightingsRaceExportActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        intent.putExtra("sightings-export-race-arg", race)
                        intent.putExtra("sightings-list-id-arg", listId)
                        // currentListTitle is read when the banner is tapped, so the title
                        // observed by then is sent.
                        intent.putExtra("sightings-list-name-arg", currentListTitle)
                        requireContext().startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * The preference key is the race's raceStarted text, then "-", then the list title. For
     * example, "R" and "Garden" give "R-Garden". This method only ever shows the checkmark and
     * never hides it.
     */
    private fun markListAsUploadedIfRaceActive() {
        val raceHelper = SightingsExportRaceHelper(requireContext(), remoteConfig)
        raceHelper.getCurrentExportRaceOption()?.let { race ->
            if (currentListTitle.isNotEmpty()) {
                val currentRaceAsJsonString = race.raceStarted.toString()
                val hasBeenFinished = prefsManager?.getBool(currentRaceAsJsonString + "-$currentListTitle") ?: false
                if (hasBeenFinished) {
                    uploadedCheckbox?.visibility = View.VISIBLE
                }
            }
        }
    }

    internal fun setExportOptionsPopup() {
        // The "ExportOptions" parameter is a "|"-separated list, and the !! throws if it is
        // missing.
        val parameterString = ParametersManager(requireContext()).getStringParameter("ExportOptions")!!.split("|")
        // map the configured option keys to their display titles
        val changeList = ArrayList<String>()
        // Known option keys are swapped for display titles and unknown ones pass through
        // unchanged. The click handler below matches on this display text, so "E-Mail" and "Share"
        // must appear literally. For example, "E-Mail|Share|NABU" gives three entries, and the
        // third is shown under its mapped title.
        parameterString.forEach { item ->
            val changedItem: String = when(item) {
                "FaktorE_Aktion" -> "Stunde der Winter-/Gartenvögel"
                "NABU" -> "Aktion “Insektensommer”"
                "BirlLifeId_Aktion" -> "Stunde der Gartenvögel"
                else -> item
            }
            changeList.add(changedItem)
        }

        val exportOptions = changeList.toList()

        // This popup can also be opened from outside the fragment's own flow, so the localization
        // manager is created if it is still missing.
        if (localeManager == null)
            localeManager = LocalizationManager(requireContext())

        MaterialDialog(requireContext()).show {
            title(text = localeManager!!.getLocalizedWord("EXPORT_SPECIES_LIST"))
            message(text = localeManager!!.getLocalizedWord("SIGHTINGS_PLEASE_CHOOSE_EXPORT_DESTINATION"))
            // Not cancelable, so the dialog closes only through a list item or the cancel button.
            cancelable(false)
            listItems(
                items = exportOptions
            ) { dialog, _, text ->

                if (text == "E-Mail") {
                    // Export as email
                    this@SightingInListsFragment.exportCSVListOfSightingsPopup(
                    )
                    // Dismisses the options list while the e-mail input dialog stays open.
                    dialog.dismiss()
                } else if (text == "Share") {
                    // create intent to start share sheet
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    // With ignoreEmail set to true, createCSVFile returns the FileProvider URI
                    // instead of sending an e-mail. On a write error that URI is null.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, createCSVFile("", true))
                    shareIntent.type = "text/csv"
                    startActivity(
                        Intent.createChooser(
                        shareIntent, localeManager!!.getLocalizedWord("EXPORT_SPECIES_LIST")
                    ))

                } else if (text == "Stunde der Gartenvögel") {
                    // Garden bird count export

                    val helper = SightingsExportRaceHelper(requireContext(), remoteConfig)

                    // When a race is current, its own export activity starts. Otherwise an info
                    // dialog with links is shown.
                    helper.getCurrentExportRaceOption()?.let {
                        val intent = Intent(requireContext(), SightingsBirdLifeRaceExportActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        intent.putExtra("sightings-export-race-arg", it)
                        intent.putExtra("sightings-list-id-arg", listId)
                        requireContext().startActivity(intent)
                    }
                    ?: run {
                        // From API 24 on the flags overload of fromHtml is used, and older
                        // versions use the single-argument form.
                        val message = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml("Die Stunde der Gartenvögel findet am ersten Mai-Wochenende jeden Jahres statt. Der Export der Daten ist nur während der Aktionszeiträume möglich. Weitere Informationen finden Sie unter " +
                                    "<br><a href=\"https://www.birdlife.ch/de/sdg/\">birdlife.ch/de/sdg/</a>", Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            Html.fromHtml("Die Stunde der Gartenvögel findet am ersten Mai-Wochenende jeden Jahres statt. Der Export der Daten ist nur während der Aktionszeiträume möglich. Weitere Informationen finden Sie unter " +
                                    "<br><a href=\"https://www.birdlife.ch/de/sdg/\">birdlife.ch/de/sdg/</a>")
                        }

                        MaterialDialog(requireContext()).show {
                            title(text = "Stunde der Gartenvögel")
                            message(text = message) {
                                // LinkMovementMethod makes the anchors in the message clickable.
                                messageTextView.movementMethod = LinkMovementMethod.getInstance()
                            }
                            positiveButton(text = "OK") { dialog.dismiss() }
                        }
                    }
                } else if (text == "Stunde der Winter-/Gartenvögel") {
                    // Winter/garden bird count export
                    val helper = SightingsExportRaceHelper(requireContext(), remoteConfig)

                    helper.getCurrentExportRaceOption()?.let {

                        val currentRaceAsJsonString = it.raceStarted.toString()
                        // Uses the same key format as markListAsUploadedIfRaceActive. A list that
                        // already finished this race gets a message instead of the export
                        // activity.
                        val hasBeenFinished = prefsManager?.getBool(currentRaceAsJsonString+"-$currentListTitle") ?: false
                        if (hasBeenFinished) {
                            MaterialDialog(requireContext()).show {
                                title(text = "")
                                message(text = "Sie haben bereits an dieser Aktion Tielgenommen")
                                positiveButton(text = "OK")
                            }

                        } else {
                            // Starts the same activity and passes the same extras as the banner
                            // tap in setExportRaceBanner.
                            val intent = Intent(requireContext(), SightingsRaceExportActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            intent.putExtra("sightings-export-race-arg", it)
                            intent.putExtra("sightings-list-id-arg", listId)
                            intent.putExtra("sightings-list-name-arg", currentListTitle)
                            requireContext().startActivity(intent)
                        }
                    }
                    ?: run {
                        val message = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml("Die Stunde der Winter- sowie die Stunde der Gartenvögel findet am ersten Januar-Wochenende bzw. am zweiten Mai-Wochenende eines jeden Jahres statt. Der Export der Daten ist nur während der Aktionszeiträume möglich. Weitere Informationen finden Sie unter " +
                                    "<br><a href=\"http://www.stundedergartenvoegel.de\">stundedergartenvoegel.de</a>" +
                                    "<br>oder<br><a href=\"http://www.stundederwintervoegel.de\">stundederwintervoegel.de</a>", Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            Html.fromHtml("Die Stunde der Winter- sowie die Stunde der Gartenvögel findet am ersten Januar-Wochenende bzw. am zweiten Mai-Wochenende eines jeden Jahres statt. Der Export der Daten ist nur während der Aktionszeiträume möglich. Weitere Informationen finden Sie unter " +
                                    "<br><a href=\"http://www.stundedergartenvoegel.de\">stundedergartenvoegel.de</a>" +
                                    "<br>oder<br><a href=\"http://www.stundederwintervoegel.de\">stundederwintervoegel.de</a>")
                        }

                        MaterialDialog(requireContext()).show {
                            title(text = "Stunde der Winter-/Gartenvögel")
                            message(text = message) {
                                messageTextView.movementMethod = LinkMovementMethod.getInstance()
                            }
                            positiveButton(text = "OK") { dialog.dismiss() }
                        }


                    }


                }
            }

            // The cancel button closes the options without doing anything.
            negativeButton(text = localeManager!!.getLocalizedWord("CANCEL"))
        }
    }

    /**
     * The typed address is stored in a local var by the input callback. With waitForPositiveButton
     * set, that callback fires on the positive press instead of on every keystroke.
     */
    private fun exportCSVListOfSightingsPopup() {
        var emailAddress = ""
        MaterialDialog(requireContext()).show {
            title(text = localeManager!!.getLocalizedWord("EXPORT_SPECIES_LIST"))
            cancelable(false)
            // With no items only the hint and the cancel button are shown, with no input field and
            // no export button.
            if (sightingSpecieItems.size == 0) {
                message(text = localeManager!!.getLocalizedWord("SIGHTINGS_TO_USE_EXPORT_THERE_MUST_BE_AT_LEAST_ONE_SIGHTING"))
            } else {
                message(text = localeManager!!.getLocalizedWord("EXPORT_PLEASE_CHOOSE_EMAIL_ADDRESS_FOR_EXPORT"))
                input(
                    hint = "E-Mail",
                    waitForPositiveButton = true
                ) { _, text -> emailAddress = text.toString() }

                positiveButton(text = localeManager!!.getLocalizedWord("EXPORT")) { dialog ->
                    if (isValidEmail(emailAddress)) {
                        this@SightingInListsFragment.createCSVFile(emailAddress)
                    } else {
                        Toast.makeText(
                            dialog.context,
                            localeManager!!.getLocalizedWord("EXPORT_EMAIL_INVALID_VERBOSE"),
                            Toast.LENGTH_LONG
                        ).show()
                        dialog.dismiss()
                    }
                    dialog.dismiss()
                }
            }
            negativeButton(text = localeManager!!.getLocalizedWord("CANCEL"))
        }
    }

    private fun isValidEmail(target: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * Writes the current items as CSV into a "lists" folder under the app's external files
     * directory. FileOutputStream truncates, so each export replaces the previous file of the same
     * name. Returns the URI only when ignoreEmail is true. Otherwise it starts the e-mail chooser
     * and returns null, and it also returns null on any exception.
     */
    private fun createCSVFile(sendEmailTo: String?, ignoreEmail: Boolean = false): Uri? {

        val filename: String = requireContext().getString(R.string.sightings_csv_export_filename)

        // create the export folder
        val folder = File(context?.getExternalFilesDir(null), "lists")
        if (!folder.exists()) {
            folder.mkdirs()
        }

        val f = File(folder.absolutePath, filename)

        return try {
            //write the text file
            val fou = FileOutputStream(f)
            // The UTF-8 byte order mark lets spreadsheet programs detect the encoding, which
            // matters for non-ASCII species names.
            val bom = "\uFEFF"
            val outputStreamWriter = OutputStreamWriter(fou, StandardCharsets.UTF_8)
            outputStreamWriter.write(bom)
            // Seven header columns, in the same order as the values written for each row below.
            outputStreamWriter.append(localeManager!!.getLocalizedWord("EXPORT_CSV_TITLE_NAME"))
            outputStreamWriter.append(',')
            outputStreamWriter.append(localeManager!!.getLocalizedWord("EXPORT_CSV_TITLE_NAME_LATIN"))
            outputStreamWriter.append(',')
            outputStreamWriter.append(localeManager!!.getLocalizedWord("EXPORT_CSV_TITLE_COUNT"))
            outputStreamWriter.append(',')
            outputStreamWriter.append(localeManager!!.getLocalizedWord("EXPORT_CSV_TITLE_DATE"))
            outputStreamWriter.append(',')
            outputStreamWriter.append(localeManager!!.getLocalizedWord("EXPORT_CSV_TITLE_LATITUDE"))
            outputStreamWriter.append(',')
            outputStreamWriter.append(localeManager!!.getLocalizedWord("EXPORT_CSV_TITLE_LONGITUDE"))
            outputStreamWriter.append(',')
            outputStreamWriter.append(localeManager!!.getLocalizedWord("EXPORT_CSV_TITLE_NOTES"))
            outputStreamWriter.append(',')
            outputStreamWriter.append('\n')
            for (item in sightingSpecieItems) {
                // The name in the UI locale is used first, then the PREF_LOCALE_ONE name.
                outputStreamWriter.append(item.specie.names?.get(prefsManager!!.getString(
                    "PREF_CURRENT_UI_LOCALE")) ?: item.specie.names?.get(prefsManager!!.getString("PREF_LOCALE_ONE")))
                outputStreamWriter.append(',')
                outputStreamWriter.append(item.specie.names?.get("la"))
                outputStreamWriter.append(',')
                outputStreamWriter.append(item.sighting.number.toString())
                outputStreamWriter.append(',')
                outputStreamWriter.append(this@SightingInListsFragment.getDateInStringFormat(item.sighting.time))
                outputStreamWriter.append(',')
                outputStreamWriter.append(item.sighting.latitude.toString())
                outputStreamWriter.append(',')
                outputStreamWriter.append(item.sighting.longitude.toString())
                outputStreamWriter.append(',')
                // Notes are wrapped in quotes with inner quotes doubled, so commas and quotes
                // survive. For example, He said "hi" becomes "He said ""hi""".
                outputStreamWriter.append("\"" + item.sighting.note.replace("\"", "\"\"") + "\"")
                outputStreamWriter.append(',')
                outputStreamWriter.append('\n')
            }
            // Closing flushes the writer before the file is shared.
            outputStreamWriter.close()
            // The authority is the package name plus a fixed suffix and must match a declared
            // FileProvider, or getUriForFile throws and the method returns null.
            val uri = FileProvider.getUriForFile(
                requireContext(),
                requireContext().packageName + ".sunbird.provider",
                f
            )
            if (ignoreEmail)
                uri
            else {
                this@SightingInListsFragment.sendEmail(uri, sendEmailTo)
                null
            }

        } catch (e: Exception) {
            Log.e("CSV", "Error creating csv. See stacktrace")
            e.printStackTrace()
            null
        }
    }

    private fun getDateInStringFormat(timestamp: Long): String {
        return try {
            // The date pattern comes from a string resource. If formatting fails, the raw
            // milliseconds are written, for example "1700000000000".
            val sdf = SimpleDateFormat(requireContext().getString(R.string.sightings_export_date_format))
            val netDate = Date(timestamp)
            sdf.format(netDate)
        } catch (e: Exception) {
            timestamp.toString()
        }
    }

    /**
     * Builds one ACTION_SEND intent carrying the recipient, subject, body and CSV attachment, and
     * shows it through a chooser.
     */
    private fun sendEmail(fileUri: Uri, emailAddress: String?) {
        val recepientEmail = arrayOf(emailAddress)
        val ccEmail = arrayOf("")
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "text/html"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recepientEmail)
        emailIntent.putExtra(Intent.EXTRA_CC, ccEmail)
        val emailSubject = localeManager!!.getLocalizedWord("EXPORT_EMAIL_SUBJECT")
        val emailBody = localeManager!!.getLocalizedWord("EXPORT_EMAIL_BODY")
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody)
        emailIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
        try {
            // If no activity can handle the intent, the exception is only logged and no message
            // reaches the user.
            startActivity(
                Intent.createChooser(
                    emailIntent,
                    ""
                )
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the add-sighting screen for this list with the chosen sighting's id, so that sighting
     * is edited.
     */
    override fun onSightingSelected(sighting: Sighting, view: View) {
        val action =
            SightingInListsFragmentDirections.actionAddSighting(listId, sighting.sighting_id)
        navController.navigate(action)
    }



    /**
     * On tablets this does nothing. On phones it opens the map screen with the coordinates as
     * floats. If the fragment has no context, nothing happens either.
     */
    override fun onSightingMapSelected(sighting: Sighting, view: View) {
        val moveTo = context?.resources?.getBoolean(R.bool.isTablet)
        moveTo?.let {
            if (!it) {
                val action = SightingInListsFragmentDirections.actionSightingInListsFragmentToSightingMapsFragment(
                    sighting.latitude.toFloat(),
                    sighting.longitude.toFloat(),
                    false
                )
                val nav = Navigation.findNavController(view)
                nav.navigate(action)
            }
        }
    }


    /**
     * Deletes only after confirmation. Cancel calls notifyDataSetChanged so every row is redrawn
     * from the adapter's data.
     */
    override fun onSightingDelete(sighting: Sighting) {
        MaterialDialog(requireContext()).show {
            message(text = localeManager!!.getLocalizedWord("DELETE_SIGHTING"))
            positiveButton(text = localeManager!!.getLocalizedWord("DELETE")) {
                sightingsViewModel.delete(sighting)
            }
            negativeButton(text= localeManager!!.getLocalizedWord("CANCEL")) {
                adapter?.notifyDataSetChanged()
            }
        }
    }



    /**
     * Keeps the host activity as the listener and fails fast if it does not implement the
     * interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnSightingActionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement SpecieSelectedListener")
        }
    }


    /**
     * Cleared so that location updates are not sent to a detached activity.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }







    /**
     * Ignores the requested class and casts whatever f returns, so it must only be used for the
     * ViewModel type that f builds.
     */
    private inline fun <VM : ViewModel> viewModelFactory(crossinline f: () -> VM) = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(aClass: Class<T>) = f() as T
    }

    /**
     * Set in onCreate and dereferenced with !! in most methods, so those methods must run after
     * onCreate.
     */
    private var prefsManager: PrefsManager? = null


}
