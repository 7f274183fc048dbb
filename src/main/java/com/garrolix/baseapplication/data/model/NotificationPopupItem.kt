/*
 * Carries a notification popup's title, message and two image strings, and implements Parcelable
 * by hand so the item can be written to and rebuilt from a Parcel.
 */
package com.garrolix.baseapplication.data.model

import android.os.Parcel
import android.os.Parcelable

data class NotificationPopupItem(
    val popupTitle: String,
    val popupMessage: String,
    val popupImage: String,
    val popupImageRemote: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<NotificationPopupItem> {
        override fun createFromParcel(parcel: Parcel): NotificationPopupItem {
            // The fields must be read in the same order writeToParcel writes them, and `!!` throws
            // if any string comes back null.
            return NotificationPopupItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NotificationPopupItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(popupTitle)
        parcel.writeString(popupMessage)
        parcel.writeString(popupImage)
        parcel.writeString(popupImageRemote)
    }

    /**
     * Returning 0 declares no special objects, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
