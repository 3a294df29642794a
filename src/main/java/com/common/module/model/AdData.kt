package com.common.module.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One category of the server's ad data; each of its ads is read the same way.
 */
class AdData() : Parcelable {
    var adsOfThisCategory: ArrayList<AdData>? = null

    constructor(parcel: Parcel) : this() {
        adsOfThisCategory = parcel.createTypedArrayList(CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(adsOfThisCategory)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AdData> {
        override fun createFromParcel(parcel: Parcel): AdData = AdData(parcel)

        override fun newArray(size: Int): Array<AdData?> = arrayOfNulls(size)
    }
}
