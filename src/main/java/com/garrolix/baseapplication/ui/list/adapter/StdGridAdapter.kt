/*
 * Binds a list of species into a RecyclerView grid. Each cell shows a name in the first preferred
 * language, an optional score, a thumbnail and a coloured status strip; the thumbnail comes from
 * offline storage or from Firebase Storage through Glide. A tap either hands the species to the
 * listener or, while CompareManager is comparing, toggles a checkbox that adds or removes the
 * species from CompareManager's shared list and saves it. The adapter keeps no selection of its
 * own and reads compare state from CompareManager at construction and on every bind.
 */
package com.garrolix.baseapplication.ui.list.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.compare.CompareManager
import com.garrolix.baseapplication.ui.list.SpecieSelectedListener

/**
 * languagePrefs must hold at least one entry because binding reads index 0. offlineMode is
 * nullable, and only an explicit true selects offline thumbnails.
 */
class StdGridAdapter(val items: ArrayList<SpecieItem>,
                     val context: Context,
                     val specieSelectedListener: SpecieSelectedListener,
                     private val languagePrefs: ArrayList<String>,
                     private val offlineMode: Boolean? = false,
                     private val sdf: SpecieDataFetcher,
                     private val blockStatusView: Boolean = false,
                     private val isIdentificationGrid: Boolean = false,
                     private val showScores: Boolean = false
                     ) : RecyclerView.Adapter<StdGridAdapter.ViewHolder>() {

    /**
     * These resource flags decide whether the status strip is coloured at all.
     */
    private var appUsesIrregulars = context.resources.getBoolean(R.bool.appHasIrregulars)
    private var appUsesEndemics = context.resources.getBoolean(R.bool.appHasEndemics)

    /**
     * Only used when offlineMode is true.
     */
    private val dataFetcher = OfflineDataFetcher(context)

    /**
     * Loads the saved compare list so that isBeingCompared in onBindViewHolder reflects stored
     * selections from the first bind.
     */
    init {
        if (CompareManager.isComparing) {
            CompareManager.loadSpeciesCompared(context.applicationContext)
        }
    }

    /**
     * Both item layouts inflated in onCreateViewHolder must provide every id looked up here.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name1: TextView = view.findViewById(R.id.grid_name_1)
        val image: ImageView = view.findViewById(R.id.grid_image)
        var score: TextView = view.findViewById(R.id.score)
        var checkbox: CheckBox = view.findViewById(R.id.checkbox)
        var checkboxBackground: LinearLayout = view.findViewById(R.id.checkbox_background)

    }

    /**
     * Identification grids use their own item layout; everything else uses the standard grid cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        var iconId: View;

        if (isIdentificationGrid)
             iconId = LayoutInflater.from(context).inflate(R.layout.item_identification_grid, parent, false)
        else
             iconId = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false)

        return ViewHolder(iconId)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val specie = items[position]

        setLocalizedName(languagePrefs[0], specie, holder.name1)

        // Identification results carry a weighted score out of 100.
        val score = specie.score ?: 0f
        // Shown only when scores are enabled and the score is positive; a missing score counts as
        // 0 and is hidden. For example, 87.6 renders as "88%".
        holder.score.visibility = if (showScores && score > 0f) View.VISIBLE else View.GONE
        holder.score.text = "${score.roundToInt()}%"

        // Requires at least one image. Spaces become hyphens, so an image "a b" gives the key
        // "thumb_a-b".
        val thumbID = "thumb_" + specie.images[0]
        val correctedThumbID = thumbID.replace(" ", "-")

        //for offline and online display below
        if (offlineMode == true) {
            // If no bitmap is returned, the image view is left unchanged.
            val bmp = dataFetcher.getOfflineDownsizedBitmap(140, correctedThumbID)
            if (bmp != null)
                holder.image.setImageBitmap(bmp)
        } else {
            val storage = FirebaseStorage.getInstance()
            // The bucket URL from resources is joined directly with the thumbnail key to build the
            // storage reference.
            val storageRef = storage.getReferenceFromUrl("${context.getString(R.string.firebase_content_bucket)}$correctedThumbID")

            Glide.with(context)
                .load(storageRef)
                .into(holder.image)
        }

        // The listener captures this bind's specie and position.
        holder.itemView.setOnClickListener {
            //if comparison mode
            if (CompareManager.isComparing) {
                val isTablet = context.resources.getBoolean(R.bool.isTablet)
                // The checkbox is toggled first and reverted if the compare list is full.
                // Unchecking is therefore always allowed, while checking a new species on a full
                // list leaves nothing saved. The compare view is refreshed in both cases.
                holder.checkbox.isChecked = !holder.checkbox.isChecked
                if (!CompareManager.canAddAnotherSpecieToList(isTablet) && holder.checkbox.isChecked) {
                    holder.checkbox.isChecked = false
                } else {
                    compareSelection(holder.checkbox.isChecked, specie)
                }
                specieSelectedListener.onUpdateCompareView()
            } else {
                specieSelectedListener.onSpecieSelected(items[position], holder.image)
            }
        }

        //display regular and irregular colors
        var bIrregStatusUsed = false

        // Colour precedence: regular is the default, vagrant replaces it for non-regular species,
        // and endemic replaces both. When endemics are used and the species is neither endemic nor
        // vagrant, the strip is reset to regular.
        if (appUsesIrregulars && !blockStatusView) {
            holder.checkboxBackground.setBackgroundColor(context.getColor(R.color.monograph_regular_color))
            holder.checkboxBackground.visibility = View.VISIBLE

            if (!specie.isRegular(context, sdf)) {
                if (specie.isVagrant(context, sdf)) {
                    holder.checkboxBackground.setBackgroundColor(context.getColor(R.color.monograph_vagrant_color))
                    bIrregStatusUsed = true
                }
            }
        }

        if (appUsesEndemics && !blockStatusView) {
            holder.checkboxBackground.visibility = View.VISIBLE
            if (specie.isEndemic(context, sdf)) {
                holder.checkboxBackground.setBackgroundColor(context.getColor(R.color.monograph_endemic_color))
            }
            else if (!bIrregStatusUsed) {
                holder.checkboxBackground.setBackgroundColor(context.getColor(R.color.monograph_regular_color))
            }
        }

        // State is re-synced on every bind because recycled holders keep the previous cell's
        // checkbox.
        if (CompareManager.isComparing) {
            holder.checkbox.visibility = View.VISIBLE
            holder.checkboxBackground.visibility = View.VISIBLE
            holder.checkbox.buttonTintList = ColorStateList.valueOf(context.getColor(R.color.compare_checkbox_tint))
            holder.checkbox.isChecked = CompareManager.isBeingCompared(specie)
        } else {
            holder.checkbox.visibility = View.GONE
            // The strip is hidden only when the app uses neither status feature.
            if (!appUsesIrregulars && !appUsesEndemics)
                holder.checkboxBackground.visibility = View.GONE
        }
        // Keeps taps on the item view, whose listener toggles the checkbox itself.
        holder.checkbox.isClickable = false
    }

    /**
     * Adds or removes the species in the shared list, then persists the list on every change.
     */
    private fun compareSelection(selected: Boolean, specie: SpecieItem) {
        if (selected) {
            CompareManager.speciesCompared.add(specie)
        } else {
            CompareManager.removeSpecieFromCompareList(specie)
        }
        CompareManager.saveSpeciesCompared(context.applicationContext)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A missing name map or language gives an empty label. The typeface is set in both branches so
     * recycled views don't keep the Latin italic.
     */
    private fun setLocalizedName(language: String, specie: SpecieItem, text: TextView) {

        text.text = specie.names?.get(language) ?: ""
        if (language == "la") text.setTypeface(null, Typeface.ITALIC) else text.setTypeface(null, Typeface.NORMAL)
    }

}
