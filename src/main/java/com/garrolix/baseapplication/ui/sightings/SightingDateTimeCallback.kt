/*
 * Writes the picked date and time, as epoch milliseconds, into the fragment's current sighting and
 * refreshes its date text.
 */
package com.garrolix.baseapplication.ui.sightings

import com.afollestad.materialdialogs.MaterialDialog

import java.util.Calendar

class SightingDateTimeCallback(val fragment: SightingAddFragment) : (MaterialDialog, Calendar) -> Unit {

    override fun invoke(dialog: MaterialDialog, dateTime: Calendar) {
        fragment.currentSightingItem!!.time = dateTime.timeInMillis
        fragment.setDateText()
    }

}
