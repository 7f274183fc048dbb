/*
 * Lists sighting lists by name and passes row, edit and delete taps to a SightingsListInterface
 * host. setLists replaces the whole list and rebinds every row. Each row shows a checkmark when
 * PrefsManager returns true for a key made of activeRaceKey and the list's name.
 */
package com.garrolix.baseapplication.ui.sightings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.persistence.sightings.model.SightingList
import com.garrolix.baseapplication.util.PrefsManager

/**
 * activeRaceKey defaults to "-1" and is used only as the prefix of the preference keys read on
 * bind.
 */
class SightingListsAdapter(val context: Context,
                           val listener: SightingsListInterface,
                           val activeRaceKey: String = "-1") : RecyclerView.Adapter<SightingListsAdapter.ViewHolder>() {


    /**
     * Created once per adapter and read on every bind to decide checkmark visibility.
     */
    private var prefsManager: PrefsManager = PrefsManager(context)
    private var items = listOf<SightingList>()




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_sighting_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val list = items.get(position)
        holder.name.text = list.name
        holder.itemView.setOnClickListener {
            listener.onListSelected(list)
        }
        holder.delete.setOnClickListener {
            listener.onDeleteList(list)
        }
        holder.edit.setOnClickListener {
            listener.onEditList(list)
        }
        // With activeRaceKey "7" and a list named Birds, the key is "7-Birds". Two lists with the
        // same name under one race key therefore share one checkmark state.
        val key = "$activeRaceKey-${list.name}"
        // A recycled row may come with the checkmark of another list, so it is hidden otherwise.
        if(prefsManager.getBool(key)) {
            holder.checkmark.visibility = View.VISIBLE
        } else {
            holder.checkmark.visibility = View.GONE
        }

    }

    internal fun setLists(lists: List<SightingList>) {
        items = lists
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.listName)
        val edit: ImageView = view.findViewById(R.id.edit)
        val delete: ImageView = view.findViewById(R.id.delete)
        val checkmark : ImageView = view.findViewById(R.id.iv_checkmark)
    }
}
