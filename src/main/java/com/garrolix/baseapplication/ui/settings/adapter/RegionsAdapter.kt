/*
 * Adapter with one row per region, showing its title and a switch. The switch's state comes from
 * RegionsManager. A user change writes the negated state under the region's disabled key through
 * PrefsManager, then notifies the listener.
 */
package com.garrolix.baseapplication.ui.settings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.databinding.ItemRegionBinding
import com.garrolix.baseapplication.util.PrefsManager
import com.garrolix.baseapplication.util.Region
import com.garrolix.baseapplication.util.RegionsManager

/**
 * One switch per region; checked means the region is not deactivated.
 */
class RegionsAdapter(
    private val regions: ArrayList<Region>,
    private val ctx: Context,
    private val listener: OnRegionSettingChangedListener
) : RecyclerView.Adapter<RegionsAdapter.ViewHolder>() {

    /**
     * A single PrefsManager, built from the adapter's context, serves every row.
     */
    private val prefsManager = PrefsManager(ctx)

    class ViewHolder(val binding: ItemRegionBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemRegionBinding.inflate(LayoutInflater.from(ctx), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val region = regions[position]
        holder.binding.regionName.text = region.regionTitle
        // The old listener is removed first, so setting the state of a recycled row writes nothing.
        holder.binding.regionCheckbox.setOnCheckedChangeListener(null)
        // Checked unless RegionsManager reports the region deactivated. The write below stores the
        // negated state, so checking a switch writes false.
        holder.binding.regionCheckbox.isChecked = !RegionsManager.isRegionDeactivated(region, ctx)
        holder.binding.regionCheckbox.setOnCheckedChangeListener { _, isChecked ->
            prefsManager.writeBool(RegionsManager.getRegionDisabledPrefsKey(region), !isChecked)
            // Called after every user toggle, once writeBool has returned.
            listener.onRegionSettingChanged()
        }
    }

    override fun getItemCount() = regions.size
}
