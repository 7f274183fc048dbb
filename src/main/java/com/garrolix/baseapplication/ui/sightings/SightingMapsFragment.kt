/*
 * The binding and the map are held from creation until onDestroyView, which clears both, while the
 * list of locations lives for the whole fragment. The mode is read from the arguments each time
 * the view is created: the all-locations flag, and SightingMapsFragmentArgs parsed from the same
 * bundle, or from an empty one when there are no arguments. getMapAsync answers later, so
 * showLocationMarkers runs both when the map arrives and from setLocationMarkers, and returns
 * early until the map exists. The stored list is therefore drawn whichever comes last.
 */
package com.garrolix.baseapplication.ui.sightings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.databinding.FragmentSightingsMapBinding
import com.garrolix.baseapplication.ui.sightings.viewmodel.SightingSelectionViewModel
import com.garrolix.baseapplication.util.LocalizationManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions

/**
 * The map of the sightings screens. From the navigation graph it either lets the user pick a
 * location (draggable: the point under the centre pin is saved to SightingSelectionViewModel) or
 * shows one sighting; created through newInstance(true) it is the tablet pane showing every
 * location handed to setLocationMarkers.
 */
class SightingMapsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated works on a local
     * non-null copy.
     */
    private var binding: FragmentSightingsMapBinding? = null
    /**
     * Set by the getMapAsync callback and cleared in onDestroyView; null means no map is ready to
     * draw on.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Replaced only by setLocationMarkers and kept by reference, so it survives view recreation.
     */
    private var locationMarkers = ArrayList<LatLng>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSightingsMapBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        // A missing bundle or key gives false, so fragments opened through the navigation graph
        // use the single-location modes.
        val showsAllLocations = arguments?.getBoolean(ARG_ALL_LOCATIONS) ?: false
        val args = SightingMapsFragmentArgs.fromBundle(arguments ?: Bundle())
        val localizationManager = LocalizationManager(requireContext())

        binding.toolbarTitle.text = localizationManager.getLocalizedWord("MAP")
        binding.save.text = localizationManager.getLocalizedWord("SAVE")
        // The pane has no back stack of its own; a picked location is only needed when draggable.
        binding.actionBar.visibility = if (showsAllLocations) View.GONE else View.VISIBLE
        binding.save.visibility = if (args.draggable) View.VISIBLE else View.GONE
        binding.editLocationMarker.visibility = if (args.draggable) View.VISIBLE else View.GONE

        binding.back.setOnClickListener {
            NavHostFragment.findNavController(this).popBackStack()
        }
        binding.save.setOnClickListener {
            // The saved point is the camera's centre target. The view model is scoped to the
            // activity, so the screen popped back to reads the same instance. If the map never
            // became ready, nothing is saved, but the screen still closes.
            googleMap?.let { map ->
                ViewModelProvider(requireActivity()).get(SightingSelectionViewModel::class.java)
                    .updateSightingLocation(map.cameraPosition.target)
            }
            NavHostFragment.findNavController(this).popBackStack()
        }

        // The layout must hold a SupportMapFragment under R.id.map as a child of this fragment.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync { map ->
            googleMap = map
            if (showsAllLocations) {
                showLocationMarkers()
            } else {
                // The float arguments are widened to double for LatLng. In pick mode this is only
                // the starting point.
                val location = LatLng(args.lat.toDouble(), args.lng.toDouble())
                if (args.draggable) {
                    // A tap moves the point under the centre pin.
                    map.setOnMapClickListener { map.animateCamera(CameraUpdateFactory.newLatLng(it)) }
                } else {
                    map.addMarker(MarkerOptions().position(location))
                }
                // Both single-location modes open at zoom 14 on the given point, with no
                // animation.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, DEFAULT_ZOOM))
            }
        }
    }

    override fun onDestroyView() {
        // After this, setLocationMarkers only stores the list, because showLocationMarkers finds
        // no map.
        googleMap = null
        binding = null
        super.onDestroyView()
    }

    /**
     * May come before the map is ready; the locations are then shown once it is.
     */
    fun setLocationMarkers(locations: ArrayList<LatLng>) {
        locationMarkers = locations
        showLocationMarkers()
    }

    private fun showLocationMarkers() {
        val map = googleMap ?: return
        // Clearing first means repeated calls replace the markers rather than add more. An empty
        // list leaves the map blank and the camera where it was.
        map.clear()
        if (locationMarkers.isEmpty()) return
        val bounds = LatLngBounds.Builder()
        for (location in locationMarkers) {
            map.addMarker(MarkerOptions().position(location))
            bounds.include(location)
        }
        // A single point makes zero-size bounds, so it is centred at DEFAULT_ZOOM instead. For
        // example, one sighting shows at zoom 14, while two or more are fitted inside a 60-pixel
        // margin.
        if (locationMarkers.size == 1) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(locationMarkers[0], DEFAULT_ZOOM))
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), BOUNDS_PADDING))
        }
    }

    companion object {
        private const val ARG_ALL_LOCATIONS = "all-locations"
        private const val DEFAULT_ZOOM = 14f
        /**
         * Pixel margin kept around the fitted bounds.
         */
        private const val BOUNDS_PADDING = 60

        /**
         * Sets only the all-locations flag in the arguments; with true, the action bar is hidden
         * and every stored location is drawn.
         */
        fun newInstance(showsAllLocations: Boolean): SightingMapsFragment {
            val fragment = SightingMapsFragment()
            fragment.arguments = Bundle().apply { putBoolean(ARG_ALL_LOCATIONS, showsAllLocations) }
            return fragment
        }
    }
}
