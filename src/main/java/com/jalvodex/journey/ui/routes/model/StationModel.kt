package com.jalvodex.journey.ui.routes.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Passed between components as a Parcelable; the defaults let a station be built with only the
 * fields at hand.
 */
class StationModel(val StationId: Int = 0, val StationName: String = "", val StationNameTH: String = "", val StationNameEN: String = "",
                   val StationKey: String = "", val StationLineId: Int = 0, val StationLineName: String = "", val LineNameTH: String = "",
                   val LineNameEN: String = "", val StationLineColor: String? = null, val Latitude: Double = 0.0, val Longitude: Double = 0.0,
                   val PinmapX: String = "0", val PinmapY: String = "0", val IsCrowded: Boolean = false, val StatusCrowded: Int = 0,
                   val TrafficAlert: TrafficModel? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format. createFromParcel reads in exactly this order, so adding
     * or moving a field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(StationId)
        dest.writeString(StationName)
        dest.writeString(StationNameTH)
        dest.writeString(StationNameEN)
        dest.writeString(StationKey)
        dest.writeInt(StationLineId)
        dest.writeString(StationLineName)
        dest.writeString(LineNameTH)
        dest.writeString(LineNameEN)
        dest.writeString(StationLineColor)
        dest.writeDouble(Latitude)
        dest.writeDouble(Longitude)
        dest.writeString(PinmapX)
        dest.writeString(PinmapY)
        dest.writeInt(if (IsCrowded) 1 else 0)
        dest.writeInt(StatusCrowded)
        // A 0/1 presence flag comes before the nested fields, which follow inline rather than as a
        // wrapped Parcelable.
        if (TrafficAlert == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            TrafficAlert.writeToParcel(dest, flags)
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
                // Any nonzero value reads as true, matching the 1 written for a crowded station.
                val IsCrowded = (parcel.readInt() != 0)
                val StatusCrowded = parcel.readInt()
                val TrafficAlert = if (parcel.readInt() == 0) null else TrafficModel.CREATOR.createFromParcel(parcel)
                // The non-null strings were written non-null, so !! throws only if the parcel does
                // not match writeToParcel. StationLineColor may be null and is passed through.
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
