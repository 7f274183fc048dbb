/*
 * Callback through which product rows ask for a tapped item to be purchased.
 */
package com.garrolix.baseapplication.ui.products.adapter

import com.garrolix.baseapplication.data.model.InAppProductItem

interface OnInAppProductActionListener {
    fun purchaseItem(item: InAppProductItem)
}
