/*
 * Dismisses the given dialog, then has the fragment start creating a new sightings list.
 */
package com.garrolix.baseapplication.ui.sightings

import com.afollestad.materialdialogs.MaterialDialog

class CreateNewListCallback(val fragment: SightingAddFragment) : (MaterialDialog) -> Unit {

    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
        fragment.createNewSightingsList()
    }

}
