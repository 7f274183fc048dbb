/*
 * Declares callbacks for a trial-period offer: accepting with a reminder choice, dismissing, and
 * checking the reminder.
 */
package com.garrolix.baseapplication.ui.intro

interface OnTrialPeriodActionListener {
    fun onTrialPeriodAccepted(sendNotificationReminder: Boolean)
    fun onTrialPeriodDismissed()
    fun onSendNotificationReminderChecked()
}
