// Stand-in for Firebase Cloud Messaging's RemoteMessage: real messages come from Google's servers,
// which no machine here reaches. Built from a Bundle like the real one; its data are the bundle's
// string entries apart from the keys the transport itself uses.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {

    val data: Map<String, String>
        get() = bundle.keySet()
            .filterNot { it.startsWith("google.") || it.startsWith("gcm.") || it in TRANSPORT_KEYS }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()

    private companion object {
        val TRANSPORT_KEYS = setOf("from", "message_type", "collapse_key")
    }
}
