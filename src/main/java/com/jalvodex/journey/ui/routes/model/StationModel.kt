/*
 * Describes one station on a line, filled from JSON through the Gson key names on its properties
 * and passed between Android components as a Parcelable. writeToParcel emits the fields in a fixed
 * order, and CREATOR.createFromParcel reads them back in that same order, so the two lists must
 * change together. The optional traffic alert is nested inline behind a presence flag, using
 * TrafficModel's own writer and creator.
 */
package com.jalvodex.journey.ui.routes.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor. A
 * reflective reader such as Gson can use it, which leaves any key missing from the JSON at the
 * value given here, for example latitude 0.0.
 */
class StationModel(
    @SerializedName("StationId") val stationId: Int = 0,
    @SerializedName("StationName") val stationName: String = "",
    @SerializedName("StationNameTH") val stationNameTH: String = "",
    @SerializedName("StationNameEN") val stationNameEN: String = "",
    @SerializedName("StationKey") val stationKey: String = "",
    @SerializedName("StationLineId") val stationLineId: Int = 0,
    @SerializedName("StationLineName") val stationLineName: String = "",
    @SerializedName("LineNameTH") val lineNameTH: String = "",
    @SerializedName("LineNameEN") val lineNameEN: String = "",
    @SerializedName("StationLineColor") val stationLineColor: String? = null,
    @SerializedName("Latitude") val latitude: Double = 0.0,
    @SerializedName("Longitude") val longitude: Double = 0.0,
    @SerializedName("PinmapX") val pinmapX: String = "0",
    @SerializedName("PinmapY") val pinmapY: String = "0",
    @SerializedName("IsCrowded") val isCrowded: Boolean = false,
    @SerializedName("StatusCrowded") val statusCrowded: Int = 0,
    @SerializedName("TrafficAlert") val trafficAlert: TrafficModel? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(stationId)
        dest.writeString(stationName)
        dest.writeString(stationNameTH)
        dest.writeString(stationNameEN)
        dest.writeString(stationKey)
        dest.writeInt(stationLineId)
        dest.writeString(stationLineName)
        dest.writeString(lineNameTH)
        dest.writeString(lineNameEN)
        dest.writeString(stationLineColor)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(pinmapX)
        dest.writeString(pinmapY)
        // The flag is stored as an int, 1 for true and 0 for false, and it is read back as true
        // for any non-zero value.
        dest.writeInt(if (isCrowded) 1 else 0)
        dest.writeInt(statusCrowded)
        // A leading 0 or 1 tells the reader whether TrafficModel fields follow. Writing them
        // directly rather than through writeParcelable puts no class name in the parcel, so the
        // reader must call TrafficModel.CREATOR itself.
        if (trafficAlert == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            trafficAlert.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StationModel> = object : Parcelable.Creator<StationModel> {
            override fun createFromParcel(parcel: Parcel): StationModel {
                val StationId = parcel.readInt()
                val StationName = parcel.readString()
                val StationNameTH = parcel.readString()
                val StationNameEN = parcel.readString()
                val StationKey = parcel.readString()
                val StationLineId = parcel.readInt()
                val StationLineName = parcel.readString()
                val LineNameTH = parcel.readString()
                val LineNameEN = parcel.readString()
                val StationLineColor = parcel.readString()
                val Latitude = parcel.readDouble()
                val Longitude = parcel.readDouble()
                val StationPinMapX = parcel.readString()
                val StationPinMapY = parcel.readString()
                val IsCrowded = (parcel.readInt() != 0)
                val StatusCrowded = parcel.readInt()
                // The nested alert fields are read only when the presence flag written above is
                // non-zero.
                val TrafficAlert = if (parcel.readInt() == 0) null else TrafficModel.CREATOR.createFromParcel(parcel)
                // The non-null string fields are asserted with !!, which holds for parcels
                // produced by writeToParcel because those properties are never null there. A null
                // in any of those slots throws NullPointerException, while stationLineColor is
                // nullable and passes through unchecked.
                return StationModel(StationId, StationName!!, StationNameTH!!, StationNameEN!!, StationKey!!,
                        StationLineId, StationLineName!!, LineNameTH!!, LineNameEN!!, StationLineColor,
                        Latitude, Longitude, StationPinMapX!!, StationPinMapY!!, IsCrowded, StatusCrowded, TrafficAlert)
            }

            override fun newArray(size: Int): Array<StationModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
