/*
 * Shows the user's sighting lists in a RecyclerView and lets them open, create, rename, delete and
 * sort those lists. onCreateView inflates and wires the views and builds the adapter, passing an
 * export race start value from remote config when one is current. onViewCreated then observes the
 * view model's lists and inserts a default list when the stored set is empty. sortItems reorders
 * the cached lists, hands them to the adapter and recolours the two sort labels. Adapter callbacks
 * lead to navigation or to dialogs whose buttons call insert, update or delete on the view model.
 */
package com.garrolix.baseapplication.ui.sightings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.persistence.sightings.model.SightingList
import com.garrolix.baseapplication.ui.sightings.adapter.SightingListsAdapter
import com.garrolix.baseapplication.ui.sightings.adapter.SightingsListInterface
import com.garrolix.baseapplication.ui.sightings.helper.SightingsExportRaceHelper
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.view.AutoResizeTextView
import com.garrolix.baseapplication.util.view.CustomFontTextView
import com.garrolix.baseapplication.viewmodel.sightings.SightingListViewModel
import java.util.Locale

class SightingsFragment : Fragment(), SightingsListInterface {

    private var listener: OnSightingActionListener? = null

    private var adapter: SightingListsAdapter? = null

    lateinit var sightingListsViewModel: SightingListViewModel
    private var localeManger: LocalizationManager? = null

    /**
     * Latest non-empty lists from the view model, held in the current sort order; stays null until
     * the first non-empty emission arrives.
     */
    private var sightingLists: List<SightingList>? = null
    /**
     * Starts as DATE and changes only through the two sort labels; it is not written to any saved
     * state in this class.
     */
    private var sortOrder = SightingListSortOrder.DATE

    /**
     * Both labels are assigned in setActions and later dereferenced with !!, so they must be set
     * before setIconTintsBySortOrder runs.
     */
    private var nameSort: TextView? = null
    private var dateSort: TextView? = null
    private lateinit var remoteConfig: FirebaseRemoteConfig

    enum class SightingListSortOrder {
        CURRENT_LOCALE,
        DATE
    }

    /**
     * Inserts a list with id 0 and the localized default name, so the screen is never left without
     * a list.
     */
    private fun addStarterList() {
        sightingListsViewModel.insert(
            SightingList(
                0,
                SightingsActivity.getDefaultSightingListName(requireContext())
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // nameSort and dateSort are already set here because onCreateView, which calls setActions,
        // runs before onViewCreated.
        setIconTintsBySortOrder()

        sightingListsViewModel = ViewModelProvider(this)[SightingListViewModel::class.java]

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. An
        // empty emission, such as after deleting the last list, triggers a starter insert and
        // leaves the cached lists unchanged.
        sightingListsViewModel.allSightingLists.observe(viewLifecycleOwner) { lists ->
            if (lists.isEmpty()) {
                addStarterList()
            } else {
                sightingLists = lists
                sortItems()
            }
        }

    }

    private fun <VM : ViewModel> viewModelFactory(f: () -> VM) = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(aClass: Class<T>): T = f() as T
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_sightings, container, false)
        setTextsByLanguage(root)
        setActions(root)

        remoteConfig = Firebase.remoteConfig
        // The helper reads remote config and may return no current option, in which case the
        // adapter is built without the race value.
        val exportRaceHelper = SightingsExportRaceHelper(requireContext(), remoteConfig)
        val exportRaceItem = exportRaceHelper.getCurrentExportRaceOption()

        if(exportRaceItem != null){
            adapter = SightingListsAdapter(requireContext(), this, exportRaceItem.raceStarted.toString())
        }else{
            adapter = SightingListsAdapter(requireContext(), this)
        }


        root.findViewById<RecyclerView>(R.id.list_names_recylcler).adapter = adapter
        root.findViewById<RecyclerView>(R.id.list_names_recylcler).layoutManager =
            LinearLayoutManager(requireContext())
        return root
    }


    /**
     * Creates localeManger, which the dialog methods later dereference with !!; those dialogs
     * therefore depend on onCreateView having run first.
     */
    private fun setTextsByLanguage(root: View){
        localeManger = LocalizationManager(requireContext())
        root.findViewById<CustomFontTextView>(R.id.new_list).text = localeManger!!.getLocalizedWord("SIGHTINGS_NEW_LIST")
        root.findViewById<CustomFontTextView>(R.id.date_sort).text = localeManger!!.getLocalizedWord("DATE")
        root.findViewById<AutoResizeTextView>(R.id.toolbarTitle).text = localeManger!!.getLocalizedWord("MY_SIGHTINGS")
    }

    private fun setActions(root: View){
        root.findViewById<CustomFontTextView>(R.id.new_list).setOnClickListener {
            listNameDialog()
        }
        root.findViewById<ImageButton>(R.id.back).setOnClickListener {
            requireActivity().finish()
        }

        // The lang_sort label gets its click handler here, but its text is not set in
        // setTextsByLanguage.
        nameSort = root.findViewById<CustomFontTextView>(R.id.lang_sort)
        nameSort!!.setOnClickListener {
            sortOrder = SightingListSortOrder.CURRENT_LOCALE
            sortItems()
        }

        dateSort = root.findViewById<CustomFontTextView>(R.id.date_sort)
        dateSort!!.setOnClickListener {
            sortOrder = SightingListSortOrder.DATE
            sortItems()
        }
    }

    /**
     * DATE orders by ascending id; for example, ids 3, 1, 2 become 1, 2, 3. CURRENT_LOCALE
     * compares lowercased names, so "beach" and "Alps" sort as "Alps", "beach". When no lists have
     * arrived yet, only the label colours are refreshed.
     */
    private fun sortItems() {
        sightingLists?.let {
            val sorted = when (sortOrder) {
                SightingListSortOrder.DATE -> it.sortedBy { list -> list.id }
                SightingListSortOrder.CURRENT_LOCALE -> it.sortedBy { list -> list.name.lowercase(Locale.getDefault()) }
            }
            sightingLists = sorted
            // adapter is built in onCreateView, so it exists before any observer emission or label
            // click reaches this line.
            adapter!!.setLists(sorted)
        }
        setIconTintsBySortOrder()
    }

    /**
     * Exactly one of the two labels gets the active colour, and the label it picks follows
     * sortOrder.
     */
    private fun setIconTintsBySortOrder() {
        val activeColor = requireContext().getColor(R.color.toolbar_text_active)
        val inactiveColor = requireContext().getColor(R.color.toolbar_text_inactive)
        nameSort!!.setTextColor(
            if (sortOrder == SightingListSortOrder.CURRENT_LOCALE) activeColor else inactiveColor
        )
        dateSort!!.setTextColor(
            if (sortOrder == SightingListSortOrder.DATE) activeColor else inactiveColor
        )
    }

    /**
     * With a null argument the dialog creates a list; otherwise it renames the given list.
     * cancelable(false) means only the buttons close it.
     */
    private fun listNameDialog(sightingList: SightingList? = null) {
        var newListName = ""
        val listPatternDialog = MaterialDialog(requireContext())
            .cancelable(false)
        listPatternDialog.icon(R.drawable.binoculars)
        listPatternDialog.title(text = localeManger!!.getLocalizedWord("SIGHTINGS_LISTS"))
        listPatternDialog.message(text = localeManger!!.getLocalizedWord("SIGHTINGS_PLEASE_ENTER_NAME_FOR_SIGHTINGS_LIST"))
        // With waitForPositiveButton false, the callback runs on each text change and keeps
        // newListName current for the Save handler.
        listPatternDialog.input(prefill = sightingList?.name ?: "", waitForPositiveButton = false) { _, text ->
            newListName = text.toString()
        }
        listPatternDialog.positiveButton(text = localeManger!!.getLocalizedWord("SAVE")) { dialog ->
            if (newListName.isNotEmpty()) {
                if (sightingList == null) {
                    sightingListsViewModel.insert(SightingList(0, newListName))
                } else {
                    // The passed object is changed in place before it is handed to update.
                    sightingList.name = newListName
                    sightingListsViewModel.update(sightingList)
                }
            }
            dialog.dismiss()
        }
        listPatternDialog.negativeButton(text = localeManger!!.getLocalizedWord("CANCEL"))
        listPatternDialog.show()
    }

    override fun onListSelected(list: SightingList) {
        // Passes only the list id to the destination; the nav controller is found from the
        // RecyclerView inside this fragment's view.
        val action = SightingsFragmentDirections.actionToList(list.id)
        Navigation.findNavController(requireView().findViewById<RecyclerView>(R.id.list_names_recylcler)).navigate(action)
    }

    /**
     * Deletion waits for confirmation, and the list's name is shown as the dialog title.
     */
    override fun onDeleteList(list: SightingList) {
        val warningDialog = MaterialDialog(requireContext()).cancelable(false)
        warningDialog.title(text = list.name)
        warningDialog.message(text = localeManger!!.getLocalizedWord("SIGHTINGS_DO_YOU_WANT_TO_DELETE_LIST"))
        warningDialog.positiveButton(text = localeManger!!.getLocalizedWord("DELETE")) { dialog ->
            sightingListsViewModel.delete(list)
            dialog.dismiss()
        }
        warningDialog.negativeButton(text = localeManger!!.getLocalizedWord("CANCEL"))
        warningDialog.show()
    }

    override fun onEditList(list: SightingList) {
        listNameDialog(list)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnSightingActionListener; any other host makes
        // attaching throw.
        if (context is OnSightingActionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement SpecieSelectedListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the reference to the host once the fragment is detached.
        listener = null
    }
}
