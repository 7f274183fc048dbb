/*
 * Builds a carousel of feature entries and handles taps on them. onCreate fills items once from
 * localized labels and skips any label that LocalizationManager returns as null, so the carousel
 * can show fewer than four entries. onCreateView then passes that same list to
 * CarouselMenuAdapter, with this fragment as the click listener. Taps are handled by the constant
 * tag stored in each CarouselItem, not by its localized title.
 */
package com.garrolix.baseapplication.ui.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.ui.MainActivity
import com.garrolix.baseapplication.ui.list.adapter.CarouselItem
import com.garrolix.baseapplication.ui.list.adapter.CarouselMenuAdapter
import com.garrolix.baseapplication.ui.sightings.SightingsActivity
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

/**
 * These tags stay the same in every language; carouselItemClicked acts only on LEXICON and
 * SIGHTINGS.
 */
private const val AUTO_REC = "AUTO_REC"
private const val LIVE_VIEW = "LIVE_VIEW"
private const val LEXICON = "LEXICON"
private const val SIGHTINGS = "SIGHTINGS"

class CarouselFragment : Fragment(), CarouselMenuAdapter.OnCarouselItemClickedListener {
    private lateinit var localizationManager: LocalizationManager
    var items = ArrayList<CarouselItem>()
    private lateinit var prefsManager: PrefsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        localizationManager = LocalizationManager(requireContext())
        prefsManager = PrefsManager(requireContext())

        // The order of these four blocks sets the order of the carousel, and a missing translation
        // removes that entry instead of showing an empty title.
        localizationManager.getLocalizedWord("FUNC_AUTO_REC")?.let {
            items.add(CarouselItem(it, R.drawable.category_autorec, AUTO_REC))
        }

        localizationManager.getLocalizedWord("FUNC_LIVE_VIEW")?.let {
            items.add(CarouselItem(it, R.drawable.category_device, LIVE_VIEW))
        }

        localizationManager.getLocalizedWord("GALLERY_TITLE")?.let {
            items.add(CarouselItem(it, R.drawable.category_guide, LEXICON))
        }


        localizationManager.getLocalizedWord("SIGHTINGS")?.let {
            items.add(CarouselItem(it, R.drawable.category_sightings, SIGHTINGS))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_carousel, container, false)
        val carousel = view.findViewById<DiscreteScrollView>(R.id.carouselRecycler)

        // The item in focus is scaled up to 1.05 and the others down to as little as 0.8, each
        // around its own centre.
        carousel.setItemTransformer(
            ScaleTransformer.Builder()
                .setMaxScale(1.05f)
                .setMinScale(0.8f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build()
        )

        // This looks up the same id again, so it is the carousel that received the transformer
        // above.
        view.findViewById<DiscreteScrollView>(R.id.carouselRecycler).adapter = CarouselMenuAdapter(requireContext(), items, this)

        return view
    }

    override fun carouselItemClicked(item: CarouselItem) {
        // AUTO_REC and LIVE_VIEW match no branch, so tapping them does nothing; LEXICON casts the
        // host to MainActivity, which throws if the fragment sits in any other activity.
        when (item.tag) {
            LEXICON -> {
                (activity as MainActivity).setDefaultGallery("CAROUSEL",true)
            }

            SIGHTINGS -> {
                val it = Intent(context, SightingsActivity::class.java)
                requireContext().startActivity(it)
            }
        }
    }
}
