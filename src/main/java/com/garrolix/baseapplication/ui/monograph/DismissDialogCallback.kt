/*
 * Dialog button callback that only dismisses the MaterialDialog it receives.
 */
package com.garrolix.baseapplication.ui.monograph

import com.afollestad.materialdialogs.MaterialDialog

internal object DismissDialogCallback : Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
