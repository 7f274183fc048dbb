/*
 * Shows the compare modes as a row of toggle icons, one for each entry in items. Binding picks
 * each icon from its mode. It tints the mode held in selected with the plain colors and every
 * other mode with the invert colors. A click stores that mode in selected, reports it to the
 * listener, then rebinds all rows so the highlight moves.
 */
package com.garrolix.baseapplication.ui.compare.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.ui.compare.CompareFragment
import com.garrolix.baseapplication.ui.compare.OnCompareToggleListener

/**
 * Выбор типа сравнения, "тумблеры": фото, аудио, яйца, карта
 */
@Suppress("MemberVisibilityCanPrivate")
class CompareToggleAdapter(
    private val items: ArrayList<CompareFragment.CompareMode>,
    var selected: CompareFragment.CompareMode,
    private val listener: OnCompareToggleListener,
    private val titles: HashMap<CompareFragment.CompareMode, String>,
    val context: Context
) : RecyclerView.Adapter<CompareToggleAdapter.ViewHolder>() {

    /**
     * Read once from a boolean resource when the adapter is built; it only decides which drawable
     * the PHOTOS toggle shows.
     */
    var usesBirdIconAsToggleImage = context.resources.getBoolean(R.bool.compareIconForImagesIsBird)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_compare_toggle, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Matches by ordinal, so a mode other than these four gets no setImageResource call and
        // keeps the image from the recycled view.
        when (item.ordinal) {
            CompareFragment.CompareMode.SOUNDS.ordinal -> holder.icon.setImageResource(R.drawable.btn_audio_note)
            CompareFragment.CompareMode.PHOTOS.ordinal -> holder.icon.setImageResource(if (usesBirdIconAsToggleImage) R.drawable.compare_img_icon else R.drawable.ic_image)
            CompareFragment.CompareMode.EGGS.ordinal -> holder.icon.setImageResource(R.drawable.btn_egg)
            CompareFragment.CompareMode.MAPS.ordinal -> holder.icon.setImageResource(R.drawable.map)
        }
        holder.itemView.setOnClickListener {
            selected = item
            listener.onCompareModeChanged(item)
            // The whole list is rebound because the row that was selected before must also be
            // redrawn with the invert colors.
            notifyDataSetChanged()
        }
        // Uses the same test as the next line: the selected mode gets the plain icon and box
        // colors, and each other mode gets the invert ones.
        holder.icon.setColorFilter(ContextCompat.getColor(context, if (item == selected) R.color.compare_toggle_text_color else R.color.compare_toggle_text_invert_color))
        holder.box.setBackgroundColor(context.getColor(if (item == selected) R.color.compare_toggle_color else R.color.compare_toggle_invert_color))
    }

    override fun getItemCount() = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.toggle_icon)
        val box: LinearLayout = view.findViewById(R.id.toggle_box)
    }
}
