package com.garrolix.baseapplication.ui.sightings

import com.afollestad.materialdialogs.MaterialDialog

/**
 *
 * Listens to the membership dialog. <br />
 * Opens the membership web page, prefilled with salutation
 * and last name when both are given.
 *
 */
internal class MembershipJoinDialogListener(
  private val salutation: String,
  private val lastName: String,
  private val activity: SightingsRaceExportActivity
) : (MaterialDialog) -> Unit {
  override fun invoke(dialog: MaterialDialog) {
    // The extension is added only when both values are non-empty, e.g. "Herr" and "Muster" give
    // "&anrede=Herr&name=Muster".
    val extension = if (salutation.isNotEmpty() && lastName.isNotEmpty()) {
      "&anrede=$salutation&name=$lastName"
    } else {
      ""
    }

    // The values are appended as given, without URL encoding.
    activity.openWebLink(
      "https://membership.example/spenden-und-mitmachen/mitglied-werden/mitgliedschaft.html?teilnahme=ja&werbername=RECRUITER_ID$extension")
  }
}
