/*
 * Shows one group's tags as chips, each with an optional image, a shortened label and a background
 * that marks whether the tag is in IdentificationActivityFragment.selectedTags. Tapping a chip
 * flips its colour on the spot and passes the tag and its group index, pos, to the listener. This
 * adapter only reads selectedTags and never changes it, so after the next rebind the highlight
 * matches whatever the listener did to that set.
 */
package com.garrolix.baseapplication.ui.identification.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.ui.identification.IdentificationActivityFragment
import com.garrolix.baseapplication.ui.identification.OnTagSelectedListener
import com.garrolix.baseapplication.ui.identification.TagIdentificationItem

class TagIdentificationAdapter(
    val items: ArrayList<TagIdentificationItem>,
    val context: Context,
    val listener: OnTagSelectedListener,
    var pos: Int


) :
    RecyclerView.Adapter<TagIdentificationAdapter.ViewHolder>(){
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_tag_name)
        val image: ImageView = view.findViewById(R.id.iv_select_item)
        val relativeLayout: RelativeLayout = view.findViewById(R.id.rl_select_item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(
                R.layout.item_tag_select,
                parent,
                false
            )
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = getShortenedNameIfApplicable(item.name)
        if (item.bitmap != null) {
            holder.image.setImageBitmap(item.bitmap)
        }

        // The selected state depends on how contains compares TagIdentificationItem values against
        // the shared set.
        val isSelected = IdentificationActivityFragment.selectedTags.contains(item)
        holder.relativeLayout.setBackgroundColor(
            if (isSelected) {
                context.getColor(R.color.tag_identification_item_selected_background)
            } else {
                Color.WHITE
            }
        )

        // isSelected is captured when the chip is bound, so each tap paints the opposite of the
        // bound state. A second tap before a rebind paints that same colour again instead of
        // flipping back.
        holder.itemView.setOnClickListener {
            if (isSelected) {
                holder.relativeLayout.setBackgroundColor(Color.WHITE)
            } else {
                holder.relativeLayout.setBackgroundColor(context.getColor(R.color.tag_identification_item_selected_background))
            }
            listener.onTagSelected(item,pos)
        }
    }

    // Abbreviates every "oder" in the name as "od."
    private fun getShortenedNameIfApplicable(name: String): String {
        val targetWord = "oder"

        // The match is a case-sensitive substring, so it also hits inside words: "Stein oder
        // Moder" becomes "Stein od. Mod.", while "Oder" stays unchanged.
        return if (name.contains(targetWord)) {
            name.replace(targetWord, "od.")
        } else {
            name
        }
    }

    override fun getItemCount(): Int = items.size
}
