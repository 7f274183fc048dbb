/*
 * RecyclerView adapter over a fixed list of promoted apps. Each row shows the name and an icon
 * loaded from the assets path. A tap starts an ACTION_VIEW intent for the item's link.
 */
package com.garrolix.baseapplication.ui.settings.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.databinding.ItemAppBinding
import com.garrolix.baseapplication.util.ImageFromAssets
import timber.log.Timber

/**
 * Tiles of other apps; a tap opens the app's link.
 */
class CrossPromotionAdapter(
    private val items: ArrayList<CrossPromotionItem>,
    private val ctx: Context
) : RecyclerView.Adapter<CrossPromotionAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemAppBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemAppBinding.inflate(LayoutInflater.from(ctx), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.tvName.text = item.name
        // The icon is loaded again on every bind; nothing here caches it.
        holder.binding.appImage.setImageBitmap(ImageFromAssets.getBitmapFromAssets(ctx, item.icon))
        // A new listener is set on every bind, so a recycled row opens the link of the item it now
        // shows.
        holder.itemView.setOnClickListener {
            // If no app can handle the link, startActivity throws. Any exception is logged and the
            // tap does nothing else.
            try {
                ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.link)))
            } catch (e: Exception) {
                Timber.e("Cannot open ${item.link}: ${e.localizedMessage}")
            }
        }
    }

    override fun getItemCount() = items.size
}
