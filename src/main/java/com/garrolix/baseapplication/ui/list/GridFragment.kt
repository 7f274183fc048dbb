/*
 * Shows a two-column grid of species and, on tablets, reports one of them to the host as soon as
 * the fragment is created. The factory methods put either a ready species list with a path, or
 * monograph ids with scores and a preselected id, into the arguments. onCreate reads those
 * arguments and loads from the database when no list was handed in. onCreateView then wraps that
 * same list in the grid adapter. The host activity must implement SpecieSelectedListener, because
 * onAttach stores it as the listener, and both the tablet preselection and the adapter call it.
 */
package com.garrolix.baseapplication.ui.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.list.adapter.StdGridAdapter
import com.garrolix.baseapplication.util.PrefsManager

class GridFragment : Fragment() {

    private var species: ArrayList<SpecieItem> = ArrayList()


    private lateinit var listener: SpecieSelectedListener
    private lateinit var adapter: StdGridAdapter
    private var speciesIndices: ArrayList<Int>? = null
    private var speciesScores: ArrayList<Float>? = null
    /**
     * Bundle.getInt yields 0 when the key is missing, so a fragment built with newInstance ends up
     * with 0 here rather than -1.
     */
    private var selectedSpeciesIndex: Int = -1
    private var path: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val parcelableSpecies = it.getParcelableArrayList<SpecieItem>("specie-arg")
            speciesIndices = it.getIntegerArrayList("species-indices-arg")
            selectedSpeciesIndex = it.getInt("species-single-arg")
            // Scores are only read on the indices route; a missing score array becomes an empty
            // list, so no species gets a score.
            if (speciesIndices != null) speciesScores = it.getFloatArray("species-scores-arg")?.toList()?.let { ArrayList(it) } ?: ArrayList()
            parcelableSpecies?.let{ s -> species = s }
            path = it.getString("species-path-arg") ?: ""
        }

        // Nothing passed in: load from the database, either by indices or by path
        if (species.isEmpty()) {
            val sdf = SpecieDataFetcher(DatabaseSingleton.getInstance(requireContext().applicationContext))
            val selectedCriteria = sdf.getBlockedCriteria(requireContext())
            val multipleGroups = resources.getBoolean(R.bool.monographsCanBelongToMultipleGroups)

            if (speciesIndices != null) {
                // An empty list takes the place of the criteria passed on the path route. Example:
                // with indices [7, 3] and scores [0.9, 0.4], the species with id 3 gets 0.4
                // whatever its position in the result, and a species whose id is not among the
                // indices keeps its own score.
                species = sdf.getMultipleSpeciesData(null, speciesIndices,  ArrayList())
                // Each species takes the score handed in at the position of its id.
                species.forEach { s -> speciesScores?.getOrNull(speciesIndices!!.indexOf(s.id))?.let { s.score = it } }
            } else {
                species = sdf.getMultipleSpeciesData(path, null, selectedCriteria, multipleGroups)
            }
        }
        // On tablets a species is reported straight away. It is the one whose id equals
        // selectedSpeciesIndex, or position 0 when no id matches or the index is negative; if
        // several ids match, the last one wins.
        if (resources.getBoolean(R.bool.isTablet)) {
            if (species.size > 0) {
                var readOnSelect = 0
                if (selectedSpeciesIndex >= 0) {
                    for ((i, s) in species.withIndex()) {
                        if (s.id == selectedSpeciesIndex) {
                            readOnSelect = i
                        }
                    }
                }

                // listener is already set here because onAttach runs before onCreate.
                listener.onSpecieSelected(species[readOnSelect], null)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        var v = inflater.inflate(R.layout.fragment_grid, container, false)
        val pref = PrefsManager(requireContext())

        v.findViewById<RecyclerView>(R.id.gridRecycler).layoutManager = GridLayoutManager(this.context, 2)
        // mGridData refers to the same list as species, not a copy.
        var mGridData: ArrayList<SpecieItem> = species

        var sdf: SpecieDataFetcher = SpecieDataFetcher(DatabaseSingleton.getInstance(requireContext().applicationContext))
        adapter = StdGridAdapter(
            mGridData,
            requireContext(),
            listener,
            pref.getLanguagePrefs(),
            pref.getBool("PREF_CONTENT_OFFLINE"),
            sdf,
            showScores = speciesIndices != null
        )
        v.findViewById<RecyclerView>(R.id.gridRecycler).adapter = adapter
        return v
    }

    /**
     * adapter is set in onCreateView, so calling this before the view exists throws an
     * uninitialized-property exception.
     */
    fun resetListView() {
        adapter.notifyDataSetChanged()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SpecieSelectedListener) {
            listener = context
        } else {
            // A host that does not implement SpecieSelectedListener fails at attach time instead
            // of later, when onCreate or the adapter would call the listener.
            throw RuntimeException("$context must implement SpecieSelectedListener")
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(species: ArrayList<SpecieItem>?, speciesPath: String) =
            GridFragment().apply {
                arguments = Bundle().apply {
                    // A null list leaves species empty, so onCreate loads by speciesPath.
                    putParcelableArrayList("specie-arg", species)
                    putString("species-path-arg", speciesPath)
                }
            }

        @JvmStatic
        fun newInstanceFromIndices(speciesIndices: ArrayList<Int>?, speciesScores: ArrayList<Float>?, selectedSpeciesId: Int = -1) =
            GridFragment().apply {
                arguments = Bundle().apply {
                    // The scores are stored as a float array and read back into a list in
                    // onCreate; their positions must match those in speciesIndices.
                    putFloatArray("species-scores-arg", speciesScores?.toFloatArray())
                    putIntegerArrayList("species-indices-arg", speciesIndices)
                    // The default of -1 makes a tablet preselect the first species in the grid.
                    putInt("species-single-arg", selectedSpeciesId)
                }
            }
    }

}
