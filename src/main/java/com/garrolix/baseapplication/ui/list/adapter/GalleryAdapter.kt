/*
 * Shows CategoryItem entries as gallery rows with a title and an image, loading the image either
 * from local storage or from Firebase Storage. The choice is fixed per adapter by offlineMode:
 * only true selects the local path, and false or null take the remote one. Both paths build the
 * image name by prefixing "cat_" to the item's image field. Tapping a row hands its item to the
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

class GalleryAdapter(
        val items: ArrayList<CategoryItem>,
        val context: Context,
        private val offlineMode: Boolean? = false,
        private val listener: GalleryFragment.OnGalleryCategoryListener
) : RecyclerView.Adapter<GalleryAdapter.ViewHolder>() {

    /**
     * Built once from the construction context and read only when offlineMode is true.
     */
    val dataFetcher = OfflineDataFetcher(context)

    class ViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById<CustomFontTextView>(R.id.title)
        val image: ImageView = view.findViewById(R.id.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        if (offlineMode == true) {
            // For an item whose image is "a.jpg" this requests "cat_a.jpg" at size 160. On a null
            // result the ImageView is left as it was.
            val bitmap = dataFetcher.getOfflineDownsizedBitmap(160,"cat_" + item.image)
            bitmap?.let {
                holder.image.setImageBitmap(it)
            }
        }else {
            val storage = FirebaseStorage.getInstance()
            // The bucket string resource is joined directly to the name, so it must already end
            // with the path separator and form a URL that getReferenceFromUrl accepts.
            val gsReference =
                    storage.getReferenceFromUrl(context.getString(R.string.firebase_content_bucket) + "cat_" + item.image)
            // Glide loads asynchronously, tied to the adapter context's lifecycle.
            Glide.with(context).load(gsReference).into(holder.image)
        }
        holder.itemView.setOnClickListener {
            listener.onGalleryCategorySelected(item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
