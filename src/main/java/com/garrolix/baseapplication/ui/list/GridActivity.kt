/*
 * Hosts a GridFragment that lists species in one of three modes chosen from the intent extras:
 * similar species from a parcelable list, ranked results from index and score arrays, or the
 * species under one category path. It also runs a compare mode whose state lives in the shared
 * CompareManager object. The switch button toggles CompareManager.isComparing, the clear button
 * empties the saved selection, and onResume redraws the list when resetFlag is set. Choosing a
 * species opens MonographActivity, with a shared element transition only when a view is given and
 * the app does not use plates.
 */
package com.garrolix.baseapplication.ui.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair

import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.ui.compare.CompareActivity
import com.garrolix.baseapplication.ui.compare.CompareManager
import com.garrolix.baseapplication.ui.monograph.MonographActivity
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.view.AutoResizeTextView
import com.garrolix.baseapplication.util.view.CustomFontTextView
import com.garrolix.baseapplication.util.view.dialogs.ImageInfoDialog

class GridActivity : BaseActivity(), SpecieSelectedListener {

    private lateinit var fragment: GridFragment
    private lateinit var localizationManager: LocalizationManager
    /**
     * Set only in similar mode; in the other modes it stays null and is passed to newInstance as
     * null.
     */
    private var data: ArrayList<SpecieItem>? = null
    private var isSimilar = false
    private var isResults = false
    /**
     * These two are set only in results mode, and the scores line up with the indices by position.
     */
    private var speciesIndices: ArrayList<Int>? = null
    private var scoreIndices: ArrayList<Float>? = null
    /**
     * Stays empty unless the list is opened for a category path.
     */
    private var path = ""
    private var pathName : String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grid)
        localizationManager = LocalizationManager(this)

        // Read which kind of list is shown
        isSimilar = intent!!.extras!!.getBoolean("similars-arg")
        isResults = intent!!.extras!!.getBoolean("results-arg")

        if (isSimilar) {
            data = intent!!.extras!!.getParcelableArrayList("specie-arg")

            findViewById<AutoResizeTextView>(R.id.toolbarTitle).visibility = View.VISIBLE
            findViewById<CustomFontTextView>(R.id.toolbarTitleMultipleLines).visibility = View.GONE
            findViewById<AutoResizeTextView>(R.id.toolbarTitle).text =
                localizationManager.getLocalizedWord("SIMILAR_SPECIES")

        } else if (isResults) {
            speciesIndices = intent!!.extras!!.getIntegerArrayList("species-indices-arg")
            val flArray = intent!!.extras!!.getFloatArray("species-scores-arg")
            // A missing score array becomes an empty list, while speciesIndices may still be null.
            scoreIndices = ArrayList(flArray?.toList() ?: arrayListOf())

            findViewById<AutoResizeTextView>(R.id.toolbarTitle).visibility = View.VISIBLE
            findViewById<CustomFontTextView>(R.id.toolbarTitleMultipleLines).visibility = View.GONE
            findViewById<AutoResizeTextView>(R.id.toolbarTitle).text =
                localizationManager.getLocalizedWord("RESULTS")
        } else {
            path = intent!!.extras!!.getString("species-path-arg") ?: ""
            pathName= intent!!.extras!!.getString("specie-name-arg")

            getSwitchValue(R.bool.toolbar_title_multiple_lines)
                .let { larger ->
                    findViewById<CustomFontTextView>(R.id.toolbarTitleMultipleLines).visibility =
                        if (larger) View.VISIBLE else View.GONE

                    findViewById<AutoResizeTextView>(R.id.toolbarTitle).visibility =
                        if (larger) View.GONE else View.VISIBLE
                    // In path mode both title views get the text, and only their visibility
                    // depends on the switch.
                    findViewById<AutoResizeTextView>(R.id.toolbarTitle).text = pathName
                    findViewById<CustomFontTextView>(R.id.toolbarTitleMultipleLines).text = pathName
                }
        }

        findViewById<ImageButton>(R.id.back).setOnClickListener { finish() }

        // Create and set an instance of the fragment
        fragment = if (isResults) {

            // Results mode builds the fragment from indices and scores; similar mode passes data
            // with an empty path, and path mode passes a null list with the path.
            GridFragment.newInstanceFromIndices(speciesIndices, scoreIndices)
        } else {
            GridFragment.newInstance(data, path)
        }

        supportFragmentManager.beginTransaction().apply {
            // replace swaps out any fragment already in the container, including one the fragment
            // manager restored, for the freshly built one.
            replace(R.id.fragment_grid, fragment)
            commit()
        }

        // Compare
        findViewById<ImageButton>(R.id.compareSwitch).setOnClickListener {
            // Passing true flips the shared comparing flag; the list is then redrawn so it
            // reflects the new mode.
            setCompareMode(true)
            fragment.resetListView()
        }

        findViewById<ImageButton>(R.id.compareClear).setOnClickListener {
            // Erase comparisons
            CompareManager.speciesCompared.clear()
            // The emptied selection is saved before the redraw so the stored copy matches what the
            // list shows.
            CompareManager.saveSpeciesCompared(applicationContext)
            fragment.resetListView()
        }

        // Passing false does not toggle; it only syncs the icons to the current
        // CompareManager.isComparing, and when that is false it also wipes any stored comparison.
        setCompareMode(false)

        findViewById<ImageButton>(R.id.actionCompareExpand).setOnClickListener {
            // Redirect to new activity showing the compared species
            Intent(this, CompareActivity::class.java).also { compareIntent ->
                startActivity(compareIntent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // If going back from comparisons, update the list
        if (CompareManager.isComparing && CompareManager.resetFlag) {
            CompareManager.resetFlag = false
            fragment.resetListView()
        }
    }

    /**
     * This listener callback is left empty.
     */
    override fun onUpdateCompareView() {
    }

    private fun setCompareMode(switch: Boolean) {
        if (switch)
            CompareManager.isComparing = !CompareManager.isComparing

        // Enable and disable compare icons
        if (CompareManager.isComparing) {
            // Turning compare mode on reloads the saved selection into
            // CompareManager.speciesCompared before the buttons are shown.
            CompareManager.loadSpeciesCompared(applicationContext)
            findViewById<ImageButton>(R.id.compareClear).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.actionCompareExpand).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.compareSwitch).setImageResource(R.drawable.compare_inverted)
        } else {
            // Erase comparisons
            CompareManager.speciesCompared.clear()
            CompareManager.saveSpeciesCompared(applicationContext)
            CompareManager.resetFlag = false
            findViewById<ImageButton>(R.id.compareClear).visibility = View.GONE
            findViewById<ImageButton>(R.id.actionCompareExpand).visibility = View.GONE
            findViewById<ImageButton>(R.id.compareSwitch).setImageResource(R.drawable.compare)
        }
    }

    override fun onSpecieSelected(specie: SpecieItem, viewForTransition: View?) {
        val monoIntent = Intent(this, MonographActivity::class.java).apply {
            putExtra("specie-arg", specie)
        }

        // Use a shared element animation unless the app uses plates.
        if (viewForTransition != null && getSwitchValue(R.bool.appUsesPlates).not()) {
            // Show mono using shared element animation.
            val options: ActivityOptionsCompat =
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this,
                    Pair<View, String>(
                        viewForTransition,
                        getString(R.string.transition_list_to_mono)
                    )
                )
            // The window's exit transition is cleared so only the shared element animates while
            // the monograph opens.
            window.exitTransition = null
            startActivity(monoIntent, options.toBundle())
        } else {
            // Show mono without shared element animation
            startActivity(monoIntent)
        }
    }

    /**
     * Each call shows a new ImageInfoDialog under the tag "ImgInfo".
     */
    fun showImgInfoDialog() {
        // Create an instance of the dialog fragment and show it
        val dialog = ImageInfoDialog()
        dialog.show(supportFragmentManager, "ImgInfo")
    }
}
