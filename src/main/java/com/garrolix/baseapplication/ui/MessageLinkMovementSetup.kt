/*
 * Makes links in a dialog's message clickable by setting a LinkMovementMethod on its message text
 * view.
 */
package com.garrolix.baseapplication.ui

import android.text.method.LinkMovementMethod

import com.afollestad.materialdialogs.message.DialogMessageSettings

internal object MessageLinkMovementSetup : (DialogMessageSettings) -> Unit {
    override fun invoke(message: DialogMessageSettings) {
        message.messageTextView.movementMethod = LinkMovementMethod.getInstance()
    }
}
