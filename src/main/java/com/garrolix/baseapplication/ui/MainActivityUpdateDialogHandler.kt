/*
 * Opens the given store URL through an ACTION_VIEW intent started from the activity when the
 * MaterialDialog callback runs.
 */
package com.garrolix.baseapplication.ui

import android.content.Intent
import android.net.Uri

import com.afollestad.materialdialogs.MaterialDialog

internal class MainActivityUpdateDialogHandler(private val appStoreUrl: String,
                                               private val activity: MainActivity
) : (MaterialDialog) -> Unit {

    override fun invoke(it: MaterialDialog) {
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(appStoreUrl)
        activity.startActivity(i)
    }
}
