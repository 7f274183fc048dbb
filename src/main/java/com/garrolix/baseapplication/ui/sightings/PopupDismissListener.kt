package com.garrolix.baseapplication.ui.sightings

import com.afollestad.materialdialogs.MaterialDialog

/**
 *
 * Listens to a dialog dismiss button<br />
 * Finishes the activity when exitOnDismiss is set.
 *
 */
internal class PopupDismissListener(
  private val exitOnDismiss: Boolean,
  private val activity: SightingsRaceExportActivity
) : (MaterialDialog) -> Unit {
  override fun invoke(dialog: MaterialDialog) {
    // When exitOnDismiss is false, dismissing leaves the activity open.
    if (exitOnDismiss) {
      activity.finish()
    }
  }
}
