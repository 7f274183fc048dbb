/*
 * Shows CategoryItem entries in item_gallery_secondary rows, with the same title, image and click
 * handling as the main gallery list but a larger offline bitmap. An offlineMode of exactly true
 * reads "cat_"-prefixed images through OfflineDataFetcher. Otherwise, including null, it loads
 * them from the Firebase Storage bucket named in resources. Each tap passes the row's item to the
 * GalleryFragment listener.
 */
package com.garrolix.baseapplication.ui.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.data.model.CategoryItem
import com.garrolix.baseapplication.ui.list.GalleryFragment
import com.garrolix.baseapplication.util.view.CustomFontTextView

import java.util.ArrayList

class GallerySecondaryAdapter(
        val items: ArrayList<CategoryItem>,
        val context: Context,
        private val offlineMode: Boolean? = false,
        private val listener: GalleryFragment.OnGalleryCategoryListener
) : RecyclerView.Adapter<GallerySecondaryAdapter.ViewHolder>() {

    /**
     * Declared var, so it can be replaced after construction; each offline bind reads its current
     * value.
     */
    var dataFetcher: OfflineDataFetcher = OfflineDataFetcher(context)

    class ViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById<CustomFontTextView>(R.id.title)
        val image: ImageView = view.findViewById(R.id.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_gallery_secondary, parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        if (offlineMode == true) {
            // Asks for size 900 rather than the 160 the main gallery uses. Item image "b.png"
            // becomes "cat_b.png". A null bitmap leaves the view unchanged.
            val bitmap = dataFetcher.getOfflineDownsizedBitmap(900, "cat_" + item.image)
            bitmap?.let {
                holder.image.setImageBitmap(it)
            }
        }else {
            val storage = FirebaseStorage.getInstance()
            val gsReference =
                    storage.getReferenceFromUrl(context.getString(R.string.firebase_content_bucket) + "cat_" + item.image)
            Glide.with(context).load(gsReference).into(holder.image)
        }
        // The listener is set again on each bind, so a recycled row reports only its latest item.
        holder.itemView.setOnClickListener {
            listener.onGalleryCategorySelected(item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
