/*
 * Shows species in a RecyclerView, with a search bar that filters them on every text change. The
 * list comes from the arguments set by newInstance or, when empty, from SpecieDataFetcher over the
 * database singleton. It is then sorted with a Collator by each species' name under the first
 * preferred locale. The host must implement SpecieSelectedListener: onAttach stores it before
 * onViewCreated hands it to StdListAdapter with listener!!, and onDetach clears it.
 */
package com.garrolix.baseapplication.ui.list

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mancj.materialsearchbar.MaterialSearchBar
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.list.adapter.StdListAdapter
import com.garrolix.baseapplication.ui.search.SearchController
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager
import java.text.Collator
import java.util.Locale

/**
 * Bundle key shared by newInstance and onCreate.
 */
private const val ARG_SPECIES = "data"

/**
 * A simple [Fragment] subclass.
 * Use the [ListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ListFragment : Fragment(), MaterialSearchBar.OnSearchActionListener {

    /**
     * Full sorted list; search filters from it and restores it when the query is emptied.
     */
    private var species: ArrayList<SpecieItem> = ArrayList()
    private var adapter: StdListAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var searchView: MaterialSearchBar? = null
    private lateinit var speciesFetcher: SpecieDataFetcher

    /**
     * Result of the latest non-empty query.
     */
    private var searchedSpecies = ArrayList<SpecieItem>()
    private var listener: SpecieSelectedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Throws if arguments exist but lack the species key.
            species = it.getParcelableArrayList<SpecieItem>(ARG_SPECIES)!!

        }



    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val manager = PrefsManager(context)

        val databaseInstance = DatabaseSingleton.getInstance(requireContext().applicationContext)
        speciesFetcher = SpecieDataFetcher(databaseInstance)

        // The data wasn't provided on newInstance, fetch the data
        if (species.isEmpty()) {
            // Also reached when newInstance was given an empty list, since only emptiness is
            // tested.
            species = speciesFetcher.getMultipleSpeciesData(blockCriteria = speciesFetcher.getBlockedCriteria(requireContext()))

        }

        // Autoselection for the detail view
        if (requireContext().resources.getBoolean(R.bool.isTablet) && species.size > 0) {
            // Runs before the sort below, so on tablets it selects the first species in fetched or
            // passed order, with a null view and therefore no transition.
            listener?.onSpecieSelected(species[0], null)
        }

        view.findViewById<RecyclerView>(R.id.listRecycler).layoutManager = LinearLayoutManager(context)

        val sortLocale = manager.getString("PREF_LOCALE_ONE")
        // The Collator falls back to English, but the name lookup below still uses the raw
        // preference, which may be null.
        val locale = sortLocale ?: "en"
        val collator = Collator.getInstance(Locale(locale))


        Log.e("SORTLOCALE", sortLocale ?: "Null")
        // Species are ordered by their name under that locale key. Items without a name for it get
        // a null key, which nullsFirst places first.
        species = ArrayList(species.sortedWith(compareBy(nullsFirst<String>(collator)) {
            it.names?.get(sortLocale)
        }))

        // Safe to assert because onAttach has already set the listener or thrown.
        adapter = StdListAdapter(
            species,
            requireContext(),
            listener!!,
            manager.getLanguagePrefs(),
            manager.getBool("PREF_CONTENT_OFFLINE"),
            speciesFetcher
        )

        recyclerView = view.findViewById(R.id.listRecycler)
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.adapter = adapter

        val localizer = LocalizationManager(requireContext())


        // Save localization settings for searching
        val localesPreffered: ArrayList<String> = ArrayList()
        // Each assertion throws if that locale preference was never stored.
        localesPreffered.add(manager.getString("PREF_LOCALE_ONE")!!)
        localesPreffered.add(manager.getString("PREF_LOCALE_TWO")!!)


        searchView = view.findViewById<MaterialSearchBar>(R.id.searchView).apply {
            this.setPlaceHolder(localizer.getLocalizedWord("SEARCH"))
            this.setHint(localizer.getLocalizedWord("SEARCH"))
        }!!
        searchView!!.placeHolderView.gravity = Gravity.CENTER_VERTICAL
        // findViewById also matches the view itself, so this returns the same search bar.
        searchView!!.findViewById<MaterialSearchBar>(R.id.searchView)
            .addTextChangeListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Empty editText, show all species
                    if (s != null && s.isEmpty()) {
                        // Empty text shows the full sorted list again.
                        adapter!!.updateSpecies(species)
                    } else {

                        // Searches the trimmed query in both preferred locales, so "  oak " is
                        // matched as "oak".
                        searchedSpecies = SearchController.filterSpecies(
                            species,
                            s.toString().trim(),
                            localesPreffered
                        )

                        // The text turns red when the query matches no species.
                        searchView!!.setTextColor(
                            requireContext().getColor(
                                if (searchedSpecies.size > 0) {
                                    R.color.mainTextColor
                                } else {
                                    R.color.red
                                }
                            )

                        )
                        adapter!!.updateSpecies(searchedSpecies)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        // Of the search actions, only onSearchConfirmed does any work.
        searchView!!.setOnSearchActionListener(this)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    /**
     * Redraws the current rows without changing the data; the activity calls it after compare
     * state changes.
     */
    fun resetListView() {
        adapter?.notifyDataSetChanged()
    }

    fun setTextInSearchBar(text: String) {
        searchView?.text = text
    }

    companion object {
        /**
         * Creates a new instance of this fragment showing the given species.
         *
         * @param species Species to list.
         * @return A new instance of fragment ListFragment.
         */
        @JvmStatic
        fun newInstance(species: ArrayList<SpecieItem>) =
            ListFragment().apply {
                arguments = Bundle().apply {
                    // Read back under the same key in onCreate.
                    putParcelableArrayList(ARG_SPECIES, species)
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing fast here keeps the later listener!! in onViewCreated from throwing.
        if (context is SpecieSelectedListener) {
            this.listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement SpecieSelectedListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped so the fragment holds no reference to a detached host.
        listener = null
    }

    // Hide keyboard
    override fun onSearchConfirmed(text: CharSequence?) {
        val inputManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A new View stands in when nothing has focus, so currentFocus is never dereferenced as
        // null.
        inputManager.hideSoftInputFromWindow(
            (requireActivity().currentFocus ?: View(activity)).windowToken,
            0
        )
    }

    /**
     * Button clicks on the search bar are ignored.
     */
    override fun onButtonClicked(buttonCode: Int) {}

    /**
     * Opening or closing the search bar changes nothing here.
     */
    override fun onSearchStateChanged(enabled: Boolean) {}
}
