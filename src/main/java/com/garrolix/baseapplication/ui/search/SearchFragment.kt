/*
 * Provides an incremental species search. The full species list is loaded from the database once
 * in onCreate, and each text change in the search bar refilters it by the user's two preferred
 * locales and updates a hit counter. Confirming a search forwards the result to the host activity,
 * which must implement SpeciesSearchListener. Phones receive the matched species list, while
 * tablets receive only the typed text. The latest result, its count and the raw text are kept in
 * fields, so onSearchConfirmed uses what the text watcher last computed.
 */
package com.garrolix.baseapplication.ui.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.mancj.materialsearchbar.MaterialSearchBar
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.AutoResizeTextView
import com.garrolix.baseapplication.util.view.CustomFontTextView

class SearchFragment : Fragment(), MaterialSearchBar.OnSearchActionListener {

    /**
     * Set in onAttach and cleared in onDetach, so the safe calls skip any callback made after
     * detachment.
     */
    private var listener: SpeciesSearchListener? = null

    private var species = ArrayList<SpecieItem>()
    private var searchedSpecies = ArrayList<SpecieItem>()
    private var resultsFound = 0
    private var searchedTxt = ""
    private var isTablet = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Get values from database for searching
        val databaseReceiver =
            DatabaseSingleton.getInstance(requireContext().applicationContext)
        species = SpecieDataFetcher(databaseReceiver)
            .getMultipleSpeciesData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val localizator = LocalizationManager(requireContext())
        val prefsManager = PrefsManager(requireContext())
        
        val rootView = inflater.inflate(R.layout.fragment_search, container, false)
        val searchedLabel = localizator.getLocalizedWord("NUMBER_OF_HITS")

        val instruction: CustomFontTextView = rootView.findViewById(R.id.searchInstruction)
        instruction.text = localizator.getLocalizedWord("SEARCH_FOR_THE_FIRST_TWO_LANGUAGES")

        val searchBar: MaterialSearchBar = rootView.findViewById(R.id.searchBar)
        searchBar.setPlaceHolder(localizator.getLocalizedWord("SEARCH"))
        searchBar.setHint(localizator.getLocalizedWord("SEARCH"))
        
        val toolbarTitle: AutoResizeTextView = rootView.findViewById(R.id.toolbarTitle)
        toolbarTitle.text = localizator.getLocalizedWord("SEARCH")

        /**
         * Get reference of TextView.
         */
        val textView = rootView.findViewById<CustomFontTextView>(R.id.searchResults)

        // The device class comes from a boolean resource, so resource qualifiers decide it. On
        // tablets the fragment's own action bar is hidden.
        isTablet = context?.resources != null && context?.resources!!.getBoolean(R.bool.isTablet)

        if (isTablet) {
            val actionBar = rootView.findViewById<RelativeLayout>(R.id.action_bar)
            actionBar.visibility = View.GONE
        }

        // Filter species for search
        val localesPreffered = ArrayList<String>()
        // Both preferences must hold a value, because the non-null assertions throw otherwise.
        // They become the searched locales, in this order.
        val localePrefferedOne = prefsManager.getString("PREF_LOCALE_ONE")
        localesPreffered.add(localePrefferedOne!!)
        val localePrefferedTwo = prefsManager.getString("PREF_LOCALE_TWO")
        localesPreffered.add(localePrefferedTwo!!)

        // Search Listener
        searchBar.addTextChangeListener(object : TextWatcher {
            override fun beforeTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
            }

            override fun afterTextChanged(searchedText: Editable?) {

                // Trailing spaces are dropped before filtering, so "oak " finds the same species
                // as "oak", while searchedTxt keeps the text exactly as typed.
                searchedSpecies = SearchController.filterSpecies(
                    species,
                    searchedText.toString().trimEnd(),
                    localesPreffered
                )

                resultsFound = searchedSpecies.size

                // Display feedback accordingly
                val textView = rootView.findViewById<CustomFontTextView>(R.id.searchResults)
                textView.setText(searchedLabel!!.replace("%lu", resultsFound.toString()))
                searchedTxt = searchedText.toString()
            }

            override fun onTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

        }

        )

        val backButton = rootView.findViewById<ImageButton>(R.id.back)

        backButton.setOnClickListener {
            // Back closes the whole hosting activity, not just this fragment.
            requireActivity().finish()

        }

        searchBar.setOnSearchActionListener(this)
        // Initial count is zero, so the label shows no hits before any typing; every update
        // replaces "%lu" with the count.
        textView.text = searchedLabel!!.replace(
            "%lu",
            resultsFound.toString()
        )
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SpeciesSearchListener) {
            listener = context
        } else {
            // Attaching to a host that lacks the callback fails at once, rather than later when a
            // search is confirmed.
            throw RuntimeException("$context must implement SpeciesSearchListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Search state changes and button clicks need no handling here; these overrides only satisfy
     * the listener interface.
     */
    override fun onSearchStateChanged(enabled: Boolean) {
    }

    override fun onSearchConfirmed(text: CharSequence?) {
        // Nothing is reported when the last filtering found no species. This includes the time
        // before any typing, since resultsFound starts at zero.
        if (resultsFound > 0) {
            if(isTablet) {
                listener?.onSpeciesSearched(searchedTxt)
            } else {
                listener?.speciesSearched(searchedSpecies)
            }
        }
    }

    override fun onButtonClicked(buttonCode: Int) {
    }

    interface SpeciesSearchListener {
        fun speciesSearched(species: ArrayList<SpecieItem>)
        fun onSpeciesSearched(text: String)

    }

}
