package com.garrolix.baseapplication.ui.sightings

import android.widget.Button
import com.afollestad.materialdialogs.MaterialDialog

/**
 *
 * Listens to a multiple option selection dialog and deals with the consequences.<br />
 * By that set the current selection to provided button ui-text<br />
 * during creation the referenceBtn is set to the origin triggering button<br />
 * Beside, the button caption contains all selected options separated by a ,
 *
 */
class MultipleOptionsListener(
  private val referenceBtn: Button,
  private val showDialog: MaterialDialog
) : (MaterialDialog, IntArray, List<CharSequence>) -> Unit {
  override fun invoke(dialog: MaterialDialog, indices: IntArray, items: List<CharSequence>) {
    // Items are joined in the order given with "," and no spaces, e.g. ["A","B"] gives "A,B"; an
    // empty selection gives "".
    var txt = ""
    items.forEach {
      if (txt.isEmpty()) {
        txt = it.toString()
      } else {
        txt = "$txt,$it"
      }
    }
    referenceBtn.text = txt

    // The Ok button is set after each change of selection.
    showDialog.positiveButton(text = "Ok")
  }
}
