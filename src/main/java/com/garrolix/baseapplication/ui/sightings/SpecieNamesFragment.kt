/*
 * Shows a searchable list of species names and passes the chosen species to an activity-scoped
 * view model, then returns to the previous screen. onCreateView builds the recycler and its
 * adapter. onViewCreated then gets the view model, loads the names and wires the search bar, so
 * the adapter already exists when names are loaded. Each keystroke rebuilds the displayed list
 * from the full list. Both the physical back button and a selection pop the navigation back stack.
 */
package com.garrolix.baseapplication.ui.sightings

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mancj.materialsearchbar.MaterialSearchBar
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.ui.sightings.adapter.OnSightingSpecieSelectedListener
import com.garrolix.baseapplication.ui.sightings.adapter.SightingSpeciesListAdapter
import com.garrolix.baseapplication.ui.sightings.viewmodel.SightingSelectionViewModel
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager
import java.util.Locale

class SpecieNamesFragment : Fragment(), OnSightingSpecieSelectedListener,
    MaterialSearchBar.OnSearchActionListener {
    /**
     * Full list of entries, filled once by getSpecieNames; the search filter always reads from
     * this list and never changes it.
     */
    private val specieNames = ArrayList<SpecieNameSelection>()
    /**
     * List currently shown by the adapter; it is replaced by a sorted copy after loading, then
     * cleared and refilled on each text change.
     */
    private var specieNamesTmp = ArrayList<SpecieNameSelection>()
    /**
     * Created in onCreateView; the non-null assertions in getSpecieNames and afterTextChanged rely
     * on onCreateView having run first.
     */
    private var adapter: SightingSpeciesListAdapter? = null

    private lateinit var navController: NavController
    private lateinit var selectionViewModel: SightingSelectionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // permet d'intercepter l'appui sur le bouton de retour physique
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Pops the navigation stack instead of letting the activity handle the press; the
            // callback is tied to this fragment's lifecycle.
            handleBackButtonPressed()
        }.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so the screen that opened this one shares the instance and sees
        // the species chosen here.
        selectionViewModel = ViewModelProvider(requireActivity()).get(SightingSelectionViewModel::class.java)
        getSpecieNames()

        val ctx = requireContext()
        val localizationManager = LocalizationManager(ctx)

        // set up the search bar
        view.findViewById<MaterialSearchBar>(R.id.searchView).setPlaceHolder(localizationManager.getLocalizedWord("SEARCH"))
        view.findViewById<MaterialSearchBar>(R.id.searchView).setHint(localizationManager.getLocalizedWord("SEARCH"))
        view.findViewById<MaterialSearchBar>(R.id.searchView).placeHolderView.gravity = Gravity.CENTER
        view.findViewById<MaterialSearchBar>(R.id.searchView).findViewById<MaterialSearchBar>(R.id.searchView)
            .addTextChangeListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                // Matching is a case-insensitive substring test using Locale.ROOT, so typing "OW"
                // keeps a name such as "Barn owl"; an empty field restores every entry.
                override fun afterTextChanged(p0: Editable?) {
                    specieNamesTmp.clear()
                    if (p0?.length == 0) {
                        specieNamesTmp.addAll(specieNames)
                    } else {
                        for (name in specieNames) {
                            if (name.name.lowercase(Locale.ROOT)
                                    .contains(p0.toString().lowercase(Locale.ROOT))
                            ) {
                                specieNamesTmp.add(name)
                            }
                        }
                    }
                    adapter!!.setLists(specieNamesTmp)
                }
            })

        view.findViewById<MaterialSearchBar>(R.id.searchView).setOnSearchActionListener(this)

        navController = Navigation.findNavController(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_specie_names, container, false)

        val ctx = requireContext()

        val categoriesRecycler: RecyclerView = view.findViewById(R.id.nameRecycler)
        categoriesRecycler.layoutManager = LinearLayoutManager(context)
        adapter = SightingSpeciesListAdapter(ctx, this)
        categoriesRecycler.adapter = adapter

        return view
    }

    /**
     * permet de gérer l'appui sur le bouton retour physique
     */
    private fun handleBackButtonPressed() {
        navController.popBackStack()
    }

    // get the whole specie names
    private fun getSpecieNames() {
        val prefsManager = PrefsManager(requireContext())
        val currentUILang = prefsManager.getString("PREF_CURRENT_UI_LOCALE")
        val localeOne = prefsManager.getString("PREF_LOCALE_ONE")
        val db = DatabaseSingleton.getInstance(requireContext())
        val specieDataFetcher = SpecieDataFetcher(db)
        val species = specieDataFetcher.getMultipleSpeciesData()

        for (specie in species) {
            // Picks the UI-language name, or otherwise the localeOne name if present. For example,
            // with UI language "fr" and names {"fr", "la"}, the species gets two entries; with
            // only {"en"} and localeOne "en", it gets one English entry; with neither, only a
            // possible "la" entry.
            if (specie.names != null && specie.names.containsKey(currentUILang))
                specieNames.add(SpecieNameSelection(specie.names[currentUILang]!!, specie))
            else
                specie.names?.get(localeOne)?.let { specieNames.add(SpecieNameSelection(it, specie)) }
            // Every species with a "la" name gets a second entry under it, so such a species appears
            // twice in the list and both entries select the same specie.
            specie.names?.get("la")?.let { specieNames.add(SpecieNameSelection(it, specie)) }
        }

        specieNamesTmp.addAll(specieNames)
        // Sorts by lowercased name so case does not split the order. The field now points at this
        // new list, which the text watcher later clears and refills.
        specieNamesTmp = ArrayList(specieNamesTmp.sortedBy { it.name.lowercase(Locale.ROOT) })
        adapter!!.setLists(specieNamesTmp)
    }

    /**
     * on specie selected
     */
    override fun onSightingSpecieSelected(specieName: SpecieNameSelection) {
        // Stores the species in the shared view model before popping, so the previous screen can
        // read it when it resumes.
        selectionViewModel.updateSpecieItem(specieName.specie)
        // go back
        handleBackButtonPressed()
    }

    /**
     * Required by the search action listener; changes to the search state are ignored.
     */
    override fun onSearchStateChanged(enabled: Boolean) {
    }

    override fun onSearchConfirmed(text: CharSequence?) {
        // Confirming a search only hides the keyboard, since the text watcher has already filtered
        // the list.
        val imm: InputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view: View? = requireActivity().currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Required by the search action listener; search bar button clicks are ignored.
     */
    override fun onButtonClicked(buttonCode: Int) {

    }
}
