/*
 * Lists AR model options as rows with a localized name and a preview image, and reports the tapped
 * option to OnSpeciesARMorphSelectedListener. Preview bitmaps come from OfflineDataFetcher under
 * the item's prefix plus ".jpg". A name may pack several translations, and getMappedName resolves
 * it against the UI locale held in preferences.
 */
package com.garrolix.baseapplication.ui.monograph.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.OfflineDataFetcher
import com.garrolix.baseapplication.data.model.ARModelItem
import com.garrolix.baseapplication.util.PrefsManager

class MonographARModelsAdapter(
    private val items: ArrayList<ARModelItem>,
    val context: Context,
    val listener: OnSpeciesARMorphSelectedListener) :
    RecyclerView.Adapter<MonographARModelsAdapter.ViewHolder>() {

    /**
     * One fetcher is created per adapter and reused for every bind.
     */
    var dataFetcher = OfflineDataFetcher(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(context).inflate(R.layout.item_species_morph_option, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.morphName.text = getMappedName(item.name)
        holder.morphImage.setImageBitmap(dataFetcher.getOfflineBitmap("${item.prefix}.jpg"))

        holder.itemView.run {
            setOnClickListener {
                listener.onMorphSelected(item)
            }
        }
    }

    /**
     * Translations are "locale:text" pairs joined by "|". For "en:Red|de:Rot" with the locale
     * "de", the result is "Rot". A single part such as "en:Red", or no matching locale, returns
     * the whole input unchanged.
     */
    private fun getMappedName(input: String): String {
        val names = input.split("|")
        if (names.size>1) {
            val prefsManager = PrefsManager(context)
            val currentLocale = prefsManager.getString("PREF_CURRENT_UI_LOCALE")
            for (name in names) {
                // Only the first two pieces are used, so "de:Rot:x" still yields "Rot".
                val nameSplit = name.split(":")
                if (nameSplit.size > 1) {
                    if (nameSplit[0].equals(currentLocale)) {
                        return nameSplit[1]
                    }
                }
            }
        }
        return input
    }




    override fun getItemCount(): Int {
        return items.size
    }

    interface OnSpeciesARMorphSelectedListener {
        fun onMorphSelected(morph: ARModelItem)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val morphName: TextView = view.findViewById(R.id.tv_morph_name)
        val morphImage: ImageView = view.findViewById(R.id.iv_morph_preview)
    }

}
