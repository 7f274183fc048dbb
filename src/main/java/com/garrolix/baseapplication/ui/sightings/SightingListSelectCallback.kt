/*
 * Maps the picked index into the fragment's sightingLists to set its listId, then refreshes the
 * displayed list name.
 */
package com.garrolix.baseapplication.ui.sightings

import com.afollestad.materialdialogs.MaterialDialog

class SightingListSelectCallback(val fragment: SightingAddFragment) : (MaterialDialog, Int, CharSequence) -> Unit {

    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        fragment.listId = fragment.sightingLists!!.get(index).id
        fragment.setCurrentListName()
    }


}
