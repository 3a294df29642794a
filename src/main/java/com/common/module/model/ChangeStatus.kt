/*
 * Holds a description, button text, store URL, logo and suspension flag, sent through a Parcel.
 * writeToParcel writes the four strings and then a flag byte. The parcel constructor reads them
 * back in the same order, so adding a field means changing both methods at the same position.
 */
package com.common.module.model

import android.os.Parcel
import android.os.Parcelable

class ChangeStatus() : Parcelable {
    var description: String? = null
    var buttonText: String? = null
    var playStoreUrl: String? = null
    var appLogo: String? = null
    var isSuspended: Boolean = false

    constructor(parcel: Parcel) : this() {
        description = parcel.readString()
        buttonText = parcel.readString()
        playStoreUrl = parcel.readString()
        appLogo = parcel.readString()
        // Any non-zero byte reads as true. Since writeToParcel writes 1 for a suspended status,
        // that reads back as true.
        isSuspended = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(buttonText)
        parcel.writeString(playStoreUrl)
        parcel.writeString(appLogo)
        parcel.writeByte(if (isSuspended) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChangeStatus> {
        override fun createFromParcel(parcel: Parcel): ChangeStatus {
            return ChangeStatus(parcel)
        }

        override fun newArray(size: Int): Array<ChangeStatus?> {
            return arrayOfNulls(size)
        }
    }
}
