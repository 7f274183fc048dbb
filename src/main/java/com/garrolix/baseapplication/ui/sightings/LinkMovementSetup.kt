/*
 * Makes links in a dialog message clickable by giving its message text view the shared
 * LinkMovementMethod instance.
 */
package com.garrolix.baseapplication.ui.sightings

import android.text.method.LinkMovementMethod
import com.afollestad.materialdialogs.message.DialogMessageSettings

internal object LinkMovementSetup :
  (DialogMessageSettings) -> Unit {
  override fun invoke(settings: DialogMessageSettings) {
    settings.messageTextView.movementMethod = LinkMovementMethod.getInstance()
  }
}
