/*
 * Supplies ViewPager pages for the compare screen. Each page shows one MonographImage with its
 * comment and passes taps to an OnCompareSelectionListener. setImages swaps the list and refreshes
 * the pager. instantiateItem builds a page either from a bitmap stored on the device or from a
 * Firebase Storage reference loaded through Glide, depending on offlineMode. Each page object is
 * the view itself, so isViewFromObject and destroyItem work on the returned view directly.
 */
package com.garrolix.baseapplication.ui.compare.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.firebase.storage.FirebaseStorage
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.ui.compare.OnCompareSelectionListener
import com.garrolix.baseapplication.ui.monograph.adapter.MonographImage
import com.garrolix.baseapplication.util.view.CustomFontTextView
import com.garrolix.baseapplication.util.view.GlideApp

class CompareImageAdapter(private val context: Context,
                          private val listener: OnCompareSelectionListener,
                          private val offlineMode: Boolean? = false) : PagerAdapter() {
    private var inflater: LayoutInflater? = null
    private var dataFetcher: OfflineDataFetcher = OfflineDataFetcher(context)
    /**
     * Holds the caller's list as passed, without copying it.
     */
    private var images = ArrayList<MonographImage>()
    private var useThumbnails = false

    override fun getCount(): Int {
        return images.size
    }

    /**
     * useThumbs applies to the whole set: it lowers the decode size for every page, while the
     * thumb_ file name is used only for the first page.
     */
    fun setImages(items: ArrayList<MonographImage>, useThumbs: Boolean = false) {
        this.useThumbnails = useThumbs
        this.images = items
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater!!.let {
            val view = it.inflate(R.layout.item_monograph_image, container, false)
            val image = images[position]
            val containerRelativeLayout = view.findViewById(R.id.container_layout) as RelativeLayout
            containerRelativeLayout.setBackgroundColor(Color.TRANSPARENT)

            if (offlineMode!!) {

                var filename: String
                // Example: with thumbnails on, an image named "red fox.jpg" at position 0 becomes
                // "thumb_red-fox.jpg"; other positions keep the name unchanged, spaces included.
                if (useThumbnails && position == 0) {
                    filename = "thumb_${image.image}"
                    filename = filename.replace(" ", "-")
                } else {
                    filename = image.image
                }
                // thumbnails are decoded at half the full image resolution
                val size = if (useThumbnails) 190 else 380
                val bmp = dataFetcher.getOfflineDownsizedBitmap(size, filename)
                view.findViewById<ImageView>(R.id.slider_img).setImageBitmap(bmp)



            } else {
                val storage = FirebaseStorage.getInstance()

                var filename: String
                if (useThumbnails && position == 0) {
                    filename = "thumb_${image.image}"
                    filename = filename.replace(" ", "-")
                } else {
                    filename = image.image
                }
                // The storage reference is built by appending the file name to the bucket URL
                // string resource.
                val storageRef = storage.getReferenceFromUrl(context.getString(R.string.firebase_content_bucket) + filename)

                // A placeholder drawable shows until loading finishes, and dontAnimate turns off
                // the transition when the image arrives.
                GlideApp.with(context)
                        .load(storageRef)
                        .placeholder(R.drawable.loading_bar)
                        .dontAnimate()
                        .into(view.findViewById<ImageView>(R.id.slider_img))
            }
            val comment = view.findViewById<CustomFontTextView>(R.id.slider_comment)
            comment.text = image.comment
            (container as ViewPager).addView(view, 0)

            // A tap anywhere on the page passes the shown image to the listener.
            view.setOnClickListener {
                listener.onCompareImgClicked(image)
            }

            return view
        }
    }

    /**
     * Removes the same view that instantiateItem returned and added to the pager.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }
}
