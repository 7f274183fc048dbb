/*
 * Runs an introductory slideshow. It first marks onboarding as shown in preferences, then loads
 * numbered tutorial images from assets into a ViewPager with a dot indicator. A page listener
 * keeps the current index. That index switches the next button's label on the last page and
 * decides whether the button advances one page or closes the screen. localizationManager is
 * created inside setTutorialSlides, before the listener and the button texts that use it.
 */
package com.garrolix.baseapplication.ui.intro

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.afollestad.viewpagerdots.DotsIndicator
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.ui.base.BaseActivity
import com.garrolix.baseapplication.ui.intro.adapter.OnBoardingAdapter
import com.garrolix.baseapplication.util.ImageFromAssets
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager
import timber.log.Timber

class OnBoardingActivity : BaseActivity() {

    /**
     * Updated from onPageScrolled and read by the next button to choose between advancing and
     * finishing.
     */
    private var currentPositionInViewPager: Int = 0
    private lateinit var localizationManager: LocalizationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding)
        // Written before any slide is shown, so the flag stays set even if the user leaves partway
        // through.
        PrefsManager(this).writeBool("ON_BOARDING_DISPLAYED_ALREADY", true)

        setStatusBarColor()
        setTutorialSlides()
    }

    private fun setStatusBarColor() {
        val window: Window = window
        if (Build.VERSION.SDK_INT < 30) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)
    }

    private fun setTutorialSlides() {
        localizationManager = LocalizationManager(this)

        val tutorialBitmaps = ArrayList<Bitmap>()
        // The slide count comes from resources, and the files are expected as onboarding_1.jpg
        // through onboarding_N.jpg.
        val tutorialBitmapCounts =
            resources.getInteger(R.integer.intro_on_boarding_screens_count)
        for (index in 1..tutorialBitmapCounts) {
            try {
                val bitmap = ImageFromAssets.getBitmapFromAssets(
                    this,
                    "tutorials/onboarding_$index.jpg"
                )
                tutorialBitmaps.add(bitmap)
            } catch (e: Exception) {
                Timber.tag("OnBoardingAc").e("Missing Tutorial Image at Index: $index")
            }
        }

        val adapter = OnBoardingAdapter(this)
        adapter.setImages(tutorialBitmaps)
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter

        findViewById<DotsIndicator>(R.id.dots).attachViewPager(findViewById<ViewPager>(R.id.viewPager))


        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // onPageScrolled fires repeatedly during a drag and reports the page at the left
                // edge. The stored index can therefore trail the target page until scrolling
                // settles.
                currentPositionInViewPager = position

                // With a count of 4 the last index is 3, and reaching it swaps the label to the
                // completion text.
                if (currentPositionInViewPager == tutorialBitmapCounts - 1)
                    findViewById<Button>(R.id.btn_next).text = localizationManager.getLocalizedWord("TUTORIAL_COMPLETE", "Fertig")
                else
                    findViewById<Button>(R.id.btn_next).text = localizationManager.getLocalizedWord("TUTORIAL_NEXT", "")
            }

            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Initial label for the first page, used until a scroll event updates it.
        findViewById<Button>(R.id.btn_next).text = localizationManager.getLocalizedWord("TUTORIAL_NEXT", "")
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            // On the last index the screen closes. Otherwise the pager moves to the next page,
            // whose scroll events update the stored index.
            if (currentPositionInViewPager == tutorialBitmapCounts - 1) {
                finish()
            } else {
                findViewById<ViewPager>(R.id.viewPager).currentItem = currentPositionInViewPager + 1
            }
        }
    }
}
