/*
 * Handles a pick in a list dialog. Each known label maps to a fixed site, and any other entry is
 * opened as a URL itself. The browser intent is started, then the dialog is dismissed.
 */
package com.garrolix.baseapplication.ui

import android.content.Intent
import android.net.Uri

import com.afollestad.materialdialogs.MaterialDialog

internal class SideMenuWebsiteClickHandler(private val websiteAddresses: List<String>,
                                           private val activity: MainActivity
) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, sequence: CharSequence) {

        // The index must lie within websiteAddresses, or the lookup throws; for example, the entry
        // "Nabu" opens its fixed page.
        val site: String = when (websiteAddresses[index]) {
            "Sunbird Images" -> "https://www.photo-studio.example"
            "Bienabest" -> "https://www.bienabest.de"
            "Bird Life" -> "https://www.birdlife.ch/de/"
            "Nabu" -> "https://www.nabu.de/natur-und-landschaft/natur-erleben/spiele-apps-klingeltoene/13729.html"
            else -> websiteAddresses[index]
        }
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(site))
        activity.startActivity(browserIntent)
        dialog.dismiss()
    }
}
