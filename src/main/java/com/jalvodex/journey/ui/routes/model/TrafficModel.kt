/*
 * Holds one traffic alert whose fields are all optional, and flattens it to and from a Parcel in a
 * fixed field order. The three integer ids each go out as a presence flag plus a value, while the
 * nine strings rely on Parcel's own null handling, and createFromParcel mirrors that sequence
 * exactly. StationModel nests this data by calling writeToParcel and CREATOR directly.
 */
package com.jalvodex.journey.ui.routes.model

import android.os.Parcel
import android.os.Parcelable

class TrafficModel(val TrAlertID: Int? = null, val TrPlanID: Int? = null, val TrTypeID: Int? = null, val PlanName: String? = null,
                   val TypeName: String? = null, val Detail: String? = null, val LineID: String? = null, val LineColor: String? = null,
                   val LineName: String? = null, val AlertTime: String? = null, val Images: String? = null, val Url: String? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable ints are written as a presence flag followed by the value
        dest.writeInt(if (TrAlertID == null) 0 else {
            dest.writeInt(1)
            TrAlertID
        })
        dest.writeInt(if (TrPlanID == null) 0 else {
            dest.writeInt(1)
            TrPlanID
        })
        dest.writeInt(if (TrTypeID == null) 0 else {
            dest.writeInt(1)
            TrTypeID
        })
        // The strings need no flag because writeString and readString already carry null across.
        dest.writeString(PlanName)
        dest.writeString(TypeName)
        dest.writeString(Detail)
        dest.writeString(LineID)
        dest.writeString(LineColor)
        dest.writeString(LineName)
        dest.writeString(AlertTime)
        dest.writeString(Images)
        dest.writeString(Url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrafficModel> = object : Parcelable.Creator<TrafficModel> {

            override fun createFromParcel(source: Parcel): TrafficModel {
                // Each flag read decides whether a second int is consumed. Reading 1 then 7 yields
                // 7, while reading 0 yields null and leaves the next slot for TrPlanID's flag.
                val TrAlertID = if (source.readInt() == 0) null else source.readInt()
                val TrPlanID = if (source.readInt() == 0) null else source.readInt()
                val TrTypeID = if (source.readInt() == 0) null else source.readInt()
                val PlanName = source.readString()
                val TypeName = source.readString()
                val Detail = source.readString()
                val LineID = source.readString()
                val LineColor = source.readString()
                val LineName = source.readString()
                val AlertTime = source.readString()
                val Images = source.readString()
                val Url = source.readString()

                return TrafficModel(TrAlertID, TrPlanID, TrTypeID, PlanName, TypeName, Detail, LineID, LineColor, LineName,
                        AlertTime, Images, Url)
            }

            override fun newArray(size: Int): Array<TrafficModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
