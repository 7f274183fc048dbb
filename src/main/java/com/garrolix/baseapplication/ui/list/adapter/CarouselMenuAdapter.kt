/*
 * Feeds a RecyclerView from a list of CarouselItem entries, inflating item_carousel rows and
 * leaving their drawing to ItemMenuViewHolder.bind. The adapter does not act on clicks itself:
 * each bound row passes its item to the listener given at construction.
 */
package com.garrolix.baseapplication.ui.list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garrolix.baseapplication.R

import java.util.ArrayList

class CarouselMenuAdapter(

        val context: Context,
        val items: ArrayList<CarouselItem>,
        private val listener: OnCarouselItemClickedListener
) : RecyclerView.Adapter<ItemMenuViewHolder>() {

    /**
     * Callback the host implements to receive the CarouselItem of a tapped row.
     */
    interface OnCarouselItemClickedListener {
        fun carouselItemClicked(item: CarouselItem)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemMenuViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
        // the layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_carousel,parent,false)
        return ItemMenuViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemMenuViewHolder, position: Int) {
        holder.bind(items[position])
        holder.itemView.setOnClickListener {
            // Reads items at the position captured at bind time, so the list must not change
            // without notifying the adapter.
            listener.carouselItemClicked(items[position])
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
