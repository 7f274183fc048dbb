/*
 * Pager adapter that makes one page per trial slide. Each page inflates item_trial_slide, sets the
 * image loaded from the assets path in the slide's foregroundImg, and returns the view itself as
 * the page key.
 */
package com.garrolix.baseapplication.ui.intro.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.TrialPeriodSlideItem
import com.garrolix.baseapplication.util.ImageFromAssets

/**
 * One trial page per slide, showing the slide's foreground image from the assets.
 */
class TrialAdapter(private val context: Context) : PagerAdapter() {

    private var slides: ArrayList<TrialPeriodSlideItem> = arrayListOf()

    /**
     * Keeps the caller's list by reference and redraws the pages.
     */
    fun setSlides(slides: ArrayList<TrialPeriodSlideItem>) {
        this.slides = slides
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return slides.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_trial_slide, container, false)
        view.findViewById<ImageView>(R.id.iv_slide)
            .setImageBitmap(ImageFromAssets.getBitmapFromAssets(context, slides[position].foregroundImg))
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is the view returned by instantiateItem, so it is removed directly.
        container.removeView(`object` as View)
    }
}
