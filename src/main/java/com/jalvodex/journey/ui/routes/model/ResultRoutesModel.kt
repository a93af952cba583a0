/*
 * Carries a route query, either as origin and destination coordinate strings or as station, place
 * and location identifiers, and copies it into an Android Parcel so it can move between screens.
 * writeToParcel and the Parcel constructor must visit the ten fields in the same order, because a
 * Parcel stores no field names and one mismatch shifts every later read.
 */
package com.jalvodex.journey.ui.routes.model

import android.os.Parcel
import android.os.Parcelable

data class ResultRoutesModel(
    var OriginLat: String = "",
    var OriginLong: String = "",
    var DestinationLat: String = "",
    var DestinationLong: String = "",
    var StationId: Int ?= 0,
    var LocationName: String = "",
    var PlaceId: String = "",
    var Origin: Int ?= null,
    var Destination: Int ?= null,
    var isRouteByLocation: Boolean = false
) : Parcelable {
    // Nullable ints are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt() != 0
    )

    /**
     * Each nullable Int takes one flag int plus the value when present. StationId = 5 writes 1
     * then 5, while null writes only 0, which the constructor reads back as null without reading a
     * value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(OriginLat)
        parcel.writeString(OriginLong)
        parcel.writeString(DestinationLat)
        parcel.writeString(DestinationLong)
        val stationId = StationId
        if (stationId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(stationId)
        }
        parcel.writeString(LocationName)
        parcel.writeString(PlaceId)
        val origin = Origin
        if (origin == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(origin)
        }
        val destination = Destination
        if (destination == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(destination)
        }
        // The Boolean is stored as an int, and the constructor treats any nonzero value as true.
        parcel.writeInt(if (isRouteByLocation) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, which gives the class the static CREATOR field that
     * Parcelable readers look up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ResultRoutesModel> {
        override fun createFromParcel(parcel: Parcel): ResultRoutesModel {
            return ResultRoutesModel(parcel)
        }

        override fun newArray(size: Int): Array<ResultRoutesModel?> {
            return arrayOfNulls(size)
        }
    }
}
