package com.garrolix.baseapplication.ui.sightings

import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog

/**
 *
 * Listens to a single option selected dialogue box
 * and deals with the consequences.<br />
 * By that set the current selection to provided button ui-text<br />
 * during creation the referenceBtn is set to the origin triggering button
 *
 */
class OptionSelectedListener(private val referenceBtn: Button) :
  (MaterialDialog, Int, CharSequence) -> Unit {
  override fun invoke(showDialog: MaterialDialog, idx: Int, selectedOption: CharSequence) {
    // The button caption holds the selected text; the index is not kept.
    referenceBtn.text = selectedOption
    // Dismissing at once makes a single tap both select and close.
    showDialog.dismiss()
  }
}
