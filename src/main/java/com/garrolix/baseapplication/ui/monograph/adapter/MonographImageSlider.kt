/*
 * Shows monograph images as swipeable ViewPager pages, each with a subtitle read from the local
 * SQLite database. setImages stores the list, fills each image's comment from the monograph_images
 * table and then refreshes the pager. instantiateItem builds one page per position. It loads the
 * picture from offline storage or from Firebase Storage through Glide, shows the comment and
 * forwards clicks to the listener. The page view itself is the key object that ViewPager hands
 * back to isViewFromObject and destroyItem.
 */
package com.garrolix.baseapplication.ui.monograph.adapter

import android.content.Context
import android.database.sqlite.SQLiteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.firebase.storage.FirebaseStorage
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.GlideApp

import java.util.ArrayList

import com.garrolix.baseapplication.databinding.ItemMonographImageBinding

import timber.log.Timber

class MonographImageSlider(
    private val context: Context,
    private val listener: OnMonographImageClickListener,
    private val offlineMode: Boolean? = false
) : PagerAdapter() {

    private val dataFetcher = OfflineDataFetcher(context)

    private var images: ArrayList<MonographImage> = ArrayList()
    private var inflater: LayoutInflater? = null
    override fun getCount() = images.size

    /**
     * Identity comparison works because instantiateItem returns the inflated root view itself as
     * the page key.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    /**
     * The comments are written into the given items before notifyDataSetChanged, so pages rebuilt
     * after the refresh already show their subtitles.
     */
    fun setImages(items: ArrayList<MonographImage>) {
        this.images = items
        setComments()
        notifyDataSetChanged()
    }

    /*
    *  Lookup comments for the images from the SQLite database
    * */
    private fun setComments() {
        val database = DatabaseSingleton.getInstance(context.applicationContext)

        val prefs = PrefsManager(context)
        // Only the exact value "en_GB" selects the English column; any other value, including a
        // missing preference, falls back to subtitle_de. The column is concatenated into the SQL
        // but can only be one of these two literals, while the filename is bound as a parameter.
        val column = when (prefs.getString("PREF_CURRENT_UI_LOCALE")) {
            "en_GB" -> "subtitle_en"
            else -> "subtitle_de"
        }
        for (image in images) {
            try {
                val cursor =
                    database.rawQuery(
                        "SELECT " + column + " FROM monograph_images WHERE filename = ?",
                        arrayOf(image.image.toString())
                    )
                // If several rows match, the last row's subtitle wins; if none match, the image
                // keeps whatever comment it already had.
                while (cursor.moveToNext()) {
                    val comment = cursor.getString(0)
                    image.comment = comment
                }
                cursor.close()
            } catch (e: SQLiteException) {
                e.printStackTrace()
                Timber.tag("SQLITE Query error").e(e.localizedMessage ?: "See stacktrace")
            }
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ItemMonographImageBinding.inflate(inflater!!)
        val imageLayout = binding.root
        val monographImage = images[position]

        if (offlineMode!!) {
            // A null bitmap means no offline copy exists, and the bundled placeholder drawable is
            // shown instead.
            val bitmap = dataFetcher.getOfflineBitmap(monographImage.image)

            if (bitmap != null) {
                binding.sliderImg.setImageBitmap(bitmap)
            } else {
                binding.sliderImg.setImageResource(R.drawable.test_image);
            }
        } else {
            val storage = FirebaseStorage.getInstance()
            // The storage reference is the bucket URL string resource with the image name appended
            // directly.
            val storageRef = storage.getReferenceFromUrl(
                context.getString(R.string.firebase_content_bucket) + monographImage.image
            )
            GlideApp.with(context)
                .load(storageRef)
                .dontAnimate()
                .into(binding.sliderImg)
        }

        binding.sliderComment.text = monographImage.comment

        (container as ViewPager).addView(imageLayout, 0)

        // The lambda captures the MonographImage for this position, so the listener receives that
        // page's image object.
        imageLayout.setOnClickListener(View.OnClickListener { v: View? ->
            listener.onMonographImageClicked(
                monographImage
            )
        })
        return imageLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }
}
