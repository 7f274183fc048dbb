// Stands in for LoadingDialog of LoadingView (com.github.loadingview), a library that no registry
// here serves. A dialog with a spinning progress bar that the user cannot cancel.
package com.github.loadingview

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

class LoadingDialog private constructor(activity: Activity) {

    private val dialog = Dialog(activity).apply {
        setCancelable(false)
        setContentView(ProgressBar(activity))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show(): LoadingDialog {
        dialog.show()
        return this
    }

    fun hide() {
        if (dialog.isShowing) dialog.dismiss()
    }

    companion object {
        fun get(activity: Activity) = LoadingDialog(activity)
    }
}
