/*
 * Caches a carousel row's icon and title views, found once when the holder is created. bind copies
 * a CarouselItem's title text and icon resource into them on each call.
 */
package com.garrolix.baseapplication.ui.list.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.util.view.AutoResizeTextView

class ItemMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val icon: ImageView = view.findViewById(R.id.carousel_icon)
    private val title: TextView = view.findViewById<AutoResizeTextView>(R.id.carousel_title)

    fun bind(item: CarouselItem) {
        title.text = item.title
        icon.setImageResource(item.icon)
    }

}
