/*
 * Binds a list of species recognition results to RecyclerView rows, drawing the first row in a
 * large layout and the rest in a compact one. Rows 0 and 1 also show a section header and, when a
 * snapshot bitmap is given, the snapshot view. Names come from the first two language preferences.
 * Thumbnails load from offline data or from Firebase Storage via Glide, and taps go to
 * TFResultsInterface.
 */
package com.garrolix.baseapplication.ui.autorec.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.storage.FirebaseStorage
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.view.GlideApp

/**
 * languagePrefs must hold at least two locale codes, since every bind reads indexes 0 and 1;
 * offlineMode picks the thumbnail source for all rows.
 */
class TFResultsAdapter(
    private val items: ArrayList<SpecieItem>,
    private val offlineMode: Boolean = false,
    val languagePrefs: ArrayList<String>,
    val snapshot: Bitmap?,
    val context: Context,
    val listener: TFResultsInterface,
    val localizationManager: LocalizationManager
) : RecyclerView.Adapter<TFResultsAdapter.ViewHolder>() {

    val offlineDataFetcher = OfflineDataFetcher(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.item_tf_result, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        // Show section title based on position
        if (position == 0 || position == 1) {
            // Position 0 gets the MOST_LIKELY title and position 1 the MORE_OPTIONS title, each
            // passed with a German default.
            holder.sectionHeader.visibility = View.VISIBLE
            (if (position == 0) localizationManager.getLocalizedWord("MOST_LIKELY", "Höchstwahrscheinlich") else localizationManager.getLocalizedWord(
                "MORE_OPTIONS",
                "Weitere Möglichkeiten"
            )).also { holder.sectionHeader.text = it }

            // Show snapshot in section header if available
            if (snapshot != null) {
                // The snapshot container can show in both header rows, but the photo inside it is
                // hidden below for every row except position 0.
                holder.snapView.visibility = View.VISIBLE
                holder.snappedPhoto.setImageBitmap(snapshot)
            } else {
                holder.snapView.visibility = View.GONE
            }

        } else {
            // Visibility is set both ways because recycled holders keep the state of the row they
            // last showed.
            holder.sectionHeader.visibility = View.GONE
        }

        // Row 0 uses the large views and every other row the compact ones, with the first language
        // filling the first name line.
        if (position == 0) {
            holder.smLayout.visibility = View.GONE
            holder.lgLayout.visibility = View.VISIBLE
            holder.snappedPhoto.visibility = View.VISIBLE
            setLocalizedName(languagePrefs[0], item, holder.name1_lg)
            setLocalizedName(languagePrefs[1], item, holder.name2_lg)
        } else {
            holder.snappedPhoto.visibility = View.GONE
            holder.smLayout.visibility = View.VISIBLE
            holder.lgLayout.visibility = View.GONE
            setLocalizedName(languagePrefs[0], item, holder.name1_sm)
            setLocalizedName(languagePrefs[1], item, holder.name2_sm)
        }

        holder.snappedPhoto.setOnClickListener {
            listener.imageSelected()
        }

        holder.addToSightingsLg.setOnClickListener {
             listener.setAsSighting(item)
        }

        holder.addToSightingsSm.setOnClickListener {
            listener.setAsSighting(item)
        }

        // The image view passed back is the one visible for this row's layout.
        holder.itemView.setOnClickListener {
            // Let listener know an item has been selected
            listener.resultSelected(item, if (position == 0) holder.image_lg else holder.image)
        }

        // Fetching image
        val fileName = "thumb_" + item.images[0].replace(" ", "-")
        // The name above is "thumb_" plus the first image name with spaces turned to hyphens, so
        // "red fox.jpg" becomes "thumb_red-fox.jpg"; each item needs at least one image.
        val view = if (position == 0) {
            holder.image_lg
        } else {
            holder.image
        }
        // Offline mode reads a bitmap by that name and shows the test image drawable when none is
        // returned.
        if (offlineMode) {
            // Fetching from offline data
            val bitmap = offlineDataFetcher.getOfflineBitmap(fileName)

            if (bitmap != null) {
                view.setImageBitmap(bitmap)
            } else {
                // Use test image
                view.setImageResource(R.drawable.test_image)
            }


        } else {

            // Fetching from serverside storage
            val firebaseStorage = FirebaseStorage.getInstance()
            // The bucket string resource and the file name are joined with no separator, so the
            // resource must end where the name begins.
            val storageRef =
                firebaseStorage.getReferenceFromUrl(context.getString(R.string.firebase_content_bucket) + fileName)

            GlideApp.with(context)
                .load(storageRef)
                .into(view)
        }


    }

    /**
     * A null names map or a missing locale shows an empty string; "la" names are italic and all
     * others are reset to normal, so a recycled view drops an earlier italic style.
     */
    fun setLocalizedName(locale: String, item: SpecieItem, textView: TextView) {
        val name = item.names?.get(locale) ?: ""
        textView.text = name
        if (locale == "la") {
            textView.setTypeface(null, Typeface.ITALIC)
        } else {
            textView.setTypeface(null, Typeface.NORMAL)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * Each row holds both the compact and large views, so binding only switches which layout is
     * visible.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name1_sm: TextView = view.findViewById(R.id.name_one_sm)
        val name1_lg: TextView = view.findViewById(R.id.name_one_lg)
        val name2_sm: TextView = view.findViewById(R.id.name_two_sm)
        val name2_lg: TextView = view.findViewById(R.id.name_two_lg)
        val snapView: ConstraintLayout = view.findViewById(R.id.snapshot)
        val snappedPhoto: ImageView = view.findViewById(R.id.snapped_photo)
        val addToSightingsSm: ImageView = view.findViewById(R.id.addToSightingsSm)
        val addToSightingsLg: ImageView = view.findViewById(R.id.addToSightingsLg)
        val image: ImageView = view.findViewById(R.id.image)
        val image_lg: ImageView = view.findViewById(R.id.image_lg)
        var lgLayout: LinearLayout = view.findViewById(R.id.layout_lg)
        var smLayout: RelativeLayout = view.findViewById(R.id.layout_sm)
        val sectionHeader: TextView = view.findViewById(R.id.section_title)
    }

}
