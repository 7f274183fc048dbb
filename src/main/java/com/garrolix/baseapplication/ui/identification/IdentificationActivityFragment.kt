/*
 * Lets the user narrow a species list by picking attribute tags sorted into groups, and shows the
 * matching species with their count on the done button. onViewCreated fixes the call order: first
 * the per-package limit and weight tables, then the tag groups and adapters loaded from the
 * database, then labels, listeners and a first result pass. Each tag toggle or reset changes the
 * shared selectedTags list, trims any group that is over its limit, and reruns setSpeciesCount.
 * That method either intersects the species of all selected tags or adds up weighted scores per
 * species. Results open a grid screen on phones; on tablets they are stored in companion fields
 * before the activity finishes.
 */
package com.garrolix.baseapplication.ui.identification

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.IdentificationDataFetcher
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.identification.adapter.TagGroupAdapter
import com.garrolix.baseapplication.ui.identification.adapter.TagSelectedAdapter
import com.garrolix.baseapplication.ui.list.GridActivity
import com.garrolix.baseapplication.ui.list.SpecieSelectedListener
import com.garrolix.baseapplication.ui.list.adapter.StdGridAdapter
import com.garrolix.baseapplication.ui.monograph.MonographActivity
import com.garrolix.baseapplication.util.ImageFromAssets
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.AutoResizeTextView
import com.garrolix.baseapplication.util.view.CustomFontTextView

class IdentificationActivityFragment : Fragment(), OnTagSelectedListener, SpecieSelectedListener {

    private lateinit var doneBtn: TextView
    private lateinit var resultsRecyclerView: RecyclerView
    private lateinit var adapterSelectedTags: TagSelectedAdapter
    private lateinit var adapterGroupTags : TagGroupAdapter
    /**
     * Holds the latest result of setSpeciesCount so that onSpecieSelected can pass the full result
     * set on a tablet.
     */
    private val speciesList: ArrayList<SpecieItem> =  arrayListOf()

    private lateinit var idDataFetcher: IdentificationDataFetcher
    private lateinit var speciesDataFetcher: SpecieDataFetcher
    private lateinit var prefsManager: PrefsManager
    private lateinit var localizationManager: LocalizationManager
    private var isTablet: Boolean = false

    private val tagGroups: ArrayList<TagGroupItem> = arrayListOf()

    /**
     * When true, results are the intersection of the species of every selected tag; when false,
     * they are the union, scored by group weights.
     */
    private var exclusiveResults:Boolean = false
    private var usesWeightsForResults: Boolean = false
    /**
     * Per-group limits indexed by group position (setData) or by groupId (setSpeciesCount,
     * validateTags). They stay empty for packages without an entry in setupWeightsForResults.
     */
    private var maxDefinable: IntArray = intArrayOf()
    private var maxSelectable: IntArray = intArrayOf()
    /**
     * Stays empty unless a package branch sets it; after setupWeightsForResults every entry is
     * positive, with the groups given no weight sharing whatever is left of 100.
     */
    private var weights: DoubleArray = doubleArrayOf()
    /**
     * Filled by setLocalizations; setSpeciesCount appends the result count to it, so
     * setLocalizations must run first.
     */
    private var doneBtnText: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_identification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isTablet = requireContext().resources.getBoolean(R.bool.isTablet)
        doneBtn = view.findViewById(R.id.btn_identify_done)
        resultsRecyclerView = view.findViewById(R.id.rv_id_results)
        localizationManager = LocalizationManager(requireContext())
        prefsManager = PrefsManager(requireContext())

        // Read before setSpeciesCount runs, because it picks between intersection and weighted
        // union.
        exclusiveResults = requireContext().resources.getBoolean(R.bool.idResultsAreExclusive)

        // Must come before setData, which copies weights and limits into each TagGroupItem only if
        // usesWeightsForResults is already set.
        setupWeightsForResults()

        // setActions attaches the adapters created here, and setSpeciesCount uses idDataFetcher,
        // so this call must come first.
        setData()
        setLocalizations(view)
        setActions(view)
        // With no tags selected, this shows "(0)" and leaves the done button disabled.
        setSpeciesCount()

        showExplanationDialog()
    }

    private fun setLocalizations(view: View) {
        view.findViewById<AutoResizeTextView>(R.id.toolbarTitle).text =
            localizationManager.getLocalizedWord("IDENTIFICATION")

        view.findViewById<CustomFontTextView>(R.id.btn_identify_done).text =
            localizationManager.getLocalizedWord("DONE")

        // Cached so the count suffix can be rebuilt on each pass; "Done" is used if no localized
        // word is returned.
        doneBtnText = localizationManager.getLocalizedWord("DONE") ?: "Done"
    }

    private fun setActions(view: View) {
        view.findViewById<ImageButton>(R.id.back).setOnClickListener {
            activity?.finish()
        }

        // Clears the list in place rather than replacing it, because the adapters hold the same
        // list instance.
        view.findViewById<Button>(R.id.bt_reset).setOnClickListener {
            selectedTags.clear()
            adapterSelectedTags.notifyDataSetChanged()
            adapterGroupTags.notifyDataSetChanged()
            setSpeciesCount()
        }

        view.findViewById<ImageButton>(R.id.back).setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<CustomFontTextView>(R.id.btn_identify_done).setOnClickListener {

        }

        view.findViewById<RecyclerView>(R.id.rv_selected_tags)
            .setHasFixedSize(true)
        // Lays the selected tags out as horizontal, centered chips that wrap, with up to 30 chips
        // in a row.
        val chipsLayoutManager: ChipsLayoutManager = ChipsLayoutManager.newBuilder(context)
            .setScrollingEnabled(true)
            .setMaxViewsInRow(30)
            .setGravityResolver { gravity -> Gravity.CENTER }
            .setOrientation(ChipsLayoutManager.HORIZONTAL)
            .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
            .withLastRow(true)
            .build()

        requireView().findViewById<RecyclerView>(R.id.rv_selected_tags).layoutManager = chipsLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_tag_groups).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_tag_groups).layoutManager = LinearLayoutManager(this.context)
        // weights is non-empty only for packages that set it, so only those packages give the
        // group adapter click limits.
        if (weights.isNotEmpty()) {
            adapterGroupTags.maxClickable = maxSelectable
        }
        requireView().findViewById<RecyclerView>(R.id.rv_tag_groups).adapter = adapterGroupTags
        requireView().findViewById<RecyclerView>(R.id.rv_selected_tags).adapter = adapterSelectedTags
    }

    private fun setData() {
        val dbInstance = DatabaseSingleton.getInstance(requireContext().applicationContext)
        speciesDataFetcher = SpecieDataFetcher(dbInstance)

        // The stored locale id selects which language the attribute groups and tag names are
        // loaded in.
        val localeIdPref: Int = prefsManager.getInt("PREF_CURRENT_LOCALE_ID")
        idDataFetcher = IdentificationDataFetcher(dbInstance)
        // Each database attribute group becomes a TagGroupItem. Its index i is used to read the
        // weight tables, so those tables need at least as many entries as there are groups.
        idDataFetcher.getAttributes(localeIdPref).forEachIndexed { i, group ->
            val items = arrayListOf<TagIdentificationItem>()
            group.attributesCharacteristics.forEach { tag ->
                val img: Bitmap? = ImageFromAssets.getBitmapFromAssets(context, "identification/${tag.img}")

                items.add(
                    TagIdentificationItem(
                name = tag.name,
                bitmap = img,
                attributeId = tag.id,
                groupId = group.id
            )
                )
            }
            val tG = TagGroupItem(
                name = group.name,
                tags = items,
                groupId = group.id
            )

            if (usesWeightsForResults) {

                tG.weight = weights[i]
                tG.maxDefinable = maxDefinable[i]
                tG.maxSelectable = maxSelectable[i]
            }

            tagGroups.add(tG)

        }

        // selectedTags lives in the companion and can outlast a fragment instance, so it is
        // emptied before a fresh view starts.
        selectedTags.clear()

        adapterGroupTags = TagGroupAdapter(tagGroups, requireContext(), this)

        // Receives the same list object that onTagSelected and the reset button change, so
        // notifying the adapter is enough to show changes.
        adapterSelectedTags = TagSelectedAdapter(selectedTags,requireContext())

    }

    /**
     * Rebuilds the result list from selectedTags, updates the done button's label, colour, enabled
     * state and click target, and replaces the results grid adapter.
     */
    private fun setSpeciesCount() {
        doneBtn.isEnabled = false

        speciesList.clear()
        var tempSpeciesList = arrayListOf<SpecieItem>()
        selectedTags.forEachIndexed { i, tag ->

            val targetSpeciesItemList: ArrayList<SpecieItem> = idDataFetcher.getSpeciesIdsFromAttributeId(tag.attributeId, requireContext())

            // Exclusive example: tag A gives {1,2,3} and tag B gives {2,3,4}; the first pass
            // copies {1,2,3} and the second keeps only {2,3}. Matching uses SpecieItem equality
            // through contains.
            if (exclusiveResults) {
                // speciesList is an intersection of current and previous targetSpecies
                if (i == 0) {
                    tempSpeciesList.clear()
                    tempSpeciesList.addAll(targetSpeciesItemList)
                }
                else {
                    val speciesListClone = arrayListOf<SpecieItem>()
                    targetSpeciesItemList.forEach {
                        if(tempSpeciesList.contains(it)) speciesListClone.add(it)
                    }
                    tempSpeciesList.clear()
                    tempSpeciesList.addAll(speciesListClone)
                }
                // Scores are not changed on this path, so this orders by whatever score the
                // fetched items already carry.
                tempSpeciesList = ArrayList(tempSpeciesList.sortedBy { it.score })

            }
            else {
                // speciesList is an aggregate of all targetSpecies

                val weight = weights[tag.groupId]
                // Weights and limits here are indexed by the tag's groupId, not by the group's
                // list position as in setData.
                val maxSel = maxSelectable[tag.groupId]
                // A single-choice group gives its full weight to the one tag. Otherwise the weight
                // is split across all the group's tags: weight 24 over 8 tags adds 3 per selected
                // tag.
                val maxDef = if (maxSel == 1) 1 else tagGroups[tag.groupId].tags.size
                val weightPerAttribute = weight / maxDef

                // Species new to the union start at 0 and then gain the per-tag share. A species
                // matched by two tags worth 16 and 3 ends at 19.
                targetSpeciesItemList.forEach { specieItem ->
                    if (!tempSpeciesList.contains(specieItem)) {
                        specieItem.score = 0f
                        tempSpeciesList.add(specieItem)
                    }
                    val index = tempSpeciesList.indexOf(specieItem)
                    tempSpeciesList[index].score = tempSpeciesList[index].score?.plus(weightPerAttribute.toFloat())
                }
                val localePref = prefsManager.getString("PREF_LOCALE_ONE")
                // Union results are listed alphabetically by the species name in the
                // PREF_LOCALE_ONE language, not by score.
                tempSpeciesList = ArrayList(tempSpeciesList.sortedBy { it.names?.get(localePref) })

            }
        }

        speciesList.addAll(tempSpeciesList)

        doneBtn.text = doneBtnText + " (" + tempSpeciesList.size.toString() + ")"

        doneBtn.isEnabled = tempSpeciesList.size > 0
        val colorRes = if(tempSpeciesList.size > 0) {
            R.color.toolbar_text_active_light }
        else R.color.toolbar_text_inactive
        doneBtn.setTextColor(requireContext().getColor(colorRes))
        // Replaced on every pass, so the click handler sends the list from the most recent
        // selection.
        doneBtn.setOnClickListener {
            val numberOfSpecies: ArrayList<Int> = arrayListOf()
            val scores: ArrayList<Float> = arrayListOf()
            tempSpeciesList.forEach {
                numberOfSpecies.add(it.id)
                scores.add(it.score ?: 0f)
            }

            // On tablet layout, hand the found species back through the companion and close
            if(isTablet) {
                selectedSpeciesForTablet.clear()
                selectedSpeciesForTablet.addAll(numberOfSpecies)
                // -1 tells the tablet host that a result set was chosen, not one species;
                // onSpecieSelected sets a real id instead.
                selectedSingularSpeciesForTablet = -1
                speciesIdentifiedActivatedFlag = true
                activity?.finish()
            } else {
                val gridIntent = Intent(activity, GridActivity::class.java)
                // The grid screen receives species ids and a score array in the same order, so
                // index k of one matches index k of the other.
                gridIntent.putExtra("results-arg", true)
                gridIntent.putExtra("species-indices-arg", numberOfSpecies)
                gridIntent.putExtra("species-scores-arg", scores.toFloatArray())
                startActivity(gridIntent)
            }

        }

        // Three result columns on tablets, one on phones.
        val numberOfColumns = if (isTablet) 3 else 1
        resultsRecyclerView.layoutManager = GridLayoutManager(requireContext(), numberOfColumns)

        val appLanguagePrefs = prefsManager.getLanguagePrefs()
        val isOffline = prefsManager.getBool("PREF_CONTENT_OFFLINE")

        resultsRecyclerView.adapter =
            StdGridAdapter(tempSpeciesList, requireContext(), this, appLanguagePrefs, isOffline, speciesDataFetcher, true, true)
    }

    private fun showExplanationDialog() {
        if (!requireContext().resources.getBoolean(R.bool.showManualIdentificationExplanationDialog)) {
            return
        }

        // The count is stored in preferences, so the dialog appears at most twice across launches.
        // The count is raised before the dialog is shown.
        var manualIdentificationExplanationDialogDisplayCount =
            prefsManager.getInt(
                manualIdentificationExplanationDialogDisplayCountKey,
                0
            )
        if (manualIdentificationExplanationDialogDisplayCount < 2) {
            manualIdentificationExplanationDialogDisplayCount++
            prefsManager.writeInt(
                manualIdentificationExplanationDialogDisplayCountKey,
                manualIdentificationExplanationDialogDisplayCount
            )

            MaterialDialog(requireContext()).show {
                // Not cancelable, so the user has to press OK to close it.
                cancelable(false)
                message(
                    text = localizationManager.getLocalizedWord(
                        "IDENTIFICATION_INSTRUCTION_DIALOG_MESSAGE",
                        ""
                    )
                )
                positiveButton(text = "OK") { dialog ->
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Picks the group limit and weight tables by package name. Branches without a weights array
     * leave weights empty and usesWeightsForResults false; an unlisted package leaves every table
     * empty.
     */
    private fun setupWeightsForResults() {
        when(requireActivity().packageName) {
            "com.garrolix.birds_ch_gold", "com.garrolix.birds_at_gold", "com.garrolix.birds_nl_gold", "com.garrolix.nabu_birds" -> {
                maxDefinable = intArrayOf(2, 4, 2, 1, 2, 1, 2, 2, 2, 2, 3, 1)
                maxSelectable = intArrayOf(1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 1)
                weights = doubleArrayOf(16.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 12.0, 0.0, 12.0, 0.0)
                usesWeightsForResults = true
            }
            "com.garrolix.allbirdspr" -> {
                maxDefinable = intArrayOf(1, 1, 2, 1, 2, 2, 2, 2, 3, 1, 1)
                maxSelectable = intArrayOf(1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1)
                weights = doubleArrayOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
                usesWeightsForResults = true
            }
            "com.garrolix.allbirds.guianas", "com.garrolix.allbirdstrinidadtobago", "com.garrolix.allbirdsco", "com.garrolix.allbirds.ecuador", "com.garrolix.allbirdsbnsa" -> {
                maxDefinable = intArrayOf(2, 2, 2, 1, 2, 2, 2, 3, 3, 1, 1, 1)
                maxSelectable = intArrayOf(1, 1, 1, 1, 1, 1, 1, 1, 3, 1, 1, 1)
                weights = doubleArrayOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
                usesWeightsForResults = true
            }
            "com.garrolix.caterpillars_ne_america" -> {
                maxDefinable = intArrayOf(4, 2, 2, 2, 2, 2, 3, 2)
                maxSelectable = intArrayOf(11, 1, 1, 1, 1, 1, 7, 1)
                weights = doubleArrayOf(24.0, 0.0, 0.0, 0.0, 0.0, 0.0, 18.0, 0.0)
                usesWeightsForResults = true
            }
            "com.garrolix.allbirdsgermany", "com.garrolix.allbirdsgermanyv2" -> {
                maxDefinable = intArrayOf(2, 1, 2, 1, 2, 2, 2, 2, 3, 1, 1, 1)
                maxSelectable = intArrayOf(1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1)
                weights = doubleArrayOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
                usesWeightsForResults = true
            }
            "com.garrolix.libellen_id_europe" -> {
                maxDefinable = intArrayOf(2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1)
                maxSelectable = intArrayOf(2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1)
                usesWeightsForResults = false
            }
            "com.garrolix.bienen_id" -> {
                maxDefinable = intArrayOf(1, 1, 1, 1, 1, 1, 1, 1, 1)
                maxSelectable = intArrayOf(1, 1, 1, 1, 1, 1, 1, 1, 1)
                usesWeightsForResults = false
            }
            "com.garrolix.libellen_id_uk" -> {
                maxDefinable = intArrayOf(1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1)
                maxSelectable = intArrayOf(1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1)
                usesWeightsForResults = false
            }
        }
        // Spread what is left of 100 evenly over the groups without a positive weight
        if (weights.isNotEmpty()) {
            // Example with 16, 12 and 12 as the positive entries among twelve: the given sum is
            // 40, nine groups have no weight, and each of those gets 60 / 9 ≈ 6.67.
            val sumOfGivenWeights = weights.sumByDouble { if (it > 0) it else 0.0 }
            // Any entry that is zero or less counts as unknown and is replaced with the average.
            val numberOfUnknownWeights = weights.sumByDouble { if (it > 0) 0.0 else 1.0 }
            val remainingSum = 100 - sumOfGivenWeights
            val avgRemainingWeight = remainingSum / numberOfUnknownWeights
            weights = weights.map { if (it > 0) it else avgRemainingWeight }.toDoubleArray()
        }

    }

    // Drop the first selected tag of any group that holds more tags than it may select.
    private fun validateTags() {
        if(maxSelectable.isNotEmpty()) {
            tagGroups.forEach {
                val selectedTagInGroup = it.getSelectedTagsInGroup()
                val maxSel = maxSelectable[it.groupId]
                if (selectedTagInGroup.size > maxSel) {
                    // The group items read their selection from the shared selectedTags, so
                    // removing the tag here also clears it in the group's view.
                    selectedTags.remove(selectedTagInGroup[0])
                }
            }
        }
    }

    override fun onTagSelected(tag: TagIdentificationItem, position: Int) {
        // Selecting a tag that is already selected removes it, so each tap toggles it.
        if(selectedTags.contains((tag))) selectedTags.remove(tag)
        else selectedTags.add(tag)
        validateTags()
        adapterSelectedTags.notifyDataSetChanged()
        // Only the touched group row is redrawn, even though validateTags can remove a tag in
        // another group.
        adapterGroupTags.notifyItemChanged(position)
        // Runs after validation, so the count and results always reflect the trimmed selection.
        setSpeciesCount()
    }

    override fun onSpecieSelected(specie: SpecieItem, viewForTransition: View?) {

        // On tablets, the full current result set and the tapped species id are stored in the
        // companion, and the host reads them after this activity finishes.
        if (isTablet) {
            val numberOfSpecies: ArrayList<Int> = arrayListOf()
            val scores: ArrayList<Float> = arrayListOf()
            speciesList.forEach {
                numberOfSpecies.add(it.id)
                scores.add(it.score ?: 0f)
            }
            selectedSpeciesForTablet.clear()
            selectedSpeciesForTablet.addAll(numberOfSpecies)
            speciesIdentifiedActivatedFlag = true
            selectedSingularSpeciesForTablet = specie.id
            activity?.finish()
        } else {
            val intent = Intent(activity, MonographActivity::class.java)
            //Send individual item to detail activity
            intent.putExtra("specie-arg", specie as Parcelable)
            // A shared-element transition is used only when a source view is given and the app
            // does not use plates; otherwise the plain intent is started.
            if(viewForTransition == null || context?.resources?.getBoolean(R.bool.appUsesPlates) == true) {
                startActivity(intent)
            } else {
                val imagePair = Pair.create(viewForTransition, getString(R.string.transition_list_to_mono))
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), imagePair)
                // Clearing the exit transition leaves only the shared image animating between the
                // screens.
                requireActivity().window.exitTransition = null
                startActivity(intent, options.toBundle())
            }
        }
    }

    /**
     * Compare views are not used on this screen, so the callback does nothing.
     */
    override fun onUpdateCompareView() = Unit

    companion object {
        const val manualIdentificationExplanationDialogDisplayCountKey = "IDENTIFICATION_INSTRUCTION_DIALOG_DISPLAYED_CNT"
        /**
         * Static, so the group and selected-tag adapters and this fragment all change one shared
         * list; it outlasts a single fragment instance.
         */
        var selectedTags: ArrayList<TagIdentificationItem> = arrayListOf()
        // Used to load species selected from selected tags on tablet layout
        var selectedSpeciesForTablet: ArrayList<Int> = arrayListOf()
        /**
         * Set to true just before finishing on a tablet, to signal that the stored selections are
         * ready.
         */
        var speciesIdentifiedActivatedFlag = false
        var selectedSingularSpeciesForTablet = -1
    }
}
