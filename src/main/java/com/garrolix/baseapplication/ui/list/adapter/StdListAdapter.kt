/*
 * Adapter for a RecyclerView of species rows, each showing two localized names, a thumbnail, a
 * compare checkbox and a coloured status strip. The thumbnail comes either from an offline bitmap
 * or from Firebase Storage through Glide. Compare state lives in the shared CompareManager object:
 * the constructor reloads it, each bind reads it, and each click in compare mode changes it and
 * saves it. Outside compare mode a click hands the species and its image view to the
 * SpecieSelectedListener. updateSpecies swaps the backing list and redraws every row.
 */
package com.garrolix.baseapplication.ui.list.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import com.garrolix.baseapplication.constants.BOLD
import com.garrolix.baseapplication.constants.ITALIC
import com.garrolix.baseapplication.constants.REGULAR
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.compare.CompareManager
import com.garrolix.baseapplication.ui.list.SpecieSelectedListener
import com.garrolix.baseapplication.util.view.AutoResizeTextView

import timber.log.Timber

/**
 * languagePrefs must hold at least two codes, because each bind reads entries 0 and 1. Each item
 * needs at least one image. Only offlineMode == true picks offline images, so null behaves like
 * false.
 */
class StdListAdapter constructor(var items:ArrayList<SpecieItem>,
                                 val context: Context,
                                 val specieSelectedListener: SpecieSelectedListener,
                                 private val languagePrefs: ArrayList<String>,
                                 private val offlineMode: Boolean? = false,
                                 private val sdf:SpecieDataFetcher)
    : RecyclerView.Adapter<StdListAdapter.ViewHolder>() {

    var dataFetcher = OfflineDataFetcher(context)

    class ViewHolder (v: View)
        : RecyclerView.ViewHolder(v) {

        val name1: AutoResizeTextView = v.findViewById(R.id.name_one)
        val name2: AutoResizeTextView = v.findViewById(R.id.name_two)
        val image: ImageView  = v.findViewById(R.id.image)
        val checkbox : CheckBox = v.findViewById(R.id.checkbox)
        var checkboxBackground : LinearLayout = v.findViewById<LinearLayout>(R.id.checkbox_background)
    }

    // whether this app marks irregular/vagrant and endemic species
    private var appUsesIrregulars = context.resources.getBoolean(R.bool.appHasIrregulars)
    private var appUsesEndemics = context.resources.getBoolean(R.bool.appHasEndemics)

    init
    {
        // Loading the saved compare list before any row is bound lets isBeingCompared tick the
        // rows picked in an earlier session.
        if (CompareManager.isComparing) {
            CompareManager.loadSpeciesCompared(context.applicationContext)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ViewHolder {
        var layout = R.layout.item_std_list
        val v = LayoutInflater.from(context)
            .inflate(layout, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        // Text
        setLocalizedName(languagePrefs[0], item, holder.name1, true)
        // The second name is given no useFont flag, so it is drawn REGULAR unless its locale is
        // "la".
        setLocalizedName(languagePrefs[1], item, holder.name2)

        // Image
        // thumbnail file name, spaces replaced by dashes
        val imagePath = ("thumb_" + item.images[0]).replace(" ", "-")
        if (offlineMode == true) {
            val bm = dataFetcher.getOfflineDownsizedBitmap(140, imagePath)
            if (bm != null) holder.image.setImageBitmap(bm)
        } else {
            val storage : FirebaseStorage = FirebaseStorage.getInstance()
            // The path is appended straight to the bucket string. For example, images[0] "Red
            // Fox.jpg" becomes "thumb_Red-Fox.jpg".
            val imageRef = storage.getReferenceFromUrl(context.getString(R.string.firebase_content_bucket) + imagePath)
            Glide.with(context)
                .load(imageRef)
                .placeholder(R.drawable.loading_bar)
                .into(holder.image)
        }

        if (CompareManager.isComparing) {
            holder.checkbox.visibility = View.VISIBLE
            holder.checkbox.buttonTintList = ColorStateList.valueOf(context.getColor(R.color.compare_checkbox_tint))
            holder.checkbox.isChecked = CompareManager.isBeingCompared(item)
        } else {
            holder.checkbox.visibility = View.GONE
        }

        //set background color for monograph mode
        var itemIsMonographType : Boolean = false
        // Trace of the flag: the strip starts in the regular colour with the flag true. Only a
        // species that is not regular but is vagrant keeps the flag and gets the vagrant colour.
        // Any other species sets the flag back to false.
        if (appUsesIrregulars) {
            holder.checkboxBackground.setBackgroundColor(context.getColor(R.color.monograph_regular_color))
            holder.checkboxBackground.visibility = View.VISIBLE
            itemIsMonographType = true
            if (!item.isRegular(context, sdf) && item.isVagrant(context, sdf)) {
                holder.checkboxBackground.setBackgroundColor(context.getColor(R.color.monograph_vagrant_color))
            } else {
                itemIsMonographType = false
            }
        }
        // The endemic colour is set after the vagrant colour, so a species that is both vagrant
        // and endemic ends up in the endemic colour. The regular colour is set here only when the
        // vagrant case did not apply.
        if (appUsesEndemics){
            if (item.isEndemic(context, sdf)) {
                holder.checkboxBackground.visibility = View.VISIBLE
                holder.checkboxBackground.setBackgroundColor(context.getColor(R.color.monograph_endemic_color))
            } else if (!itemIsMonographType) {
                holder.checkboxBackground.setBackgroundColor(context.getColor(R.color.monograph_regular_color)) //no other monograph type to take this background
            }
        }

        // In compare mode the checkbox is flipped first. If the new state is checked but
        // CompareManager reports no room (the limit depends on isTablet), the tick is undone and
        // nothing is added. Otherwise the item is added or removed to match the box. The listener
        // refreshes the compare view in both cases.
        holder.itemView.setOnClickListener {
            if (CompareManager.isComparing) {
                val isTablet = context.resources.getBoolean(R.bool.isTablet)
                holder.checkbox.isChecked = !holder.checkbox.isChecked

                if (!CompareManager.canAddAnotherSpecieToList(isTablet) && holder.checkbox.isChecked) {
                    holder.checkbox.isChecked = false
                } else {
                    compareSelection(holder.checkbox.isChecked, item)
                }

                specieSelectedListener.onUpdateCompareView()
            } else {
                val speciePos = items[position]
                specieSelectedListener.onSpecieSelected(speciePos, holder.image)
            }
        }

        // Making the checkbox unclickable sends taps to the row listener, so the toggle and limit
        // check above are the only way to change the selection.
        holder.checkbox.isClickable = false
    }

    /**
     * Items are added straight to speciesCompared but removed through CompareManager. The list is
     * saved after each change so it survives a restart.
     */
    private fun compareSelection(addToList : Boolean, item: SpecieItem) {
        if (addToList) {
            CompareManager.speciesCompared.add(item)
        } else {
            CompareManager.removeSpecieFromCompareList(item)
        }

        CompareManager.saveSpeciesCompared(context.applicationContext)
        Timber.tag("IDTag").d(CompareManager.speciesCompared.size.toString())
    }

    /**
     * If the names map is null or has no entry for the locale, the text is empty. "la" always
     * gives italic, whatever useFont is.
     */
    private fun setLocalizedName(locale: String, item: SpecieItem, textView: AutoResizeTextView,
                                 useFont : Boolean = false) {
        val itemName = item.names?.get(locale) ?: ""
        textView.text = itemName
        if (locale == "la") {
            textView.setStyle(context, ITALIC)
        } else if (useFont) {
            textView.setStyle(context, BOLD)
        } else {
            textView.setStyle(context, REGULAR)
        }
    }

    /**
     * This keeps the caller's list itself rather than a copy, and notifyDataSetChanged rebinds
     * every visible row.
     */
    fun updateSpecies(species : ArrayList<SpecieItem>) {
        items = species
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
}
