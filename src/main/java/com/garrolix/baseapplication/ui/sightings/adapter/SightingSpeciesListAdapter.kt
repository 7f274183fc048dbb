/*
 * Shows species names as tappable rows and reports the tapped SpecieNameSelection to an
 * OnSightingSpecieSelectedListener. setLists replaces the list and rebinds every row. Only the
 * name is shown.
 */
package com.garrolix.baseapplication.ui.sightings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.ui.sightings.SpecieNameSelection

class SightingSpeciesListAdapter(val context: Context,
                                 val listener: OnSightingSpecieSelectedListener
) : RecyclerView.Adapter<SightingSpeciesListAdapter.ViewHolder>() {

    private var items = listOf<SpecieNameSelection>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_specie_name, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val specie = items.get(position)
        holder.name.text = specie.name
        // The click lambda captures the item bound now, so a recycled row reports its new item
        // after rebinding.
        holder.itemView.setOnClickListener {
            listener.onSightingSpecieSelected(specie)
        }

    }

    /**
     * Keeps the given list reference, so an empty list shows no rows.
     */
    internal fun setLists(lists: List<SpecieNameSelection>) {
        items = lists
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
    }
}
