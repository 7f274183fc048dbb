/*
 * Hosts a ListFragment for the species passed in the "specie-arg" extra, or lets the fragment load
 * its own list when that extra is absent. It also sets the toolbar title from a localized key.
 * Compare mode lives in CompareManager's shared state: the toolbar buttons toggle it, clear and
 * save the compared species, or open CompareActivity, and each change calls resetListView so the
 * rows redraw. As the fragment's SpecieSelectedListener, it opens MonographActivity for a chosen
 * species.
 */
package com.garrolix.baseapplication.ui.list

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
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

class ListActivity : BaseActivity(), SpecieSelectedListener {

    /**
     * Stays null when the intent has no "specie-arg" list.
     */
    var data: ArrayList<SpecieItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)


        val manager = LocalizationManager(this@ListActivity)
        intent.getStringExtra("toolbar-title-key")?.let {
            findViewById<AutoResizeTextView>(R.id.toolbarTitle).text = manager.getLocalizedWord(it)
        }


        // Throws if the activity was started with no extras at all.
        val extras = intent.extras!!

        data = extras.getParcelableArrayList<SpecieItem>("specie-arg")


        // A list goes into the fragment's arguments through newInstance; without one, the bare
        // fragment keeps an empty list and fetches species itself in onViewCreated.
        val fragment = data?.let {
                ListFragment.newInstance(it)
            } ?: run {
                ListFragment()
            }

        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fragment_list, fragment)
        ft.commit()

        findViewById<ImageButton>(R.id.back).setOnClickListener { finish() }


        findViewById<ImageButton>(R.id.actionCompareExpand).setOnClickListener {
            startActivity(Intent(this@ListActivity, CompareActivity::class.java))
        }

        // Clear selections
        findViewById<ImageButton>(R.id.compareClear).setOnClickListener {
            // Empties the shared compared list and persists it before redrawing, so the rows lose
            // their selection marks.
            CompareManager.speciesCompared.clear()
            CompareManager.saveSpeciesCompared(applicationContext)
            fragment.resetListView()
        }


        // Setup compare mode
        findViewById<ImageButton>(R.id.compareSwitch).setOnClickListener {

            // The state is flipped before the redraw so the rows render in the new mode.
            setCompareMode(true)
            fragment.resetListView()
        }

        // Passing false only syncs the buttons to CompareManager.isComparing, which outlives this
        // activity; when that flag is false, the compared species are also cleared and saved here.
        setCompareMode(false)


    }

    /**
     * With toggleMode true, the shared flag flips first and the UI then follows the resulting
     * state. Leaving compare mode empties and saves the compared list and sets resetFlag to false.
     */
    private fun setCompareMode(toggleMode: Boolean) {
        if(toggleMode) {
            CompareManager.isComparing = !CompareManager.isComparing
        }

        if (CompareManager.isComparing) {
            findViewById<ImageButton>(R.id.compareClear).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.actionCompareExpand).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.compareSwitch).setImageResource(R.drawable.compare_inverted)
        } else {
            CompareManager.speciesCompared.clear()
            CompareManager.saveSpeciesCompared(applicationContext)
            CompareManager.resetFlag = false
            findViewById<ImageButton>(R.id.compareClear).visibility = View.GONE
            findViewById<ImageButton>(R.id.actionCompareExpand).visibility = View.GONE
            findViewById<ImageButton>(R.id.compareSwitch).setImageResource(R.drawable.compare)


        }

    }

    override fun onSpecieSelected(specie: SpecieItem, viewForTransition: View?) {
        val monographActivity = Intent(this, MonographActivity::class.java)
        // The cast selects the Parcelable overload of putExtra.
        monographActivity.putExtra("specie-arg", specie as Parcelable)
        // A shared-element transition runs only when a view is supplied and the appUsesPlates
        // switch is off; tablet autoselection passes null and gets a plain start.
        if (viewForTransition != null && !this.getSwitchValue(R.bool.appUsesPlates)) {

            val pair = Pair.create<View, String>(viewForTransition, getString(R.string.transition_list_to_mono))
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pair)

            // Clearing the exit transition leaves only the shared element animating.
            window.exitTransition = null
            startActivity(monographActivity, options.toBundle())
        } else {
            startActivity(monographActivity)
        }
    }

    /**
     * Nothing here reacts to compare-view updates.
     */
    override fun onUpdateCompareView() {
    }
}
