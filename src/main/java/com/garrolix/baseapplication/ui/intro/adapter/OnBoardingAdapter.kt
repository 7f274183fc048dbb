/*
 * Pager adapter that makes one page per bitmap. Each page inflates item_on_boarding without
 * attaching it, sets the bitmap at that position, and adds the view itself, which also serves as
 * the page's key.
 */
package com.garrolix.baseapplication.ui.intro.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.garrolix.baseapplication.R

/**
 * One onboarding page per bitmap, in list order.
 */
class OnBoardingAdapter(private val context: Context) : PagerAdapter() {

    private var images: ArrayList<Bitmap> = arrayListOf()

    /**
     * Keeps the caller's list by reference, so later edits to it show up after the next
     * notifyDataSetChanged.
     */
    fun setImages(images: ArrayList<Bitmap>) {
        this.images = images
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return images.size
    }

    /**
     * Correct only because instantiateItem returns the page view itself as the key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_on_boarding, container, false)
        view.findViewById<ImageView>(R.id.iv_tutorial_slider).setImageBitmap(images[position])
        container.addView(view)
        return view
    }

    /**
     * The key is the page view added in instantiateItem, so it is removed directly.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
