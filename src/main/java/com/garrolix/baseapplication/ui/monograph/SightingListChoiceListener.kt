/*
 * List-choice callback: stores the id of the sighting list at the chosen index in the shared
 * listId, then saves the sighting to that list.
 */
package com.garrolix.baseapplication.ui.monograph

import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref

internal class SightingListChoiceListener(private val listId: Ref.IntRef, private val fragment: MonographActivityFragment) : Function3<MaterialDialog, Int, CharSequence, Unit> {
    override fun invoke(dialog: MaterialDialog, which: Int, text: CharSequence) {
        listId.element = fragment.sightingsLists[which].id
        fragment.saveAsSighting(listId.element)
    }
}
