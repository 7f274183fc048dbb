/*
 * Shows up to six recognition results for a photo and lets the user open a species, zoom into the
 * cropped image, or save a result as a sighting in a chosen or new list. newInstance packs the
 * arguments, onCreate reads them, onCreateView builds the adapter with the cropped bitmap, and
 * onViewCreated requests a location and wires the view model observers. Saving needs the next
 * sighting id and the image view model, and both are set only once the last-id observer has fired.
 * Saving into a new list is deferred through fields: the name dialog inserts the list and sets a
 * trigger, and the list observer later saves into the list once it appears.
 */
package com.garrolix.baseapplication.ui.autorec

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.persistence.sightings.model.Sighting
import com.garrolix.baseapplication.persistence.sightings.model.SightingIdData
import com.garrolix.baseapplication.persistence.sightings.model.SightingImages
import com.garrolix.baseapplication.persistence.sightings.model.SightingIndex
import com.garrolix.baseapplication.persistence.sightings.model.SightingList
import com.garrolix.baseapplication.ui.autorec.adapter.TFResultsAdapter
import com.garrolix.baseapplication.ui.autorec.adapter.TFResultsInterface
import com.garrolix.baseapplication.ui.imagezoom.ImageZoomActivity
import com.garrolix.baseapplication.ui.list.SpecieSelectedListener
import com.garrolix.baseapplication.ui.monograph.MonographActivity
import com.garrolix.baseapplication.ui.sightings.SightingsActivity
import com.garrolix.baseapplication.ui.sightings.helper.SightingLocationHelper
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.viewmodel.sightings.SightingIdDataViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingImageViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingIndexViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingListViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingsViewModel

import java.io.File

/**
 * Serves as the adapter's callback through TFResultsInterface and as the location helper's
 * listener, and the host context must implement SpecieSelectedListener.
 */
class TFResultsActivityFragment : Fragment(), TFResultsInterface, SightingLocationHelper.OnLocationRetrievedListener {

    /**
     * Set in onAttach and cleared in onDetach; only the tablet branch of resultSelected uses it.
     */
    private var listener: SpecieSelectedListener? = null

    /**
     * Holds at most six entries once onCreate has run.
     */
    private var species: ArrayList<SpecieItem> = ArrayList()
    private var snapShot: String = ""
    /**
     * A file path or content URI string; it is shown in the list, passed to zoom and monograph
     * screens and stored with a sighting, and when empty no image record is saved.
     */
    private var croppedSnapshot: String = ""

    // sightings
    private lateinit var sightingListsViewModel: SightingListViewModel
    /**
     * Replaced on every non-empty emission of the list observer; the choice dialog relies on its
     * order matching the dialog items.
     */
    internal var sightingsLists = ArrayList<SightingList>()
    /**
     * Stays null until the helper calls onLocationRetrieved, and saves made before then use 0.0
     * for both coordinates.
     */
    private var currentLocation: Location? = null
    /**
     * Changed only by the last-id observer, which sets it to the stored maximum plus one, or 1
     * when nothing is stored.
     */
    private var nextSighingId: Int = 0
    // add new sighting
    private lateinit var sightingsViewModel: SightingsViewModel
    private lateinit var sightingImagesViewModel: SightingImageViewModel
    private var currentSightingItem: Sighting? = null
    // add new sighting with new list
    internal var saveSightingWithNewListTrigger = false
    /**
     * The species chosen when the user picks the create-new-list button, which the list observer
     * saves once the new list exists.
     */
    private var saveSightingWithSpecies: SpecieItem? = null
    internal var saveSightingWithNewListName = ""
    // add new sightings entry = add new sighting by list
    private lateinit var sightingIndex: SightingIndex
    private lateinit var sightingsIndexViewModel: SightingIndexViewModel
    private lateinit var sightingIdData: SightingIdData
    private lateinit var sightingIdDataViewModel: SightingIdDataViewModel
    // localization
    private lateinit var localizationManager: LocalizationManager
    private lateinit var prefsManager: PrefsManager


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // localization
        localizationManager = LocalizationManager(requireContext())
        prefsManager = PrefsManager(requireContext())

        // request location to save as sighting later
        val slh = SightingLocationHelper(requireContext(), this)
        // The location is requested after 400 ms on the main thread, and the result arrives
        // through onLocationRetrieved.
        Handler(Looper.getMainLooper()).postDelayed({ slh.getLocation() }, 400)

        // observers for sightings/lists
        setViewModelsForSightings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // When an arguments bundle exists, each key must be present or the non-null assertion
            // throws; without a bundle the defaults stay.
            species = it.getParcelableArrayList("specie-arg")!!
            snapShot = it.getString("snapped-photo-arg")!!
            croppedSnapshot = it.getString("cropped-photo-arg")!!
        }

        // max 6 results
        if(species.size > 6)
            // For example, nine results become the first six in their given order.
            species = ArrayList(species.subList(0, 6))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_tfresults, container, false)

        // manager
        val pM = PrefsManager(requireContext())
        // cropped snapshot shown by the adapter
        val compatBitmap = getImageFromStorage(croppedSnapshot)
        // recycler views
        val lm = LocalizationManager(requireContext())
        val recyclerView = v.findViewById<RecyclerView>(R.id.results_recycler)
        // The offline flag and language preference are read once and handed to the adapter, so
        // later preference changes need a new view.
        val offline = pM.getBool("PREF_CONTENT_OFFLINE")
        val language = pM.getLanguagePrefs()
        // Passing this lets the adapter call imageSelected, resultSelected and setAsSighting here.
        recyclerView.adapter = TFResultsAdapter(species, offline, language, compatBitmap, requireContext(), this, lm)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        return v
    }

    // view models and observers for sightings
    private fun setViewModelsForSightings() {
        // all lists
        sightingListsViewModel = ViewModelProvider(this)[SightingListViewModel::class.java]
        // Observing with viewLifecycleOwner requires a created view, which is why this setup is
        // called from onViewCreated.
        sightingListsViewModel.allSightingLists.observe(viewLifecycleOwner) { items ->
            when {
                // With no lists stored, a default list is inserted and sightingsLists keeps its
                // old contents for this emission.
                items.isEmpty() -> addStarterList()
                else -> sightingsLists = ArrayList(items)
            }

            // save the pending sighting into every list carrying the new list's name
            if (saveSightingWithNewListTrigger && saveSightingWithSpecies != null) {
                // The trigger is cleared before the loop so a later emission does not save the
                // same sighting again; if several lists share the name, one save runs per match.
                saveSightingWithNewListTrigger = false
                for (list in items) {
                    if (list.name == saveSightingWithNewListName) {
                        val newListId = list.id
                        saveResultAsSighting(newListId, saveSightingWithSpecies!!)
                    }
                }
            }
        }

        // set with persistent data
        sightingIdDataViewModel = ViewModelProvider(this)[SightingIdDataViewModel::class.java]
        sightingsIndexViewModel = ViewModelProvider(this)[SightingIndexViewModel::class.java]
        // The factory builds the view model with 0 as its second argument whenever the provider
        // has to create it.
        sightingsViewModel = ViewModelProvider(this, viewModelFactory { SightingsViewModel(requireActivity().application, 0) })[SightingsViewModel::class.java]
        sightingsViewModel.getLastSightingId().observe(viewLifecycleOwner) { lastId ->
            nextSighingId = lastId?.plus(1) ?: 1
            // The image view model is created only here, so saveResultAsSighting depends on this
            // observer having run at least once.
            setImageViewModel()
        }
    }

    private fun setImageViewModel() {
        // ViewModelProvider returns an already created instance for the same owner and class, so
        // the id passed here takes effect when the instance is first created.
        sightingImagesViewModel = ViewModelProvider(this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(aClass: Class<T>): T {
                    return SightingImageViewModel(requireActivity().application, nextSighingId) as T
                }
            })[SightingImageViewModel::class.java]
    }

    /**
     * A path naming an existing file is decoded directly; any other string is parsed as a content
     * URI.
     */
    private fun getImageFromStorage(path: String): Bitmap? {
        val f = File(path)
        return if (f.exists()) {
            BitmapFactory.decodeFile(f.absolutePath)
        } else {
            val contentUri = Uri.parse(path)
            getBitmapFromContentUri(contentUri)
        }
    }

    private fun getBitmapFromContentUri(contentUri: Uri): Bitmap? {
        return try {
            // Below API 28 the MediaStore helper decodes the image, otherwise ImageDecoder does;
            // any exception yields null, so the adapter may receive no bitmap.
            if (Build.VERSION.SDK_INT < 28) {
                MediaStore.Images.Media.getBitmap(
                    requireContext().contentResolver,
                    contentUri
                )
            } else {
                val source = ImageDecoder.createSource(requireContext().contentResolver, contentUri)
                ImageDecoder.decodeBitmap(source)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun addStarterList() {
        // The default name comes from SightingsActivity so starter lists here and there share it.
        val name = SightingsActivity.getDefaultSightingListName(requireContext())
        sightingListsViewModel.insert(SightingList(0, name))
    }

    // save a result as sighting in a chosen or a new list
    override fun setAsSighting(item: SpecieItem) {
        // choose list
        val dialog = MaterialDialog(requireContext())
        // Lists the saved lists by name, preselecting the one saved last, and offers saving,
        // creating a new list, or cancelling.
        dialog.title(text = localizationManager.getLocalizedWord("SIGHTINGS_CHOOSE_SIGHTINGS_LIST"))
        // display all saved lists, get single choice, select last used
        val dialogItems = ArrayList<String>()
        var indexForLastUsed = 0
        // If no list matches the stored id, the first item stays preselected.
        val lastUsed = prefsManager.getInt("SIGHTINGS_LAST_LIST_USED")
        var newListId = 0
        sightingsLists.forEachIndexed { i, sl ->
            dialogItems.add(sl.name)
            if (sl.id == lastUsed)
                indexForLastUsed = i
        }

        // With the library's default of waiting for the positive button, this callback runs when
        // SAVE is pressed, which is why the positive button itself only dismisses.
        dialog.listItemsSingleChoice(
            items = dialogItems,
            initialSelection = indexForLastUsed
        ) { dialog, index, text ->
            newListId = sightingsLists[index].id
            saveResultAsSighting(newListId, item)
        }
        dialog.positiveButton(text = localizationManager.getLocalizedWord("SAVE")) { dialog ->
            dialog.dismiss()
        }
        dialog.neutralButton(text = localizationManager.getLocalizedWord("SIGHTINGS_CREATE_NEW_LIST")) { dialog ->
            dialog.dismiss()
            // The species is remembered so the list observer can save it once the new list is
            // stored.
            saveSightingWithSpecies = item
            listNameDialog()
        }
        dialog.negativeButton(text = localizationManager.getLocalizedWord("CANCEL"))
        dialog.show()
    }

    private fun listNameDialog() {
        var listName = ""
        // Not cancelable, so only its buttons close it.
        val dialog = MaterialDialog(requireContext()).cancelable(false)
        dialog.icon(R.drawable.binoculars)
        dialog.title(text = localizationManager.getLocalizedWord("SIGHTINGS_LISTS"))
        dialog.message(text = localizationManager.getLocalizedWord("SIGHTINGS_PLEASE_ENTER_NAME_FOR_SIGHTINGS_LIST"))
        // Without waiting for the positive button, listName is updated on every text change.
        dialog.input(waitForPositiveButton = false) { _, input ->
            listName = input.toString()
        }

        dialog.positiveButton(text = localizationManager.getLocalizedWord("SAVE")) {
            // An empty name closes the dialog without inserting a list or setting the trigger.
            if (listName.isNotEmpty()) {
                saveSightingWithNewListTrigger = true
                saveSightingWithNewListName = listName
                // The new list's id is unknown here; the list observer finds it by name after the
                // insert shows up.
                sightingListsViewModel.insert(SightingList(0, listName))
            }
            it.dismiss()
        }
        dialog.negativeButton(text = localizationManager.getLocalizedWord("CANCEL"))
        dialog.show()
    }

    /**
     * Builds a sighting, its list index entry, its name record and optionally an image record, all
     * under the id held in nextSighingId.
     */
    internal fun saveResultAsSighting(listId: Int, specieItem: SpecieItem) {
        // new sighting
        var latitude = 0.0
        var longitude = 0.0
        currentLocation?.let {
            latitude = it.latitude
            longitude = it.longitude
        }

        val sightingId = nextSighingId
        val sightingSpecieId = specieItem.id
        val datePhoto = System.currentTimeMillis()
        // The location text is stored empty; only the coordinates are kept.
        val sightingLocation = ""
        currentSightingItem = Sighting(
            sightingId, sightingSpecieId, 1, datePhoto,
            latitude, longitude, sightingLocation
        )

        // add new sightings entry
        sightingIndex = SightingIndex(sightingId, listId)

        sightingIdData = try {
            // The stored name is the species' "de" entry; if the map or that entry is null, the
            // assertion throws and the fallback below runs.
            SightingIdData(sightingId, specieItem.names!!["de"]!!)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            // The fallback key comes from a string resource, and if that entry is missing too, the
            // exception propagates out of this method.
            val locale = getString(R.string.settings_mono_unique_locale_fallback)
            SightingIdData(sightingId, specieItem.names!![locale]!!)
        }

        // The cropped snapshot is used for both image path fields, and the last field is left
        // empty.
        if (croppedSnapshot.isNotEmpty()) {
            // the cropped snapshot is passed for both image paths
            val sightingImage = SightingImages(0, sightingId, croppedSnapshot, croppedSnapshot, "")
            sightingImagesViewModel.insert(sightingImage)
        }

        // The sighting, its list index entry and its name record are inserted in that order, all
        // with the same id.
        sightingsViewModel.insert(currentSightingItem!!)
        sightingsIndexViewModel.insert(sightingIndex)
        sightingIdDataViewModel.insert(sightingIdData)

        // sighting list entry
        prefsManager.writeInt("SIGHTINGS_LAST_INDEX", nextSighingId)

        // inform user
        Toast.makeText(context, localizationManager.getLocalizedWord("SAVED"), Toast.LENGTH_LONG).show()
    }

    // implement fun from TFResultsInterface
    override fun imageSelected() {
        val intent = Intent(requireContext(), ImageZoomActivity::class.java)
        // The zoom screen receives the cropped image under the snapped-photo key.
        intent.putExtra("snapped-photo-arg", croppedSnapshot)
        startActivity(intent)
    }

    override fun resultSelected(item: SpecieItem, iv: View) {
        // differentiate between tablet and phone, when phone then start a new monograph activity
        val tabletSize = requireContext().resources.getBoolean(R.bool.isTablet)

        // On tablets the host shows the monograph itself, with no shared view passed; on phones a
        // new activity is started.
        if (tabletSize) {
            listener?.onSpecieSelected(item, null)
        } else {
            // wrap specie item to pass to next activity
            val intent = Intent(requireContext(), MonographActivity::class.java)
            intent.putExtra("specie-arg", item as Parcelable)
            // pass the cropped snapshot along when available
            if (croppedSnapshot.isNotEmpty())
                intent.putExtra("cropped-photo-arg", croppedSnapshot)
            val pair =
                Pair.create(iv, getString(R.string.transition_list_to_mono))
            val options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), pair)
            // Clearing the exit transition leaves only the shared element animation.
            requireActivity().window.exitTransition = null

            // start next activity with the shared element transition
            startActivity(intent, options.toBundle())
        }
    }

    // implement SightingLocationHelper.OnLocationRetrievedListener
    override fun onLocationRetrieved(location: Location) {
        currentLocation = location
    }

    // Container Activity must implement this interface
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement SpecieSelectedListener makes attachment fail with a
        // RuntimeException.
        listener = if (context is SpecieSelectedListener) {
            context
        } else {
            throw RuntimeException("$context must implement SpecieSelectedListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment TFResultsActivityFragment.
         */
        @JvmStatic
        fun newInstance(
            species: ArrayList<SpecieItem>,
            snappedPhoto: String,
            croppedPhoto: String
        ): TFResultsActivityFragment {
            // The bundle keys here must match those read in onCreate.
            val fragment = TFResultsActivityFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("specie-arg", species)
            bundle.putString("snapped-photo-arg", snappedPhoto)
            bundle.putString("cropped-photo-arg", croppedPhoto)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Wraps a lambda as a factory, calling it each time the provider needs a new instance; the
     * cast is unchecked, so the lambda must build the requested class.
     */
    private inline fun <VM : ViewModel> viewModelFactory(crossinline f: () -> VM): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(aClass: Class<T>): T = f() as T
        }
}
