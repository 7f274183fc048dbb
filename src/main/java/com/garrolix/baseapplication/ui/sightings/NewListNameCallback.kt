/*
 * Stores the dialog's input text in a shared ref, so that a later confirm callback can read the
 * chosen list name.
 */
package com.garrolix.baseapplication.ui.sightings

import com.afollestad.materialdialogs.MaterialDialog

import kotlin.jvm.internal.Ref

class NewListNameCallback(val newListName: Ref.ObjectRef<String>) : (MaterialDialog, CharSequence) -> Unit  {
    override fun invoke(dialog: MaterialDialog, input: CharSequence) {
        newListName.element = input.toString()
    }
}
