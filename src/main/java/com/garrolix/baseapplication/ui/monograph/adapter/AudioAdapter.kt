/*
 * Shows species media items as audio rows in a RecyclerView, each with an icon and a click
 * handler. While a row is bound, the adapter looks up the icon filename linked to the item's file
 * id in the shared database and decodes that file from the app assets. A tap on a row passes the
 * bound item to OnAudioClickedListener.
 */
package com.garrolix.baseapplication.ui.monograph.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.DatabaseSingleton
import com.garrolix.baseapplication.data.model.SpeciesMediaItem

class AudioAdapter(
    val items: ArrayList<SpeciesMediaItem>,
    val context: Context,
    private val listener: OnAudioClickedListener) :
    RecyclerView.Adapter<AudioAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(context).inflate(R.layout.item_audio, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val database  = DatabaseSingleton.getInstance(context.applicationContext)
        // The query runs on every bind, so scrolling repeats the lookup once for each row shown.
        val cursor = database.rawQuery("SELECT icon.filename FROM icon INNER JOIN file_to_icon ON file_to_icon.icon_id = icon.icon_id WHERE file_to_icon.file_id = ${item.fileId}", null)
        var icons = ""
        // Only the last returned row is kept: with two linked icons the second wins, and with none
        // icons stays empty and no image is set.
        while (cursor.moveToNext()) {
            icons = cursor.getString(0)
        }
        cursor.close()

        if(icons.isNotEmpty()) {
            holder.icon.setImageDrawable(Drawable.createFromStream(context.assets.open("icons/$icons"), null))
        }


        holder.itemView.setOnClickListener {
            listener.onAudioClicked(item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.audio_icon)
    }
}
