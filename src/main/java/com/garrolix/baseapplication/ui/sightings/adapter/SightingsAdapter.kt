/*
 * Shows sighting-and-species pairs as RecyclerView rows, each with a localized species name, the
 * sighting time and a thumbnail. Row taps, map-button taps and delete requests go to the listener.
 * setLists must run before any row binds, because it creates the PrefsManager that
 * onBindViewHolder reads when useLatin is false. Until it runs the list is empty, so no row binds.
 * In offline mode thumbnails come from local storage through OfflineDataFetcher. Otherwise Glide
 * loads them from a Firebase Storage reference.
 */
package com.garrolix.baseapplication.ui.sightings.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.garrolix.baseapplication.constants.ITALIC
import com.garrolix.baseapplication.constants.REGULAR
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.persistence.sightings.model.Sighting
import com.garrolix.baseapplication.persistence.sightings.model.SightingSpecieItem
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.view.CustomFontTextView
import com.garrolix.baseapplication.util.view.GlideApp
import java.text.SimpleDateFormat
import java.util.Date

class SightingsAdapter(
    val context: Context,
    private val onSightingSelectedListener: OnSightingSelectedListener,
    var useLatin: Boolean,
    private val offlineMode: Boolean? = false
) : RecyclerView.Adapter<SightingsAdapter.ViewHolder>() {

    private val dataFetcher = OfflineDataFetcher(context)
    /**
     * Stays null until the first setLists call creates it.
     */
    private var prefsManager: PrefsManager? = null
    /**
     * setLists assigns the caller's list itself, so changes made to it later show only after
     * another notify call.
     */
    private var items = ArrayList<SightingSpecieItem>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val name1 = view.findViewById<CustomFontTextView>(R.id.text_sighting_child)
        val date = view.findViewById<CustomFontTextView>(R.id.text_sighting_child2)
        val img = view.findViewById<ImageView>(R.id.img_sighting_child)
        // The view is an ImageButton held as its supertype ImageView, and only its click listener
        // is used.
        val map: ImageView = view.findViewById<ImageButton>(R.id.btn_sighting_child_view_map)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_sighting_child, parent, false)
        )
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sighting = items[position].sighting
        val item = items[position].specie
        //set data
        val locale = if (useLatin) "la" else prefsManager!!.getString("PREF_LOCALE_ONE")!!
        setLocalizedName(locale, item, holder.name1)
        // Prints day.month.year and 24-hour hour:minute in the device's default time zone,
        // treating sighting.time as epoch milliseconds.
        val formatter = SimpleDateFormat("dd.MM.yyyy HH:mm")
        val date = Date(sighting.time)
        holder.date.text = formatter.format(date)
        // Only the first image is used, so images must not be empty. A name like "Blue Tit.png"
        // becomes "thumb_Blue-Tit.png".
        val imgUrl = "thumb_" + item.images[0]
        val href = imgUrl.replace(" ", "-")
        if (offlineMode!!) {
            val bitmap = dataFetcher.getOfflineBitmap(href)
            if (bitmap != null) {
                holder.img.setImageBitmap(bitmap)
            } else {
                // Shows a placeholder drawable when no local bitmap exists for that name.
                holder.img.setImageResource(R.drawable.test_image)
            }
        } else {
            // The file name is appended straight to the bucket string resource, so that string
            // must end where a file name can follow.
            val storageReference: StorageReference = FirebaseStorage
                .getInstance()
                .getReferenceFromUrl(context.getString(R.string.firebase_content_bucket) + href)
            GlideApp
                .with(context)
                .load(storageReference)
                .into(holder.img)
        }
        //listener
        holder.map.setOnClickListener {
            onSightingSelectedListener.onSightingMapSelected(sighting, holder.map)
        }
        holder.itemView.setOnClickListener {
            onSightingSelectedListener.onSightingSelected(sighting, holder.itemView)
        }
    }

    private fun setLocalizedName(code: String, item: SpecieItem, textView: CustomFontTextView) {
        // A missing names map or a missing locale key shows empty text instead of failing.
        val names = item.names?.get(code) ?: ""
        textView.text = names
        if (code == "la") {
            textView.setStyle(context, ITALIC)
        } else {
            textView.setStyle(context, REGULAR)
        }
    }

    internal fun setLists(lists: ArrayList<SightingSpecieItem>) {
        if (prefsManager == null)
            prefsManager = PrefsManager(context)
        items = lists
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Does not change items: it only asks the listener to delete, and the rows change when the
     * caller passes a new list to setLists.
     */
    fun removeItem(position: Int) {
        val sighting = items[position].sighting
        onSightingSelectedListener.onSightingDelete(sighting)
    }
}
