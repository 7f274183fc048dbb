/*
 * Drives a form that creates a sighting or edits a stored one, covering species, count, date and
 * time, GPS position with a looked-up address, notes, the target sighting list and photos.
 * onCreate reads either the quick-entry bundle from newInstance or the navigation arguments.
 * onCreateView binds the views and click handlers. onViewCreated sets up the image list and view
 * models. The next sighting id comes from the "SIGHTINGS_LAST_INDEX" preference or from the last
 * id in the database, and only then is currentSightingItem built, which almost every handler
 * dereferences with !!. Saving inserts the sighting, its list index, its name row and its images,
 * stores the used id and list in preferences, deletes the previously stored record when editing,
 * and then leaves the screen.
 */
package com.garrolix.baseapplication.ui.sightings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.dateTimePicker
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.github.dhaval2404.imagepicker.ImagePicker
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.persistence.sightings.model.Sighting
import com.garrolix.baseapplication.persistence.sightings.model.SightingIdData
import com.garrolix.baseapplication.persistence.sightings.model.SightingImages
import com.garrolix.baseapplication.persistence.sightings.model.SightingIndex
import com.garrolix.baseapplication.persistence.sightings.model.SightingList
import com.garrolix.baseapplication.ui.imagezoom.ImageZoomActivity
import com.garrolix.baseapplication.ui.sightings.adapter.SightingImagesAdapter
import com.garrolix.baseapplication.ui.sightings.helper.SightingLocationHelper
import com.garrolix.baseapplication.ui.sightings.helper.SightingToSpecieManager
import com.garrolix.baseapplication.ui.sightings.viewmodel.SightingSelectionViewModel
import com.garrolix.baseapplication.util.ExifUtil
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.AutoResizeTextView
import com.garrolix.baseapplication.util.view.CustomFontTextView
import com.garrolix.baseapplication.util.view.FragmentedButton
import com.garrolix.baseapplication.viewmodel.sightings.SightingIdDataViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingImageViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingIndexViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingListViewModel
import com.garrolix.baseapplication.viewmodel.sightings.SightingsViewModel

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

import timber.log.Timber

internal const val IMAGE_REQUEST_CODE_SIGHTINGS = 12

/**
 * The fragment receives image add, click and delete events from SightingImagesAdapter and GPS
 * fixes from SightingLocationHelper. Its host must implement OnSightingActionListener, and
 * onAttach throws otherwise.
 */
class SightingAddFragment : Fragment(), SightingImagesAdapter.OnSightingImageListener,
    SightingLocationHelper.OnLocationRetrievedListener {

    private lateinit var sightingIdDataViewModel: SightingIdDataViewModel
    private lateinit var sightingImagesViewModel: SightingImageViewModel
    private lateinit var sightingsIndexViewModel: SightingIndexViewModel
    private lateinit var sightingsViewModel: SightingsViewModel
    private lateinit var selectionViewModel: SightingSelectionViewModel
    internal lateinit var sightingListsViewModel: SightingListViewModel

    private lateinit var navController: NavController

    private lateinit var prefsManager: PrefsManager

    internal var sightingLists: List<SightingList>? = null

    /**
     * The target list. It starts at 0 and is replaced from the arguments. The lists observer in
     * setViewModels replaces a value that is negative or not among the stored lists with the first
     * list.
     */
    internal var listId: Int? = 0
    /**
     * Null or -1 means a new sighting. Any other value is the id of the stored sighting being
     * edited, which setSightingItem loads and getImagesFromViewModel uses for the existing photos.
     */
    private var editSightingId: Int? = null
    private var specieItem: SpecieItem? = null
    /**
     * The id the saved sighting receives, for new and edited sightings alike. It is set once in
     * setViewModels and is needed before currentSightingItem can be built.
     */
    private var nextSighingId: Int? = null
    private var photoPath: String? = null
    private var address: TextView? = null
    private var location: TextView? = null
    private var date: TextView? = null
    private var notes: EditText? = null
    private var name1: TextView? = null
    private var name2: TextView? = null
    private var name3: TextView? = null
    private var dropdownList: Button? = null
    private var btnNumbers: FragmentedButton? = null
    private var count: EditText? = null
    private var imageRecycler: RecyclerView? = null

    /**
     * The working copy that the form edits. It stays null until the next id is known, so handlers
     * that use !! on it must not fire before setSightingItem has run.
     */
    var currentSightingItem: Sighting? = null
    /**
     * The stored record loaded when editing. Saving inserts the edited copy under nextSighingId
     * and then deletes this record through removeOldItem.
     */
    private var oldSightingItem: Sighting? = null
    private var editingASighting = false
    /**
     * Only the number buttons and a successfully picked gallery image set this. When it is true,
     * leaving the screen asks for confirmation first.
     */
    private var hasMadeChangesBeforeSaving = false

    private var selectedSpecie: SpecieItem? = null
    private var listener: OnSightingActionListener? = null
    /**
     * Stays null until stored images arrive or a photo is added. The image observer also reads
     * null as "not loaded yet", so once any list exists, later database emissions are ignored.
     */
    private var sightingImagesAvailable: ArrayList<SightingImages>? = null
    /**
     * Ensures that the photo in SightingsActivity.croppedImg is appended at most once, even if the
     * image observer fires again.
     */
    private var preCroppedImgAdded = false
    private var editingImages = false
    /**
     * True means this fragment handles back presses and leaves through navController. False, set
     * when the list id fell back to SightingsActivity, makes dismissView hand back handling to the
     * activity.
     */
    private var overrideBackButton = true
    private var imageAdapter: SightingImagesAdapter? = null
    private var locationHelper: SightingLocationHelper? = null

    private var sightingIndex: SightingIndex? = null
    private var sightingIdData: SightingIdData? = null

    /**
     * Handles the gallery picker result. On RESULT_OK with a known next id, the image is decoded
     * and turned upright, a full-quality JPEG copy is written to app storage, and a SightingImages
     * row is added whose path is the picked Uri's path and whose thumb is the copy's path.
     */
    private val startForMediaImageResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val resultCode = result.resultCode
            val data = result.data
            if (resultCode == Activity.RESULT_OK) {
                //Image Uri will not be null for RESULT_OK
                val fileUri = data?.data!!
                val bitmap = getBitmapFromMediaStorage(fileUri)
                if (bitmap != null && nextSighingId != null) {
                    // getBitmapFromMediaStorage has already turned the bitmap according to EXIF.
                    val thumbUri = saveImageToExternalStorage(bitmap)
                    val images = SightingImages(
                        0,
                        currentSightingItem!!.sighting_id,
                        fileUri.path.toString(),
                        thumbUri.toString(),
                        ""
                    )
                    // The list may still be null if no stored images have been loaded and nothing
                    // has been added yet.
                    if (sightingImagesAvailable == null) {
                        sightingImagesAvailable = ArrayList()
                    }
                    sightingImagesAvailable?.add(images)
                    imageAdapter!!.setLists(sightingImagesAvailable!!)
                    hasMadeChangesBeforeSaving = true
                }
            } else if (resultCode == ImagePicker.RESULT_ERROR) {
                // A picker error is only logged, and the form stays unchanged.
                Timber.tag("ImagePickerError").e(ImagePicker.getError(data))
            }
        }

    var localizationManager: LocalizationManager? = null

    /**
     * Picks the list, species, edit id and photo from one of two argument shapes. The quick bundle
     * from newInstance always starts a new sighting (edit id -1). Otherwise the navigation
     * arguments are used, and when they carry no list id (null or -1) the values are taken from
     * SightingsActivity instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SightingToSpecieManager.setDataIfNotSet(requireContext())
        prefsManager = PrefsManager(requireContext())
        arguments?.let {

            if (arguments?.getBoolean("sighting-quick-arg") == true) {

                editSightingId = -1
                listId = arguments?.getInt("sightings-list-id-arg")
                specieItem = arguments?.getParcelable("specie-arg")
                photoPath = arguments?.getString("cropped-photo-arg")

            } else {

                listId = SightingAddFragmentArgs.fromBundle(it).listId
                editSightingId = SightingAddFragmentArgs.fromBundle(it).sightingId

                // With no usable list id, the list and species come from SightingsActivity, and
                // the fragment lets the activity handle back presses itself.
                if (listId == null || listId == -1) {
                    listId = SightingsActivity.listId
                    specieItem = SightingsActivity.specieItem
                    overrideBackButton = false
                }

            }


            // The callback is bound to this fragment's lifecycle, so while the fragment is active
            // the system back button also goes through the unsaved-changes check.
            if (overrideBackButton) {
                requireActivity().onBackPressedDispatcher.addCallback(this) {
                    checkIfSavedBeforeGoingBack()
                }.apply {
                    isEnabled = true
                }
            }
        }


    }

    /**
     * Runs after onCreateView, so imageRecycler is already bound. The adapter must exist before
     * setViewModels, whose observers push image lists into it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        imageAdapter = SightingImagesAdapter(requireContext(), this)
        imageRecycler!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        imageRecycler!!.adapter = imageAdapter


        setViewModels()

        // When only the view is recreated, the fragment's fields survive, so the existing working
        // copy is shown again instead of being rebuilt.
        if (currentSightingItem != null) {
            setDataForActiveSighting()
        }

        navController = Navigation.findNavController(view)

    }

    /**
     * Views are looked up first because setTextsByLanguage and setActions both use the fields
     * filled here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sighting_add, container, false)

        localizationManager = LocalizationManager(requireContext())

        name1 = view.findViewById(R.id.text_sightadd_name1)
        name2 = view.findViewById(R.id.text_sightadd_name2)
        name3 = view.findViewById(R.id.text_sightadd_name3)
        count = view.findViewById(R.id.editText_sightadd_num)
        notes = view.findViewById(R.id.editText_sightadd_note)
        location = view.findViewById(R.id.text_sightadd_location)
        date = view.findViewById(R.id.text_sightadd_time)
        address = view.findViewById(R.id.text_sightadd_address)
        btnNumbers = view.findViewById(R.id.fbtn_sightadd_num)
        dropdownList = view.findViewById(R.id.dropdown_list)
        imageRecycler = view.findViewById(R.id.imageRecyclerView)


        setTextsByLanguage(view)
        setActions(view)

        return view
    }

    /**
     * selectionViewModel is scoped to the activity, so the species is cleared here to keep a later
     * instance of this screen from inheriting the previous choice.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationHelper = null
        selectionViewModel.updateSpecieItem(null)
    }

    /**
     * Fills every static label and button from LocalizationManager keys, so the screen follows the
     * app's own language setting.
     */
    private fun setTextsByLanguage(view: View) {
        view.findViewById<CustomFontTextView>(R.id.btn_save).text =
            localizationManager!!.getLocalizedWord("SAVE")
        view.findViewById<CustomFontTextView>(R.id.text_enter_species).text =
            localizationManager!!.getLocalizedWord("ENTER_A_SPECIES")
        view.findViewById<AutoResizeTextView>(R.id.toolbarTitle).text =
            localizationManager!!.getLocalizedWord("SIGHTINGS")
        view.findViewById<CustomFontTextView>(R.id.text_sightadd_tnum).text =
            localizationManager!!.getLocalizedWord("NUMBER")
        view.findViewById<CustomFontTextView>(R.id.text_sightadd_tLocation).text =
            localizationManager!!.getLocalizedWord("LOCATION")
        view.findViewById<CustomFontTextView>(R.id.text_sightadd_tdatetime).text =
            localizationManager!!.getLocalizedWord("DATE_TIME")
        view.findViewById<CustomFontTextView>(R.id.text_sightadd_tNote).text =
            localizationManager!!.getLocalizedWord("NOTES")
        view.findViewById<CustomFontTextView>(R.id.text_images).text =
            localizationManager!!.getLocalizedWord("SIGHTING_PHOTOS")
        view.findViewById<Button>(R.id.edit_images).text =
            localizationManager!!.getLocalizedWord("SIGHTING_EDIT_PHOTOS")
        view.findViewById<Button>(R.id.btn_sightadd_time_now).text =
            localizationManager!!.getLocalizedWord("NOW")
        view.findViewById<Button>(R.id.btn_sightadd_time_change).text =
            localizationManager!!.getLocalizedWord("CHANGE")
    }


    /**
     * Fragment-scoped view models serve this screen only. The activity-scoped selection view model
     * carries the species and position chosen on other screens back to this one. Sighting and
     * image view models take constructor arguments, so they are built through viewModelFactory.
     */
    private fun setViewModels() {

        sightingIdDataViewModel = ViewModelProvider(this).get(SightingIdDataViewModel::class.java)
        sightingsIndexViewModel = ViewModelProvider(this).get(SightingIndexViewModel::class.java)

        selectionViewModel =
            ViewModelProvider(requireActivity()).get(SightingSelectionViewModel::class.java)
        // The species picker reports its choice here. The observer updates the name rows and
        // forwards the species to the host listener.
        selectionViewModel.selectedSpecieItem.observe(viewLifecycleOwner) { selectedSpecie ->
            if (selectedSpecie != null) {
                this.selectedSpecie = selectedSpecie
                setSpeciesTitleInfo()
                if (listener != null) {
                    listener!!.onSpecieSelected(selectedSpecie)
                }
            }
        }

        // Positions arriving before the working copy exists are dropped. Later ones overwrite the
        // copy's coordinates and refresh the address.
        selectionViewModel.location.observe(viewLifecycleOwner) { lng ->
            if (currentSightingItem != null) {
                currentSightingItem?.latitude = lng.latitude
                currentSightingItem?.longitude = lng.longitude
                setCurrentLocationText()
            }
        }

        sightingListsViewModel = ViewModelProvider(this).get(SightingListViewModel::class.java)

        sightingsViewModel = ViewModelProvider(
            this,
            this.viewModelFactory { SightingsViewModel(requireActivity().application, 0) })
            .get(SightingsViewModel::class.java)

        // -99 is read as "no stored index". For example, a stored 41 makes this sighting id 42
        // without a database query.
        val lastSightingIndex = prefsManager.getInt("SIGHTINGS_LAST_INDEX")
        if (lastSightingIndex != -99) {
            nextSighingId = lastSightingIndex + 1
            if (currentSightingItem == null) {
                setSightingItem()
            }
        } else {
            // Without a stored index, the highest database id decides the next id: null gives 1
            // and 7 gives 8. Once the id is set, a later emission removes the observer instead of
            // rebuilding the item.
            sightingsViewModel.getLastSightingId().observe(viewLifecycleOwner) {
                if (nextSighingId == null) {
                    nextSighingId = if (it == null) 1 else it + 1
                    if (currentSightingItem == null) {
                        setSightingItem()
                    }
                } else {
                    sightingsViewModel.getLastSightingId().removeObservers(this)
                }
            }
        }

        // Picks the label and id for the target list once. For example, listId 0 with stored lists
        // [3, 5] is not found, so the screen switches to list 3 and shows its name. The observer
        // is then removed, so new lists are handled through setNewlyCreatedListAsSightingList.
        sightingListsViewModel.allSightingLists.observe(viewLifecycleOwner) { sightingLists ->

            if (sightingLists.isEmpty()) {
                dropdownList!!.text =
                    (localizationManager!!.getLocalizedWord("SIGHTINGS_CHOOSE_SIGHTINGS_LIST"))
            } else {

                this.sightingLists = sightingLists

                val listIds = ArrayList<Int>()
                for (list in sightingLists) {
                    listIds.add(list.id)
                    if (list.id == listId) {
                        dropdownList!!.text = list.name
                    }
                }

                if (!listIds.contains(listId ?: -1)) {
                    listId = sightingLists[0].id
                    dropdownList!!.text = sightingLists[0].name
                } else if ((listId ?: -1) < 0) {
                    listId = sightingLists[0].id
                    dropdownList!!.text = sightingLists[0].name
                }
                sightingListsViewModel.allSightingLists.removeObservers(this)

                // Covers a matched list whose name is empty by showing the "choose a list" prompt
                // instead.
                if (dropdownList?.text == "") dropdownList?.text =
                    (localizationManager!!.getLocalizedWord("SIGHTINGS_CHOOSE_SIGHTINGS_LIST"))


            }

        }

    }

    /**
     * When editing, stored photos belong to the old sighting's id, so that id is used for the
     * query. A new sighting uses its own next id.
     */
    private fun getImagesFromViewModel() {
        val imageSightingId =
            if (editSightingId != null && editSightingId != -1) oldSightingItem!!.sighting_id else currentSightingItem!!.sighting_id

        sightingImagesViewModel = ViewModelProvider(this, viewModelFactory {
            SightingImageViewModel(
                requireActivity().application, imageSightingId
            )
        }).get(SightingImageViewModel::class.java)

        sightingImagesViewModel.sightingsImages.observe(viewLifecycleOwner) { sightingImagesFound ->
            if (sightingImagesAvailable == null && sightingImagesFound != null) {
                sightingImagesAvailable = ArrayList(sightingImagesFound)
                setImagesInImageRecycler()

                // A photo cropped before this screen opened is appended once, using the same file
                // for image and thumb.
                if (!preCroppedImgAdded) {
                    if (SightingsActivity.croppedImg != null) {
                        val imgCropped = SightingImages(
                            0,
                            currentSightingItem!!.sighting_id,
                            SightingsActivity.croppedImg!!,
                            SightingsActivity.croppedImg!!,
                            ""
                        )

                        if (sightingImagesAvailable == null) {
                            sightingImagesAvailable = ArrayList()
                        }
                        sightingImagesAvailable?.add(imgCropped)
                        imageAdapter!!.setLists(sightingImagesAvailable!!)
                    }
                    preCroppedImgAdded = true
                }
            }
        }
    }

    /**
     * Wires the header, date, species, save, map, photo-edit, list and count controls. Most of
     * them write straight into currentSightingItem.
     */
    private fun setActions(view: View) {
        view.findViewById<ImageButton>(R.id.back).setOnClickListener {
            checkIfSavedBeforeGoingBack()
        }
        view.findViewById<Button>(R.id.btn_sightadd_time_now).setOnClickListener {
            setDataNow()
        }
        // Opens a 24-hour date-time picker that starts at the current moment and also allows past
        // values. The chosen time is written into the working copy and shown.
        view.findViewById<Button>(R.id.btn_sightadd_time_change).setOnClickListener {
            MaterialDialog(requireContext()).show {
                dateTimePicker(
                    currentDateTime = Calendar.getInstance(),
                    requireFutureDateTime = false,
                    show24HoursView = true
                ) { _, datetime ->
                    currentSightingItem!!.time = datetime.timeInMillis
                    setDateText()
                }
            }
        }

        // The chosen species returns through selectionViewModel.selectedSpecieItem, not through a
        // navigation result.
        view.findViewById<RelativeLayout>(R.id.btn_sightadd_enter_species)
            .setOnClickListener {
                it.findNavController()
                    .navigate(SightingAddFragmentDirections.actionSelectSpecie())
            }

        view.findViewById<CustomFontTextView>(R.id.btn_save).setOnClickListener {
            saveItem()
        }

        // Opens the map at the working copy's coordinates, or at 0/0 before the copy exists. The
        // map reports a chosen position back through selectionViewModel.location.
        view.findViewById<ImageButton>(R.id.btn_sightadd_view_map).setOnClickListener {

            val lat =
                if (currentSightingItem != null) currentSightingItem!!.latitude.toFloat() else 0f
            val lng =
                if (currentSightingItem != null) currentSightingItem!!.longitude.toFloat() else 0f
            view.findNavController()
                .navigate(SightingAddFragmentDirections.sigthingsToMaps(lat, lng, true))
        }

        // Toggles photo delete mode. Red text marks the mode as active, and the adapter switches
        // its item display through setState.
        view.findViewById<Button>(R.id.edit_images).setOnClickListener {
            editingImages = !editingImages
            view.findViewById<Button>(R.id.edit_images).setTextColor(
                if (editingImages) requireContext().getColor(R.color.red) else requireContext().getColor(
                    R.color.sightingsTextTitle
                )
            )

            imageAdapter?.setState(editingImages)
        }

        // Does nothing until the lists observer has stored the lists. Picking an entry applies it
        // at once by looking up the first list with that name, so the positive button only closes
        // the dialog. The negative button starts creating a new list.
        dropdownList!!.setOnClickListener {

            if (sightingLists != null) {

                MaterialDialog(requireContext()).show {
                    title(text = localizationManager!!.getLocalizedWord("SIGHTINGS_CHOOSE_SIGHTINGS_LIST"))
                    var curIndex = 0

                    val listNames = ArrayList<String>()

                    for ((index, list) in sightingLists!!.withIndex()) {
                        listNames.add(list.name)

                        if (list.id == listId) curIndex = index
                    }

                    listItemsSingleChoice(
                        items = listNames,
                        initialSelection = curIndex
                    ) { _, _, text ->
                        listId = sightingLists!!.find {
                            it.name == text
                        }!!.id
                        setCurrentListName()
                    }

                    positiveButton(
                        text = localizationManager!!.getLocalizedWord("SAVE")
                    ) { }

                    negativeButton(
                        text = localizationManager!!.getLocalizedWord("SIGHTINGS_CREATE_NEW_LIST")
                    ) { _ ->
                        createNewSightingsList()
                    }
                }
            }

        }

        // Eleven buttons are created. Index i shows the count i + 1, and the last index, 10,
        // stands for more than ten.
        val numbers =
            arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", ">10")
        btnNumbers!!.set(numbers.size, numbers)
        btnNumbers!!.setOnClickListener {
            hasMadeChangesBeforeSaving = true

            // Index 10 stores the count 11, and any other index stores its label. For example,
            // index 3 stores 4. Setting the text also fires the text watcher below, which
            // reselects the same button.
            if (btnNumbers!!.getSelected() == 10) {
                currentSightingItem!!.number = 11
                count!!.setText("11")
            } else {
                val thisNumberSelected = numbers[btnNumbers!!.getSelected()]
                currentSightingItem!!.number = thisNumberSelected.toInt()
                count!!.setText(numbers[btnNumbers!!.getSelected()])
            }
        }
        // Keeps the typed count and the buttons in step. For example, typing 25 stores 25 and
        // selects index 10, and typing 3 selects index 2. Text that does not parse as a number is
        // only logged.
        count!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(searchedText: Editable) {
                if (searchedText.isNotEmpty()) {
                    try {
                        val n = searchedText.toString().toInt()
                        currentSightingItem!!.number = n
                        if (n > 10) {
                            btnNumbers!!.setSelected(10)
                        } else {
                            btnNumbers!!.setSelected(n - 1)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Timber.tag("SightingsAddFragment")
                            .e(e.localizedMessage ?: "Error setting number from edittext")
                    }
                }
            }
        })
    }

    /**
     * The dialog cannot be dismissed by tapping outside. The typed name is captured on every
     * change because the input does not wait for the positive button. Saving inserts the list and
     * then selects it by name.
     */
    fun createNewSightingsList() {
        var newListName = ""
        MaterialDialog(requireContext())
            .cancelable(false)
            .show {
                icon(R.drawable.binoculars)
                title(text = localizationManager!!.getLocalizedWord("SIGHTINGS_LISTS"))
                message(text = localizationManager!!.getLocalizedWord("SIGHTINGS_PLEASE_ENTER_NAME_FOR_SIGHTINGS_LIST"))

                input(waitForPositiveButton = false) { _, input ->
                    newListName = input.toString()
                }
                positiveButton(
                    text = localizationManager!!.getLocalizedWord("SAVE"),
                    click = {
                        val sightingsList = SightingList(newListName)
                        sightingListsViewModel.insert(sightingsList)

                        setNewlyCreatedListAsSightingList(newListName)
                    })
                negativeButton(text = localizationManager!!.getLocalizedWord("CANCEL"))
            }

    }

    /**
     * Listens for the stored lists and selects the one whose name matches. If several lists match,
     * the last one wins. The observer then removes itself so that later list changes leave the
     * selection alone.
     */
    fun setNewlyCreatedListAsSightingList(newListName: String) {
        sightingListsViewModel.allSightingLists.observe(viewLifecycleOwner) { sightingLists ->

            if (sightingLists.isEmpty()) {
                dropdownList!!.text =
                    (localizationManager!!.getLocalizedWord("SIGHTINGS_CHOOSE_SIGHTINGS_LIST"))
            } else {

                this.sightingLists = sightingLists

                for (list in sightingLists) {
                    if (list.name == newListName) {
                        dropdownList!!.text = list.name
                        listId = list.id
                    }
                }

                sightingListsViewModel.allSightingLists.removeObservers(this)

            }

        }
    }

    /**
     * Builds the working copy. When editing, it copies the stored sighting under the new id. For a
     * new sighting, it starts from defaults, the current time, a GPS lookup and an optional
     * quick-entry photo. Both paths then load the stored photos.
     */
    private fun setSightingItem() {
        if (editSightingId != null && editSightingId != -1) {
            editingASighting = true
            val id = editSightingId
            sightingsViewModel.getSightingById(id!!).observe(viewLifecycleOwner) { sightingItem ->
                if (sightingItem != null && currentSightingItem == null) {
                    // Every field except the id is copied, so saving creates a new row under
                    // nextSighingId while oldSightingItem keeps the original for deletion.
                    currentSightingItem = Sighting(
                        nextSighingId!!,
                        sightingItem.mono_id,
                        sightingItem.number,
                        sightingItem.time,
                        sightingItem.latitude,
                        sightingItem.longitude,
                        sightingItem.note
                    )
                    oldSightingItem = sightingItem

                    // The species is derived again from the stored mono_id, so the name rows and
                    // the host listener see the sighting's own species.
                    selectedSpecie =
                        SightingToSpecieManager.getSpecieItemFromMonoId(
                            requireContext(),
                            currentSightingItem!!.mono_id
                        )
                    if (listener != null) {
                        listener!!.onSpecieSelected(selectedSpecie!!)
                    }
                    setDataForActiveSighting()
                    setSpeciesTitleInfo()
                    getImagesFromViewModel()
                }
            }
        } else {
            // A working copy that already exists is only shown again, which avoids a second GPS
            // lookup and reset defaults.
            if (currentSightingItem != null) {
                setDataForActiveSighting()
            } else {

                // The species id comes from the argument species if one was given, and is 0
                // otherwise. canSaveSighting then blocks saving until a species is selected.
                val monoId = if (specieItem != null) {
                    selectedSpecie = specieItem!!
                    setSpeciesTitleInfo()
                    specieItem!!.id!!
                } else 0

                // The defaults are one individual, time 0 and position 0/0. setDataNow replaces
                // the time, and the GPS lookup replaces the position once it reports.
                currentSightingItem =
                    Sighting(nextSighingId!!, monoId, 1, 0, 0.0, 0.0, "")

                setDataNow()
                setCurrentLocation()

                btnNumbers!!.setSelected(0)
                count!!.setText("1")

                // A quick-entry photo path becomes both the image and the thumb of a new image
                // row, and is shown at once.
                if (photoPath != null && photoPath!!.isNotEmpty()) {
                    val imgCropped = SightingImages(
                        0, currentSightingItem!!.sighting_id, photoPath!!, photoPath!!, ""
                    )
                    if (sightingImagesAvailable == null) {
                        sightingImagesAvailable = ArrayList()
                    }
                    sightingImagesAvailable!!.add(imgCropped)
                    setImagesInImageRecycler()
                }
            }

            getImagesFromViewModel()
        }
    }

    /**
     * Pushes every field of the working copy into the views. Counts 1 to 10 select button index 0
     * to 9, and larger counts select index 10.
     */
    private fun setDataForActiveSighting() {
        setSpeciesTitleInfo()
        setDateText()
        setImagesInImageRecycler()
        setCurrentLocationText()
        setNotesText()

        if (currentSightingItem!!.number > 10) {
            btnNumbers!!.setSelected(10)
        } else {
            btnNumbers!!.setSelected(currentSightingItem!!.number - 1)
        }
        count!!.setText(currentSightingItem!!.number.toString())
    }

    private fun setImagesInImageRecycler() {
        if (sightingImagesAvailable != null) {
            imageAdapter!!.setLists(sightingImagesAvailable!!)
        }
    }

    private fun setDataNow() {
        currentSightingItem!!.time = System.currentTimeMillis()
        setDateText()
    }

    /**
     * Formats the sighting time as day.month.year hour:minute in 24-hour form, using the device's
     * default locale and time zone.
     */
    fun setDateText() {
        val pattern = "dd.MM.yyyy HH:mm"
        val simpleDateFormat = SimpleDateFormat(pattern)
        val date = Date(currentSightingItem!!.time)
        this.date!!.text = simpleDateFormat.format(date)

    }

    private fun setCurrentLocation() {
        // The location lookup is delayed by 300 ms. If the fragment is gone by then, the lookup
        // is skipped.
        Handler(Looper.getMainLooper()).postDelayed({
            val ctx = context ?: return@postDelayed
            // The helper is kept in a field so that onDestroy can drop it. Its result arrives in
            // onLocationRetrieved.
            locationHelper = SightingLocationHelper(ctx, this)
            locationHelper!!.getLocation()
        }, 300)
    }

    /**
     * Overwrites the working copy's coordinates with the GPS fix and refreshes the coordinate and
     * address text.
     */
    override fun onLocationRetrieved(location: Location) {
        currentSightingItem!!.latitude = location.latitude
        currentSightingItem!!.longitude = location.longitude

        setCurrentLocationText()
    }

    /**
     * Always shows the raw "latitude/longitude" pair. A position where either coordinate is 0.0 is
     * treated as unknown and shows "..", a failed address lookup shows "N/A", and otherwise the
     * first line of at most one address is shown.
     */
    private fun setCurrentLocationText() {
        location!!.text =
            currentSightingItem!!.latitude.toString() + "/" + currentSightingItem!!.longitude
        val geoCoder = Geocoder(requireContext(), Locale.getDefault())

        if (currentSightingItem?.latitude != 0.0 && currentSightingItem?.longitude != 0.0) {
            try {
                val addresses = geoCoder.getFromLocation(
                    currentSightingItem!!.latitude,
                    currentSightingItem!!.longitude,
                    1
                )

                if (addresses != null && addresses.size > 0) {
                    address!!.text = addresses[0].getAddressLine(0)
                }
            } catch (e: Exception) {
                address!!.text = "N/A"
            }
        } else {
            address!!.text = ".."
        }
    }

    /**
     * Shows the name of the list whose id equals listId. If no list matches, the label is left
     * unchanged.
     */
    fun setCurrentListName() {
        if (sightingLists != null) {
            for (list in sightingLists!!) {
                if (list.id == listId) {
                    dropdownList!!.text = list.name
                }
            }
        }
    }

    /**
     * An empty note leaves whatever the notes field already shows.
     */
    private fun setNotesText() {
        val txt = if (currentSightingItem?.note != null) currentSightingItem?.note else ""
        if (txt!!.isNotEmpty()) {
            notes?.setText(txt)
        }
    }

    /**
     * The three name rows show the species' names for the locale keys stored in preferences. A
     * missing key or species gives an empty row.
     */
    private fun setSpeciesTitleInfo() {
        val locale1 = prefsManager.getString("PREF_LOCALE_ONE")
        val locale2 = prefsManager.getString("PREF_LOCALE_TWO")
        val locale3 = prefsManager.getString("PREF_LOCALE_THREE")

        name1!!.text = (selectedSpecie?.names?.get(locale1) ?: "")
        name2!!.text = (selectedSpecie?.names?.get(locale2) ?: "")
        name3!!.text = (selectedSpecie?.names?.get(locale3) ?: "")
    }

    /**
     * Saving needs both a working copy and a chosen species. Without them, saveItem does nothing,
     * and the screen gives no message.
     */
    private fun canSaveSighting(): Boolean {
        if (currentSightingItem == null) return false
        if (selectedSpecie == null) return false
        return true
    }

    /**
     * Builds the rows saved alongside the sighting: an index row linking the id to listId, and a
     * name row holding the species' "de" name. If "de" is missing, the !! throws and the name
     * under the locale key from the settings_mono_unique_locale_fallback resource is used instead.
     * Each image is then moved to the new id.
     */
    private fun setDatabaseDataBeforeSaving() {
        sightingIndex = SightingIndex(nextSighingId!!, listId!!)

        sightingIdData = try {
            SightingIdData(
                nextSighingId!!,
                selectedSpecie!!.names!!["de"]!!
            )
        } catch (e: NullPointerException) {
            e.printStackTrace()
            SightingIdData(
                nextSighingId!!,
                selectedSpecie!!.names!![requireContext().getString(R.string.settings_mono_unique_locale_fallback)]!!
            )
        }

        // An image still carrying another id, for example the old id when editing, is switched to
        // nextSighingId and updated before every image is passed to insert.
        if (sightingImagesAvailable != null) {
            for (img in sightingImagesAvailable!!) {
                // change references
                if (img.sighting_id != (nextSighingId ?: Int)) {
                    img.sighting_id = (nextSighingId!!)
                    sightingImagesViewModel.update(img)
                }
                sightingImagesViewModel.insert(img)
            }
        }
    }

    /**
     * The order matters: species and note are copied into the working copy, the derived rows are
     * built, all rows are inserted, and preferences are updated. Only then is the previously
     * stored record deleted and the screen left.
     */
    private fun saveItem() {
        if (canSaveSighting()) {
            //update/completed item
            currentSightingItem!!.mono_id = (selectedSpecie!!.id!!)
            currentSightingItem!!.note = notes!!.text.toString()

            setDatabaseDataBeforeSaving()

            sightingsViewModel.insert(currentSightingItem!!)
            sightingsIndexViewModel.insert(sightingIndex!!)
            sightingIdDataViewModel.insert(sightingIdData!!)

            // For example, saving id 42 makes the next opening of this screen use 43, and the list
            // just used is stored as well.
            prefsManager.writeInt("SIGHTINGS_LAST_INDEX", nextSighingId!!)
            prefsManager.writeInt("SIGHTINGS_LAST_LIST_USED", listId!!)

            removeOldItem()

            dismissView()
        }
    }

    /**
     * Only an edit has an old record, so a new sighting returns without deleting anything.
     */
    private fun removeOldItem() {
        val itemToDelete = oldSightingItem ?: return
        sightingsViewModel.delete(itemToDelete)
    }

    /**
     * When tracked changes exist, asks before discarding them. Cancel keeps the screen open, and
     * OK leaves without saving.
     */
    private fun checkIfSavedBeforeGoingBack() {
        if (hasMadeChangesBeforeSaving) {
            MaterialDialog(requireContext()).show {
                title(text = localizationManager!!.getLocalizedWord("DISCARD_TITLE"))
                message(text = localizationManager!!.getLocalizedWord("DISCARD_FILES"))
                positiveButton(text = "OK") {
                    dismissView()
                }
                negativeButton(text = localizationManager!!.getLocalizedWord("CANCEL"))
            }
        } else {
            dismissView()
        }
    }

    /**
     * Leaves through the navigation back stack when this fragment handles back presses, and
     * through the activity's back handling otherwise.
     */
    private fun dismissView() {
        if (overrideBackButton) {
            navController.popBackStack()
        } else {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to the app-specific external files folder under a
     * random UUID name. The file path is returned wrapped in a Uri whether or not the write
     * succeeded.
     */
    private fun saveImageToExternalStorage(bitmap: Bitmap): Uri {
        val file = File(
            requireContext().getExternalFilesDir(null)!!.absolutePath, UUID.randomUUID().toString() + ".jpg"
        )

        try {
            val stream: OutputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return Uri.parse(file.absolutePath)
    }

    /**
     * Decodes the picked image, then passes it to the orientation step, which reads the EXIF data
     * from a second stream opened on the same Uri. A missing file gives null.
     */
    private fun getBitmapFromMediaStorage(uri: Uri): Bitmap? {
        val bmp: Bitmap?
        try {
            bmp = BitmapFactory.decodeStream(
                requireContext().contentResolver.openInputStream(uri)
            )
            return getExifOrientationFromMediaStorage(uri, bmp)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Only the 90, 180 and 270 degree EXIF orientations are rotated. Any other value, including a
     * missing tag, which reads as normal, returns the bitmap unchanged.
     */
    private fun getExifOrientationFromMediaStorage(uri: Uri, bmp: Bitmap?): Bitmap? {
        var bmpRotated: Bitmap? = bmp
        try {
            val exif = ExifInterface(requireContext().contentResolver.openInputStream(uri)!!)
            when (
                exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    bmpRotated = ExifUtil.rotateBitmap(requireContext(), bmp, 90)
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    bmpRotated = ExifUtil.rotateBitmap(requireContext(), bmp, 180)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    bmpRotated = ExifUtil.rotateBitmap(requireContext(), bmp, 270)
                }
            }
            return bmpRotated
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Opens the image picker restricted to the gallery. Its result arrives in
     * startForMediaImageResult.
     */
    override fun addNewSightingImage() {
        ImagePicker.with(this)
            .galleryOnly()
            .createIntent { intent ->
                startForMediaImageResult.launch(intent)
            }
    }

    /**
     * The zoom screen receives the thumb path, which for gallery images is the copy written by
     * saveImageToExternalStorage.
     */
    override fun sightingImageClicked(img: SightingImages) {
        val intent = Intent(context, ImageZoomActivity::class.java)
        intent.putExtra("snapped-photo-arg", img.thumb)
        context?.startActivity(intent)
    }

    /**
     * Removes the image from the in-memory list only and refreshes the adapter. Saving writes just
     * the images still left in this list.
     */
    override fun deleteSightingImage(img: SightingImages) {
        sightingImagesAvailable?.remove(img)
        if (imageAdapter != null) {
            imageAdapter!!.setLists(sightingImagesAvailable!!)
        }
    }

    /**
     * The listener is taken from the host context, and any other host fails at once with a
     * RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnSightingActionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement SpecieSelectedListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Builds the quick-entry bundle that onCreate recognises by "sighting-quick-arg". The cropped
     * photo path becomes the form's first image.
     */
    companion object {
        @JvmStatic
        fun newInstance(
            listId: Int,
            specieItem: SpecieItem,
            croppedImg: String
        ): SightingAddFragment =
            SightingAddFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("sighting-quick-arg", true)
                bundle.putInt("sightings-list-id-arg", listId)
                bundle.putParcelable("specie-arg", specieItem)
                bundle.putString("cropped-photo-arg", croppedImg)
                arguments = bundle
            }
    }

    /**
     * Lets ViewModelProvider create view models that take constructor arguments. The lambda runs
     * only when the provider has no stored instance of the requested class.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <VM : ViewModel> viewModelFactory(crossinline f: () -> VM) =
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T = f() as T
        }
}
