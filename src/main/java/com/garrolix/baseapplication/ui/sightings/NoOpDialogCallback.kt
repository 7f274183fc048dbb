package com.garrolix.baseapplication.ui.sightings

import com.afollestad.materialdialogs.MaterialDialog

/**
 *
 * Listens to all callback without further action<br />
 *
 */
internal object NoOpDialogCallback : (MaterialDialog) -> Unit {
    /**
     * Passed where the dialog API requires a callback but nothing should happen.
     */
    override fun invoke(dialog: MaterialDialog) {
    }
}
