/*
 * Lists species in expandable groups that are read from a criteria set in the database, with a
 * search bar that filters those groups as the user types. onViewCreated calls setGroupData first.
 * That method queries the monographs for each criterion and keeps only the species that
 * getMultipleSpeciesData returns with the blocked criteria. It drops empty groups, sorts the rest
 * by name and hands groupedSpecies to a GroupListAdapter. The search bar's text watcher then swaps
 * the adapter's items between groupedSpecies and a filtered copy from SearchController. The
 * listener comes from the host in onAttach and is cleared in onDetach; without it no adapter is
 * created.
 */
package com.garrolix.baseapplication.ui.list

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import com.mancj.materialsearchbar.MaterialSearchBar
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.CategoryItem
import com.garrolix.baseapplication.data.model.CategorySpeciesItem
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.list.adapter.GroupListAdapter
import com.garrolix.baseapplication.ui.search.SearchController
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager

class GroupListFragment : Fragment(), MaterialSearchBar.OnSearchActionListener {
    private var adapter: GroupListAdapter? = null
    private var listener: SpecieSelectedListener? = null
    private lateinit var sdf: SpecieDataFetcher
    /**
     * groupedSpecies is the unfiltered group list, which the watcher restores whenever the search
     * text becomes empty.
     */
    private var groupedSpecies: ArrayList<CategorySpeciesItem> = ArrayList()
    private var searchView: MaterialSearchBar? = null

    private var searchedCategories: ArrayList<CategorySpeciesItem> = ArrayList()

    private var listView: ExpandableListView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pref = PrefsManager(requireContext())

        listView = view.findViewById<ExpandableListView>(R.id.expandableListView)
        setGroupData(pref)

        val localMgr = LocalizationManager(requireContext())
        // Up to two preferred locales are collected, and only those that are set; the search
        // filter matches names in these locales.
        val localesPreffered = ArrayList<String>()
        pref.getString("PREF_LOCALE_ONE")?.let {
            localesPreffered.add(it)
        }
        pref.getString("PREF_LOCALE_TWO")?.let {
            localesPreffered.add(it)
        }


        searchView = view.findViewById(R.id.searchView)
        searchView?.setPlaceHolder(localMgr.getLocalizedWord("SEARCH"))
        searchView?.setHint(localMgr.getLocalizedWord("SEARCH"))

        searchView?.placeHolderView?.gravity = Gravity.CENTER



        // findViewById on a view also checks the view itself, so this returns searchView itself.
        searchView?.findViewById<MaterialSearchBar>(R.id.searchView)?.addTextChangeListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(searchedText: Editable?) {
                if(searchedText?.length == 0){
                    adapter?.updateItems(groupedSpecies)
                } else {
                    searchedCategories = SearchController.filterCategories(groupedSpecies, searchedText.toString(), localesPreffered)
                    // The search text turns red when no category matches, and the list is still
                    // replaced by the empty result.
                    searchView?.setTextColor(requireContext().getColor(if(searchedCategories.size > 0) R.color.mainTextColor else R.color.red))
                    adapter?.updateItems(searchedCategories)
                }
            }

        })

        searchView?.setOnSearchActionListener(this)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_group_list, container, false)
    }


    fun resetListView() {
        adapter?.notifyDataSetChanged()
    }

    private fun setGroupData(pref: PrefsManager) {


        // The locale code falls back to "de" when no first locale preference is stored; it is
        // passed to the adapter.
        var currentLShort =
            pref.getString("PREF_LOCALE_ONE") ?: "de"
        val sdfDatabase = DatabaseSingleton.getInstance(requireContext().applicationContext)
        var groupMapping = ArrayList<CategorySpeciesItem>()

        val db = DatabaseSingleton.getInstance(requireContext().applicationContext)
        var groupAdapter: GroupListAdapter? = null

        val specieLocale = pref.getInt("PREF_CURRENT_LOCALE_ID")
        // style is used as the key into each species' names map for sorting.
        val style = pref.getString("PREF_CURRENT_UI_LOCALE")
        // Rows come back ordered by criteria_id and limited to the criteria set named in resources
        // and to the current locale id. Column 0 is the criterion name and column 4 is the
        // monograph id.
        val cursor = db.rawQuery(
            "SELECT criteria.name, criteria_sets_to_monographs.criteria_sets_id, criteria_sets_to_monographs.criteria_id, monographs.title, monographs.monographs_id\n" +
                    "FROM criteria_sets_to_monographs\n" +
                    "INNER JOIN monographs on criteria_sets_to_monographs.monographs_id = monographs.monographs_id\n" +
                    "INNER JOIN criteria on criteria_sets_to_monographs.criteria_id = criteria.criteria_id\n" +
                    "WHERE criteria_sets_to_monographs.criteria_sets_id = ? AND criteria.language = ?\n" +
                    "ORDER BY criteria_sets_to_monographs.criteria_id ASC;", arrayOf(
                resources.getInteger(R.integer.criteria_groups).toString(),
                specieLocale.toString()
            )
        )

        while (cursor.moveToNext()) {
            val category = cursor.getString(0)
            // Rows are grouped by criterion name, not by id, so two criteria with the same name
            // merge into one group. The linear search costs one pass over the groups for each row.
            val exist = groupMapping.firstOrNull { it.category.title == category }
            val monographId = cursor.getInt(4)



            if(exist == null){
                // Only the criterion name comes from the query; the category's other constructor
                // arguments are empty strings and zeros.
                val newItem = CategorySpeciesItem(CategoryItem("", 0,category, "","",0), ArrayList<SpecieItem>())
                newItem.monographIds.add(monographId)

                groupMapping.add(newItem)
            } else {
                exist.monographIds.add(monographId)
            }

        }

        cursor.close()

        val sdf = SpecieDataFetcher(db)
        // Monographs missing from this list are left out of every group.
        val unblockedSpecies = sdf.getMultipleSpeciesData(null, null, sdf.getBlockedCriteria(requireContext()))

        for(speciesgroup in groupMapping){
            for(monographId in speciesgroup.monographIds){
                // Example: a group with monographIds [5, 9], where 9 is not in unblockedSpecies,
                // ends up holding only species 5.
                val exist = unblockedSpecies.firstOrNull { it.id == monographId }
                if(exist != null){
                    speciesgroup.species.add(exist)
                }
            }
        }
        val sortSpeciesByName = Comparator<SpecieItem> { a, b ->
            val aTitle = a.names?.get(style) ?: ""
            val bTitle = b.names?.get(style) ?: ""
            // A species without a name in style sorts as an empty string, so it comes first. The
            // comparison is case-sensitive, so uppercase initials sort before lowercase ones.
            aTitle.compareTo(bTitle)
        }

        groupedSpecies.clear()
        for(speciesgroup in groupMapping ) {
            if(speciesgroup.species.size > 0){
                // sort
                speciesgroup.species = ArrayList<SpecieItem>(speciesgroup.species.sortedWith(sortSpeciesByName))
                // groupedSpecies is cleared before this loop, so a second call lists each group
                // once.
                groupedSpecies.add(speciesgroup)
            }
        }

        this.sdf = SpecieDataFetcher(sdfDatabase)



        // When the fragment is detached the listener is null, so no adapter is built and the list
        // view gets a null adapter.
        if (listener != null)
            groupAdapter = GroupListAdapter(
                requireContext(),
                groupedSpecies,
                listener!!,
                currentLShort,
                pref.getBool("PREF_CONTENT_OFFLINE"),
                this.sdf
            )

        adapter = groupAdapter

        listView?.setAdapter(adapter)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SpecieSelectedListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement SpecieSelectedListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the listener here means a later setGroupData call builds no adapter until the
        // fragment is attached again.
        listener = null
    }

    /**
     * Confirming a search only hides the keyboard, because filtering already happens on each text
     * change.
     */
    override fun onSearchConfirmed(text: CharSequence?) {
        val imm: InputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view: View? = requireActivity().currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it

        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)

    }

    override fun onButtonClicked(buttonCode: Int) {

    }

    override fun onSearchStateChanged(enabled: Boolean) {

    }
}
