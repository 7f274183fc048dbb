/*
 * Shows the currently chosen tags as a strip of images only, one holder per TagIdentificationItem
 * in items. There is no listener and no selection logic here. The caller owns items and must tell
 * the adapter when the list changes.
 */
package com.garrolix.baseapplication.ui.identification.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.ui.identification.TagIdentificationItem

class TagSelectedAdapter(
    val items: ArrayList<TagIdentificationItem>,
    val context: Context,
) : RecyclerView.Adapter<TagSelectedAdapter.ViewHolder>() {

    /**
     * The row layout is expected to contain iv_selected_tag. The lookup happens once per holder,
     * and the reference is then reused on every rebind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_selected_tag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(
                R.layout.item_selected_tags,
                parent,
                false
            )
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // A null bitmap clears whatever a recycled holder last showed.
        if (item.bitmap != null) {
            holder.image.setImageBitmap(item.bitmap)
        } else {
            holder.image.setImageDrawable(null)
        }
    }

    override fun getItemCount(): Int = items.size
}
