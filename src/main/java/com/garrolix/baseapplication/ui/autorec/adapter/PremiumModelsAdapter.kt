/*
 * Turns a list of premium recognition models into download rows, each showing the model's title,
 * its size and a localized download button. The button is hidden once a file named after the model
 * exists in the app's private files directory. Tapping the button hands the item to the listener,
 * which performs the download. Because the file check runs at bind time, a row only hides its
 * button after the adapter rebinds it.
 */
package com.garrolix.baseapplication.ui.autorec.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.PremiumModelItem
import com.garrolix.baseapplication.ui.autorec.OnModelDownloadActionListener
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.view.AutoResizeTextView

import java.io.File

class PremiumModelsAdapter(val context: Context, val items: ArrayList<PremiumModelItem>, val listener: OnModelDownloadActionListener): RecyclerView.Adapter<PremiumModelsAdapter.ViewHolder>() {

    private var localizationManager = LocalizationManager(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_premium_model_download, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The file check runs on every bind, so a finished download shows only after
        // notifyItemChanged or a full refresh.
        val exists = doesLocalFileExist(item)

        holder.modelName.text = item.title
        holder.modelSize.text = item.fileSize
        holder.downloadAction.visibility = if(exists) View.GONE else View.VISIBLE
        // A new click listener is set on each bind, so a recycled row always acts on its current
        // item.
        holder.downloadAction.setOnClickListener {
            listener.downloadPremiumModel(item)
        }
        holder.downloadAction.text = localizationManager.getLocalizedWord("DOWNLOAD_AI_MODEL_DOWNLOAD_ACTION_TITLE", "Herunterladen")
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun doesLocalFileExist(premiumModelItem: PremiumModelItem): Boolean {
        // The filename is resolved relative to context.filesDir; for example, "m.tflite" becomes
        // filesDir/m.tflite.
        val file = File(context.filesDir, premiumModelItem.filename)
        return file.exists()
    }


    /**
     * Both labels are looked up as AutoResizeTextView but held as plain TextView, which is all the
     * adapter needs for setting text.
     */
    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val modelName: TextView = view.findViewById<AutoResizeTextView>(R.id.tv_model_name)
        val modelSize: TextView = view.findViewById<AutoResizeTextView>(R.id.tv_model_size)
        val downloadAction: Button = view.findViewById(R.id.btn_download)
    }
}
