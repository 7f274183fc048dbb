/*
 * Feeds an expandable list in which each group row shows a category title and each child row shows
 * one species with a thumbnail, its name in the preferred language and a colored strip. Thumbnails
 * come from local storage when offlineMode is true. Otherwise they come from a Firebase Storage
 * reference loaded with Glide. While CompareManager reports a compare session, child rows show a
 * checkbox, and a tap toggles the species in CompareManager's shared compare list, which is saved
 * after each change. Outside a compare session, a tap goes to the SpecieSelectedListener.
 */
package com.garrolix.baseapplication.ui.list.adapter

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.firebase.storage.FirebaseStorage
import com.garrolix.baseapplication.constants.BOLD
import com.garrolix.baseapplication.constants.ITALIC
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.data.SpecieDataFetcher
import com.garrolix.baseapplication.data.model.CategorySpeciesItem
import com.garrolix.baseapplication.data.model.SpecieItem
import com.garrolix.baseapplication.ui.compare.CompareManager
import com.garrolix.baseapplication.ui.compare.CompareManager.Companion.canAddAnotherSpecieToList
import com.garrolix.baseapplication.ui.compare.CompareManager.Companion.isBeingCompared
import com.garrolix.baseapplication.ui.compare.CompareManager.Companion.isComparing
import com.garrolix.baseapplication.ui.compare.CompareManager.Companion.removeSpecieFromCompareList
import com.garrolix.baseapplication.ui.compare.CompareManager.Companion.speciesCompared
import com.garrolix.baseapplication.ui.list.SpecieSelectedListener
import com.garrolix.baseapplication.util.view.CustomFontTextView
import com.garrolix.baseapplication.util.view.GlideApp

class GroupListAdapter(private val context: Context, private var items: ArrayList<CategorySpeciesItem>,
                             val specieSelectedListener: SpecieSelectedListener, private val langPref: String,
                             private val offlineMode: Boolean? = false, private val sdf: SpecieDataFetcher) : BaseExpandableListAdapter() {

    /**
     * Used only in offline mode, to read downsized thumbnail bitmaps.
     */
    private var dataFetcher: OfflineDataFetcher = OfflineDataFetcher(context)
    /**
     * Both flags are read once at construction and decide whether the colored strip behind the
     * checkbox is shown and painted.
     */
    private var appUsesIrregulars = context.resources.getBoolean(R.bool.appHasIrregulars)
    private var appUsesEndemics = context.resources.getBoolean(R.bool.appHasEndemics)


    /**
     * Loads the saved compare list before any row is bound, so isBeingCompared reflects the
     * persisted selection when rows first draw.
     */
    init {
        if (isComparing) {
            CompareManager.loadSpeciesCompared(context.applicationContext)
        }
    }

    override fun getChild(listPosition: Int, expandedListPosition: Int): Any {
        return items[listPosition].species[expandedListPosition]
    }

    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        // Ids are positions within one group only, so they repeat across groups and are not tied
        // to a species.
        return expandedListPosition.toLong()
    }

    override fun getChildView(listPosition: Int, expandedListPosition: Int, isLastChild: Boolean,
                              convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when one is given, so anything from a previously shown species
        // stays unless it is set again below.
        val view: View = convertView ?: (context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.item_group, parent, false)

        // Throws if the species has no images, because images[0] is read without a check.
        val item: SpecieItem = items[listPosition].species[expandedListPosition]
        val SEP = " "
        // The same name serves as the offline file name and the remote path, e.g. images[0] "a
        // b.jpg" becomes "thumb_a-b.jpg".
        var imageName = "thumb_"+item.images[0]
        imageName = imageName.replace(SEP, "-")

        if (offlineMode == true) {
            val defaultImage = dataFetcher.getOfflineDownsizedBitmap(90, imageName)
            // A null bitmap falls back to the bundled test_image drawable.
            if (defaultImage != null) {
                view.findViewById<ImageView>(R.id.image)?.setImageBitmap(defaultImage)
            } else {
                view.findViewById<ImageView>(R.id.image)?.setImageResource(R.drawable.test_image)
            }
        } else {
            val storage = FirebaseStorage.getInstance()
            // The thumbnail name is appended straight to the bucket string, with no separator
            // added here.
            val url = context.getString(R.string.firebase_content_bucket) + imageName
            val islandRef = storage.getReferenceFromUrl(url)
            view.findViewById<ImageView>(R.id.image)?.let { GlideApp.with(context).load(islandRef).into(it) }
        }

        // The name is looked up by the langPref key, so a language missing from names leaves the
        // text null.
        view.findViewById<CustomFontTextView>(R.id.name_one)?.text = item.names?.get(langPref)
        // Only the "la" preference switches the name to italic.
        if(langPref == "la")
            view.findViewById<CustomFontTextView>(R.id.name_one)?.setStyle(context,ITALIC)

        // The listener is replaced on every bind and captures this bind's item, so a recycled row
        // acts on the species it now shows.
        view.setOnClickListener {
            if (isComparing) {
                val isTablet = context.resources.getBoolean(R.bool.isTablet)
                val checkbox = view.findViewById<CheckBox>(R.id.checkbox)
                // The box is flipped first and its new state picks add or remove: unchecking
                // always goes through, while checking needs canAddAnotherSpecieToList, whose
                // answer depends on the tablet flag.
                checkbox.isChecked = !checkbox.isChecked
                // Undo the check when the compare list is already full
                if (canAddAnotherSpecieToList(isTablet) || !checkbox.isChecked) {
                    compareSelection(checkbox.isChecked, item)
                } else {
                    checkbox.isChecked = false
                }
                // Called on every tap in compare mode, even when the check was reverted.
                specieSelectedListener.onUpdateCompareView()
            } else {
                specieSelectedListener.onSpecieSelected(item, view.findViewById<ImageView>(R.id.image))
            }
        }
        /* Irregulars */
        val vagrantColor = context.getColor(R.color.monograph_vagrant_color)
        val regularColor = context.getColor(R.color.monograph_regular_color)
        val endemicColor = context.getColor(R.color.monograph_endemic_color)

        // Carries the irregular result into the endemic block, so a vagrant is not repainted with
        // the regular color there.
        var isVagrant = false
        if(appUsesIrregulars) {
            view?.findViewById<LinearLayout>(R.id.checkbox_background)?.setBackgroundColor(regularColor)
            view?.findViewById<LinearLayout>(R.id.checkbox_background)?.setVisibility(VISIBLE)
            // Regular gives regularColor, not regular but vagrant gives vagrantColor, and neither
            // keeps regularColor.
            if(!item.isRegular(context,sdf) && item.isVagrant(context,sdf)) {
                isVagrant = true
                view?.findViewById<LinearLayout>(R.id.checkbox_background)?.setBackgroundColor(vagrantColor)
            }
        }
        // With both flags on, precedence is endemic, then vagrant, then regular.
        if(appUsesEndemics) {
            view?.findViewById<LinearLayout>(R.id.checkbox_background)?.setVisibility(VISIBLE)
            if(item.isEndemic(context,sdf)) {
                view?.findViewById<LinearLayout>(R.id.checkbox_background)?.setBackgroundColor(endemicColor)
            } else if(!isVagrant)
                view?.findViewById<LinearLayout>(R.id.checkbox_background)?.setBackgroundColor(regularColor)
        }
        if (isComparing) {
            val checkbox = view?.findViewById<CheckBox>(R.id.checkbox)
            checkbox?.visibility = VISIBLE
            val colorStateList = ColorStateList.valueOf(context.getColor(R.color.compare_checkbox_tint))
            checkbox?.buttonTintList = colorStateList
            // The checked state comes from the compare list rather than the view, so a recycled
            // row shows this species' state.
            checkbox?.isChecked = isBeingCompared(item)
        } else {
            val checkbox = view?.findViewById<CheckBox>(R.id.checkbox)
            checkbox?.visibility = GONE
        }
        // Taps on the box are left to the row's click listener, which toggles the box itself.
        view?.findViewById<CheckBox>(R.id.checkbox)?.isClickable = false
        return view
    }

    /**
     * Adds or removes the species in the shared list, then persists the whole list.
     */
    private fun compareSelection(addToList: Boolean, item: SpecieItem) {
        if (addToList) {
            speciesCompared.add(item)
        } else {
            removeSpecieFromCompareList(item)
        }
        CompareManager.saveSpeciesCompared(context.applicationContext)
    }

    /**
     * Keeps the given list itself and redraws every group.
     */
    fun updateItems(categories: ArrayList<CategorySpeciesItem>) {
        items = categories
        notifyDataSetChanged()
    }

    override fun getChildrenCount(listPosition: Int): Int {
        return items[listPosition].species.size
    }

    override fun getGroup(listPosition: Int): Any {
        return items[listPosition]
    }

    override fun getGroupCount(): Int {
        return items.size
    }

    override fun getGroupId(listPosition: Int): Long {
        return listPosition.toLong()
    }

    override fun getGroupView(listPosition: Int, isExpanded: Boolean, convertView: View?,
                              parent: ViewGroup): View {
        val view = convertView ?: (context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.item_group_header, parent, false)
        view.findViewById<CustomFontTextView>(R.id.title).text = items[listPosition].category.title
        // The bold style is reapplied on each bind, including recycled headers.
        view.findViewById<CustomFontTextView>(R.id.title).setStyle(context,BOLD)
        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return true
    }
}
