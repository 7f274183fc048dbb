/*
 * Shows an image popup when a MaterialDialog callback runs, but only for export group "NABU" while
 * the current time is still before the race's end. When both hold, it inflates the image layout,
 * fills its image view with a bitmap loaded from assets, and shows an AlertDialog whose OK button
 * just closes it.
 */
package com.garrolix.baseapplication.ui

import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import com.afollestad.materialdialogs.MaterialDialog
import com.garrolix.baseapplication.R
import com.garrolix.baseapplication.data.model.ExportRaceItem
import com.garrolix.baseapplication.util.ImageFromAssets

internal class ExportRaceDialogHandler(private val exportGroup: String,
                                       private val currentTimestamp: Long,
                                       private val currentExportRace: ExportRaceItem,
                                       private val activity: MainActivity,
                                       private val dialog: MaterialDialog
) : (MaterialDialog) -> Unit {

    override fun invoke(it: MaterialDialog) {

        // The comparison is strict, so with raceEnded 1000 a timestamp of 999 shows the image and
        // 1000 does not.
        if (exportGroup == "NABU" && currentTimestamp < currentExportRace.raceEnded) {

            val builder = AlertDialog.Builder(activity)
            val inflater = dialog.layoutInflater
            // The parent is null because setView attaches the view to the alert, not to a parent
            // here.
            val dialogView = inflater.inflate(R.layout.dialog_img, null)

            dialogView.findViewById<ImageView>(R.id.iv_dialog).apply {
                val imgAsBitmap = ImageFromAssets.getBitmapFromAssets(activity, "nabu-export-add.jpg")
                setImageBitmap(imgAsBitmap)
            }
            builder.setView(dialogView)
                    // Add action buttons
                    .setNegativeButton("OK") { dialog,
                                               id ->
                    }
                    .create()
                    .show()
        }
    }
}
