/*
 * Shows each string in the given list as one RecyclerView row by inflating
 * item_trial_period_benefit and putting the string into its tv_benefit view.
 */
package com.garrolix.baseapplication.ui.intro.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.util.view.CustomFontTextView

class TrialBenefitsAdapter(private val context: Context, private val items: ArrayList<String>) : RecyclerView.Adapter<TrialBenefitsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_trial_period_benefit, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The view is looked up as CustomFontTextView but kept as a TextView, because binding only
         * sets its text; if the layout has no tv_benefit, the null lookup fails when the holder is
         * created.
         */
        val title: TextView = view.findViewById<CustomFontTextView>(R.id.tv_benefit)
    }
}
