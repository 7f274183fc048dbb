/*
 * Broadcast receiver that, for each received intent, builds a notification on the "local-channel"
 * channel and posts it. The title and text come from the intent's string extras. Every post uses
 * the fixed ID 11, so a later broadcast replaces the notification already shown rather than adding
 * a second one.
 */
package com.garrolix.baseapplication.util

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.garrolix.baseapplication.R

class  LocalNotification : BroadcastReceiver() {

    companion object {

        /**
         * Senders must put these extra keys on the intent; a missing extra leaves the title or
         * text null.
         */
        const val titleExtra = "localTitleExtra"
        const val messageExtra = "localMessageExtra"
        const val channelID = "local-channel"
        const val channelName = "local-channel"
        const val channelDescription = "Local notifications"
        const val notificationID = 11
    }

    override fun onReceive(context: Context, intent: Intent) {
        val notification = NotificationCompat.Builder(context, channelID)
            .setSmallIcon(R.mipmap.app_icon)
            .setContentTitle(intent.getStringExtra(titleExtra))
            .setContentText(intent.getStringExtra(messageExtra))
            .build()

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(notificationID, notification)
    }
}
