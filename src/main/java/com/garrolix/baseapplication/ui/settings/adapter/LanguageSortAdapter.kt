/*
 * Adapter over an ordered list of language keys. Each row's label is found by mapping the key to
 * an id and the id to a display name. The listener hears about taps, drag starts and every
 * reorder. During a drag the list is changed in place.
 */
package com.garrolix.baseapplication.ui.settings.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.databinding.ItemSpecieSortLocaleBinding
import java.util.Collections

/**
 * The species-name languages in their order: a tap on a row chooses its language, the handle
 * drags it to another place.
 */
class LanguageSortAdapter(
    private val ctx: Context,
    private val order: ArrayList<String>,
    private val ids: HashMap<String, Int>,
    private val names: HashMap<Int, String>,
    private val listener: LanguageSortOrderListener
) : RecyclerView.Adapter<LanguageSortAdapter.ViewHolder>() {

    /**
     * onLanguageClicked receives the key and the row's current position. onLanguagesReordered
     * receives the adapter's own list, not a copy.
     */
    interface LanguageSortOrderListener {
        fun onLanguageClicked(item: String, position: Int)
        fun onLanguagesReordered(items: ArrayList<String>)
        fun onDragStarted(viewHolder: RecyclerView.ViewHolder)
    }

    class ViewHolder(val binding: ItemSpecieSortLocaleBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemSpecieSortLocaleBinding.inflate(LayoutInflater.from(ctx), parent, false))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = order[position]
        // If either lookup misses, for example a key with no id, the raw key is shown.
        holder.binding.langDisplayName.text = names[ids[item]] ?: item
        holder.itemView.setOnClickListener {
            // adapterPosition is read at tap time, because the bound position can be stale after
            // rows have moved.
            listener.onLanguageClicked(item, holder.adapterPosition)
        }
        // Only ACTION_DOWN starts a drag. Returning false leaves every touch unconsumed.
        holder.binding.handle.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                listener.onDragStarted(holder)
            }
            false
        }
    }

    override fun getItemCount() = order.size

    /** Moves a row while it is dragged and hands the new order on. */
    fun onRowMoved(fromPosition: Int, toPosition: Int) {
        // Neighbouring swaps shift the rows in between: moving 0 to 2 in [a, b, c] gives [b, a, c]
        // and then [b, c, a], the same as removing a and inserting it at 2.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) Collections.swap(order, i, i + 1)
        } else {
            // The mirror case: moving 2 to 0 in [a, b, c] gives [a, c, b] and then [c, a, b].
            for (i in fromPosition downTo toPosition + 1) Collections.swap(order, i, i - 1)
        }
        notifyItemMoved(fromPosition, toPosition)
        // Runs after every single step of a drag, not only when the drag ends.
        listener.onLanguagesReordered(order)
    }
}
