/*
 * Race export record that can be written to an Android Parcel and rebuilt from one, with fields
 * written and read in the same fixed order.
 */
package com.garrolix.baseapplication.data.model

import android.os.Parcel
import android.os.Parcelable

data class ExportRaceItem(
    val raceName: String,
    val raceTimeline: String,
    val raceStarted: Long,
    val raceEnded: Long,
    val raceExportDeadline: Long,
    val raceExportUrl: String,
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them, and throws NullPointerException through
     * !! if any string comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(raceName)
        parcel.writeString(raceTimeline)
        parcel.writeLong(raceStarted)
        parcel.writeLong(raceEnded)
        parcel.writeLong(raceExportDeadline)
        parcel.writeString(raceExportUrl)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, the static field Parcelable needs to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ExportRaceItem> {
        override fun createFromParcel(parcel: Parcel): ExportRaceItem {
            return ExportRaceItem(parcel)
        }

        override fun newArray(size: Int): Array<ExportRaceItem?> {
            return arrayOfNulls(size)
        }
    }
}
