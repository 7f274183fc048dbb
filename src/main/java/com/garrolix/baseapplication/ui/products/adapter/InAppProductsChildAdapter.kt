/*
 * Binds in-app product items to purchase rows of a RecyclerView. Each row shows the product's
 * mapped name, its price followed by a localized billing period, and a sales tag for highlighted
 * products. onCreateViewHolder inflates the row layout and ViewHolder caches its views.
 * onBindViewHolder fills them from items by position and sends taps to the listener, which
 * performs the purchase.
 */
package com.garrolix.baseapplication.ui.products.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.InAppProductItem
import com.garrolix.baseapplication.util.LocalizationManager
import com.garrolix.baseapplication.util.PrefsManager

class InAppProductsChildAdapter(
    val prefsManager: PrefsManager,
    val items: ArrayList<InAppProductItem>,
    val context: Context,
    val listener: OnInAppProductActionListener,
    val locale: String
) :
    RecyclerView.Adapter<InAppProductsChildAdapter.ViewHolder>(), Player.EventListener {

    private val localizationManager: LocalizationManager = LocalizationManager(context)

    /**
     * Loaded once. An id counts as highlighted if it occurs anywhere in this string, since
     * String.contains tests for a substring.
     */
    val highlightedInAppProducts =
        context.getString(R.string.in_app_purchases_highlighted)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_iap_title)
        val price: TextView = view.findViewById(R.id.tv_iap_price)
        val salesTag: LinearLayout = view.findViewById(R.id.ll_sales_tag)
        val salesTagTitle: TextView = view.findViewById(R.id.tv_sales_tag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.item_in_app_product_child, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val item: InAppProductItem = items[position]

        holder.title.text = item.getMappedName(item.name, locale)

        val subscriptionYear = localizationManager.getLocalizedWord(
            "IN_APP_SUB_YEARLY",
            " / Jahr",
        )

        val subscriptionMonth = localizationManager.getLocalizedWord(
            "IN_APP_SUB_MONTHLY",
            " / Monat",
        )

        // Yearly billing period
        var periodString = subscriptionMonth
        // Monthly is the default; only ids ending in one of these five suffixes get the yearly
        // label. So "pro.sound" shows the price plus the yearly text, while "pro.month" stays
        // monthly.
        if (item.id_android.endsWith(".year") ||
            item.id_android.endsWith(".yearly") ||
            item.id_android.endsWith(".songs.maps") ||
            item.id_android.endsWith(".sound") ||
            item.id_android.endsWith(".all")
        ) {
            periodString = subscriptionYear
        }


        // The period text is joined straight onto the price, with no separator added here.
        holder.price.text = item.price.plus(periodString)


        // Is sales product
        if (highlightedInAppProducts.contains(item.id_android)) {
            holder.salesTag.visibility = View.VISIBLE
            holder.salesTagTitle.text = localizationManager.getLocalizedWord(
                "IN_APP_SUB_SAVE_OFFER",
                "Geld Sparen!",
            )
        } else {
            // Rows are recycled, so the tag must be hidden here explicitly, or the tag of an
            // earlier highlighted item would stay on this row.
            holder.salesTag.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            listener.purchaseItem(item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }


}
