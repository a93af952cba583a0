/*
 * Describes one step of a route result, such as a transit leg with its line, colour, station code
 * and an optional nested station, with Gson names for some JSON keys, and copies it to and from an
 * Android Parcel. Strings are written as they are, because Parcel strings may be null. TypeId uses
 * a presence flag, and the station is a flag followed by that station's own parcel data. The read
 * order in the constructor must mirror writeToParcel exactly.
 */
package com.jalvodex.journey.ui.routes.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RouteTrafficsModel(
    val Icon: String ?= null,
    val Title: String ?= null,
    val Detail: String ?= null,
    val Type: String ?= null,
    val TypeId: Int ?= null,
    val Time: String ?= null,
    @SerializedName("StationCode") val stationCode: String ?= null,
    val BTSLine: String ?= null,
    val BTSLineColor: String ?= null,
    val BTSTravel: String ?= null,
    var BTSTravelInMap: String ?= null,
    @SerializedName("Station") val station: StationModel?= null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) StationModel.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Icon)
        parcel.writeString(Title)
        parcel.writeString(Detail)
        parcel.writeString(Type)
        // TypeId = 3 writes 1 then 3. Null writes a single 0, and the constructor then yields null
        // without reading a value.
        if (TypeId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(TypeId)
        }
        parcel.writeString(Time)
        parcel.writeString(stationCode)
        parcel.writeString(BTSLine)
        parcel.writeString(BTSLineColor)
        parcel.writeString(BTSTravel)
        parcel.writeString(BTSTravelInMap)
        // The station's fields go inline into the same parcel, so the reader must hand the parcel
        // to StationModel.CREATOR at exactly this position.
        if (station == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            station.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RouteTrafficsModel> {
        override fun createFromParcel(parcel: Parcel): RouteTrafficsModel {
            return RouteTrafficsModel(parcel)
        }

        override fun newArray(size: Int): Array<RouteTrafficsModel?> {
            return arrayOfNulls(size)
        }
    }
}
