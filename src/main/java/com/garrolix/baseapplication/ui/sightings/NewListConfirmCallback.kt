/*
 * Confirms the new-list dialog. A name read from a ref shared with the input callback becomes a
 * stored list, and the fragment then selects that list.
 */
package com.garrolix.baseapplication.ui.sightings

import com.afollestad.materialdialogs.MaterialDialog
import com.garrolix.baseapplication.persistence.sightings.model.SightingList

import kotlin.jvm.internal.Ref

class NewListConfirmCallback(val newListName: Ref.ObjectRef<String>, val fragment : SightingAddFragment) : (MaterialDialog) -> Unit  {
    override fun invoke(dialog: MaterialDialog) {
        // Only a non-empty name creates a list and selects it
        if (newListName.element!!.isNotEmpty()) {
            fragment.sightingListsViewModel.insert(SightingList(0, newListName.element!!))
            fragment.setNewlyCreatedListAsSightingList(newListName.element!!)
        }
        dialog.dismiss()
    }
}
