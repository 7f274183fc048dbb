/*
 * Handles incoming Firebase Cloud Messaging messages: when the data payload carries a popup title,
 * message, image and remote image, they are packed into a NotificationPopupItem and rebroadcast
 * inside the app through LocalBroadcastManager. Messages with no data, or missing any of the four
 * keys, are dropped with no effect.
 */
package com.garrolix.baseapplication.service

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.garrolix.baseapplication.data.model.NotificationPopupItem

class MyFirebaseMessagingService : FirebaseMessagingService() {

        companion object {
            private const val TAG = "MyFirebaseMsgService"
        }



        override fun onMessageReceived(remoteMessage: RemoteMessage) {
            if (remoteMessage.data.isNotEmpty()) {
                val titleKey = "PopupTitle"
                val messageKey = "PopupMessage"
                val imageKey = "PopupImage"
                val imageRemoteKey = "PopupImageRemote"
                // Only proceeds when all four keys exist, which is what the non-null assertions
                // below lean on.
                if (remoteMessage.data.containsKey(titleKey) && remoteMessage.data.containsKey(messageKey) &&
                    remoteMessage.data.containsKey(imageKey) && remoteMessage.data.containsKey(imageRemoteKey)) {

                    val popupTitle = remoteMessage.data[titleKey]
                    val popupMessage = remoteMessage.data[messageKey]
                    val popupImage = remoteMessage.data[imageKey]
                    val popupImageRemote = remoteMessage.data[imageRemoteKey]

                    val message = NotificationPopupItem(
                        popupTitle!!, popupMessage!!, popupImage!!,popupImageRemote!!)

                    // Forward the popup to listeners inside the app
                    val intent = Intent("notification-popup-event")
                    // Receivers must register for this action and read this extra key; putExtra
                    // accepts the item only as Parcelable or Serializable.
                    intent.putExtra("notification-popup-arg", message)
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)


                }

            }

        }
    }
