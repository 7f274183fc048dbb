package com.garrolix.baseapplication.ui.sightings

import com.afollestad.materialdialogs.MaterialDialog

/**
 * One shared dialog callback that only dismisses the dialog it receives.
 */
object DismissDialogCallback : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
