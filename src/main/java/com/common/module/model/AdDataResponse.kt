/*
 * Carries a list of AdData, a privacy URL and an optional ChangeStatus between components as a
 * Parcelable. The parcel constructor must read fields in exactly the order writeToParcel writes
 * them: error flag byte, typed list, string, then nested parcelable.
 */
package com.common.module.model

import android.os.Parcel
import android.os.Parcelable

class AdDataResponse() : Parcelable {
    var isError: Boolean = false
    var data: ArrayList<AdData>? = null
    var changeStatus: ChangeStatus? = null
    var privacyUrl: String? = ""

    constructor(parcel: Parcel) : this() {
        // The flag is one byte: 1 reads back as true, 0 as false.
        isError = parcel.readByte() != 0.toByte()
        data = parcel.createTypedArrayList(AdData)
        privacyUrl = parcel.readString()
        // ChangeStatus's class loader is needed to rebuild the nested object.
        changeStatus = parcel.readParcelable(ChangeStatus::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isError) 1 else 0)
        parcel.writeTypedList(data)
        parcel.writeString(privacyUrl)
        parcel.writeParcelable(changeStatus, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdDataResponse> {
        override fun createFromParcel(parcel: Parcel): AdDataResponse {
            return AdDataResponse(parcel)
        }

        override fun newArray(size: Int): Array<AdDataResponse?> {
            return arrayOfNulls(size)
        }
    }
}
