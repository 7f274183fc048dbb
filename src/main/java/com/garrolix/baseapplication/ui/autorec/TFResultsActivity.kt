/*
 * Shows the results of an automatic recognition: the species list and both photo paths arrive as
 * intent extras and are handed to a results fragment, while on tablets a second pane shows one
 * species' monograph. The first species fills that pane at start, and each later pick reported
 * through onSpecieSelected replaces it. The toolbar's back button just finishes this screen, while
 * home returns to MainActivity.
 */
package com.garrolix.baseapplication.ui.autorec

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton

import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.ui.list.SpecieSelectedListener
import com.garrolix.baseapplication.ui.monograph.MonographActivityFragment
import com.garrolix.baseapplication.ui.monograph.OnSimilarsInterface
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.view.AutoResizeTextView

class TFResultsActivity : BaseActivity(), SpecieSelectedListener, OnSimilarsInterface {

    /**
     * Species from the "specie-arg" extra; when it is null or empty, neither fragment is added.
     */
    var data: ArrayList<SpecieItem>? = null
    var snapshot: String? = null
    var croppedSnapshop: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tfresults)
        setStatusBarColor()

        val loc = LocalizationManager(this)

        val title: AutoResizeTextView = findViewById(R.id.toolbarTitle)
        title.text = loc.getLocalizedWord("RESULTS")
        val backButton = findViewById<ImageButton>(R.id.back)
        backButton.setOnClickListener {
            finish()
        }
        // The extras bundle must be present, because the !! throws if the activity was started
        // without one.
        data = intent.getExtras()!!.getParcelableArrayList("specie-arg")
        // A null list gives a size of 0, so the pane is skipped; with three results, only the
        // first one is shown on the right.
        if (data?.size ?: 0 > 0) {
            setSpeciesOnRight(data!![0])
        }
        snapshot = intent.getExtras()!!.getString("snapped-photo-arg")
        croppedSnapshop = intent.getExtras()!!.getString("cropped-photo-arg")
        // Both photo strings are forced with !!, so callers must send them whenever the species
        // list is non-empty.
        if (data!=null && data?.size != 0) {

            val fragment = TFResultsActivityFragment.newInstance(data!!, snapshot!!, croppedSnapshop!!)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fragment_tf_results, fragment)
            fragmentTransaction.commit()
        }

        val homeButton = findViewById<ImageButton>(R.id.home)
        homeButton.setOnClickListener {
            // Return to the main screen, dropping the activities above it
            startActivity(Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }
    }

    private fun setStatusBarColor(){
        // Only phones whose build sets appUsesPlates get a white status bar; tablets and other
        // builds keep the theme's bar.
        if (!resources.getBoolean(R.bool.isTablet) && resources.getBoolean(R.bool.appUsesPlates)) {
            var w = getWindow();
            // Below API R the translucent flag is cleared, since a translucent status bar ignores
            // the color set below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.WHITE);
            // Requests dark status icons so they stay visible on the white bar; assigning the
            // value replaces any other system UI flags set earlier.
            w.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
    }

    /**
     * Does nothing unless isTablet() is true; replace swaps out whatever monograph was shown
     * before.
     */
    private fun setSpeciesOnRight(specieItem: SpecieItem) {
        if (isTablet()) {
            val fragment = MonographActivityFragment.newInstance(specieItem, true)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.fragment_tf_species, fragment)
            fragmentTransaction.commit()
        }
    }

    /**
     * Selections from the results list arrive here, so on phones a tap changes nothing in this
     * activity.
     */
    override fun onSpecieSelected(specie: SpecieItem, viewForTransition: View?) {
        setSpeciesOnRight(specie)
    }

    override fun onSimilarsClicked(species: ArrayList<SpecieItem>) {
    }

    override fun onUpdateCompareView() {
    }
}
