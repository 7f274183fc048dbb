/*
 * Shows a list of tag groups, each row holding a group name above a nested RecyclerView that lays
 * out that group's tags as wrapping chips. onCreateViewHolder inflates the group row.
 * onBindViewHolder fills in the name, builds a fresh layout manager and a new
 * TagIdentificationAdapter for the group's tags, and passes the row's position down so each tag
 * click reaches the shared listener with its group index.
 */
package com.garrolix.baseapplication.ui.identification.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.ui.identification.OnTagSelectedListener
import com.garrolix.baseapplication.ui.identification.TagGroupItem

class TagGroupAdapter(
    val items: ArrayList<TagGroupItem>,
    val context: Context,
    val listener: OnTagSelectedListener
) :
    RecyclerView.Adapter<TagGroupAdapter.ViewHolder>() {

    var maxClickable: IntArray = intArrayOf()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_group_name)
        val recyclerView: RecyclerView = view.findViewById(R.id.rv_tags)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(
                R.layout.item_tag_group,
                parent,
                false
            )
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.recyclerView.setHasFixedSize(true)
        // A new layout manager is built on every bind because one layout manager instance can be
        // attached to only one RecyclerView. Rows hold at most 20 chips, all centred vertically.
        val chipsLayoutManager: ChipsLayoutManager = ChipsLayoutManager.newBuilder(context)
            .setChildGravity(Gravity.CENTER_VERTICAL)
            .setScrollingEnabled(true)
            .setMaxViewsInRow(20)
            .setGravityResolver { Gravity.CENTER_VERTICAL }
            .setOrientation(ChipsLayoutManager.HORIZONTAL)
            .setRowStrategy(1)
            .withLastRow(true)
            .build()
        holder.recyclerView.layoutManager = chipsLayoutManager
        // The position is the adapter position at bind time. The nested adapter stores it as pos
        // and reports it with every selection, so it stays correct only while groups are not moved
        // without a rebind.
        val adapter = TagIdentificationAdapter(item.tags, context, listener, position)
        holder.recyclerView.adapter = adapter
        // The adapter is brand new, so this refresh only repeats the initial load the assignment
        // above already triggers.
        adapter.notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
}
