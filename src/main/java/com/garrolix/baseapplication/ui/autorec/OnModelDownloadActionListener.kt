/*
 * Callback through which the model list requests the download of one model.
 */
package com.garrolix.baseapplication.ui.autorec

import com.garrolix.baseapplication.data.model.PremiumModelItem

interface OnModelDownloadActionListener {
    fun downloadPremiumModel(model: PremiumModelItem)
}
