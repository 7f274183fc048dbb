/*
 * Hosts the sightings navigation graph and, on tablets, a right-hand pane showing either a map of
 * sighting locations or a species monograph. onCreate copies the launch extras into
 * companion-object fields and picks the graph's start screen from whether a species was passed. It
 * then creates the map fragment. The listener callbacks later feed that map or swap the right
 * pane, and they do nothing on non-tablets. The extras live in the companion object, so they are
 * shared across instances and are overwritten on each onCreate.
 */
package com.garrolix.baseapplication.ui.sightings

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.maps.model.LatLng
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.ui.monograph.MonographActivityFragment
import com.garrolix.baseapplication.ui.monograph.OnSimilarsInterface
import com.garrolix.baseapplication.util.PrefsManager

class SightingsActivity : BaseActivity(), OnSightingActionListener, OnSimilarsInterface {

    private lateinit var mapsFragment: SightingMapsFragment
    private lateinit var speciesFragment: MonographActivityFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sightings)

        specieItem = intent?.extras?.getParcelable("specie-arg")
        // When extras exist but lack this key, getInt returns 0. listId is null only when the
        // intent has no extras at all.
        listId = intent?.extras?.getInt("sightings-list-id-arg")
        croppedImg = intent?.extras?.getString("cropped-photo-arg")
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val graphInflater = navController.navInflater
        val graph = graphInflater.inflate(R.navigation.sighting_navigation)

        // Start at the add screen when a species was passed in, otherwise at the sightings list
        graph.setStartDestination(
            if (specieItem == null) {
                R.id.sightingsFragment
            } else {
                R.id.sightingAddFragment
            }
        )
        navController.setGraph(graph)
        // Created on every onCreate so the lateinit field is set before
        // onSightingLocationsRetrieved can use it. It is put in the right pane only when starting
        // from the list.
        mapsFragment = SightingMapsFragment.newInstance(true)
        if (specieItem == null) {
            setRightFragment(mapsFragment)
        }
    }

    /**
     * On non-tablets this does nothing. On tablets, replace swaps out whatever the right pane
     * held, and commit applies the change asynchronously.
     */
    private fun setRightFragment(fragment: Fragment) {
        if (isTablet()) {
            val fragmentManager = supportFragmentManager
            fragmentManager.beginTransaction()
                .replace(R.id.fragment_sightings_right,
                         fragment)
                .commit()
        }
    }

    override fun onSightingLocationsRetrieved(locations: ArrayList<LatLng>) {
        if (isTablet()) {
            mapsFragment.setLocationMarkers(locations)
        }
    }

    override fun onSpecieSelected(species: SpecieItem) {
        if (isTablet()) {
            // Each selection builds a fresh monograph fragment, which replaces the map or any
            // earlier monograph in the right pane.
            speciesFragment = MonographActivityFragment.newInstance(species, true)
            setRightFragment(speciesFragment)
        }
    }

    override fun onSimilarsClicked(species: java.util.ArrayList<SpecieItem>) {
        // Intentionally no action
    }

    companion object {
        var specieItem: SpecieItem? = null
        var croppedImg: String? = null
        var listId: Int? = null

        /**
         * Chooses the default list name from the saved UI locale. Any value other than "nl", "fr"
         * or "de" gets the English name.
         */
        fun getDefaultSightingListName(context: Context): String {
            val prefsManager = PrefsManager(context)
            val defListName: String = when (prefsManager.getString("PREF_CURRENT_UI_LOCALE")) {
                "nl" -> "Waarnemingenlijst 1"
                "fr" -> "Liste d\u2019observation 1"
                "de" -> "Beobachtungsliste 1"
                else -> "Sightings List 1"
            }

            return defListName
        }
    }
}
