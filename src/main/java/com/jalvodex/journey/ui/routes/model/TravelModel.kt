/*
 * Carries one station's travel data (an optional id, names, a colour, interval text and two
 * optional lists of PlatformBean) and moves it through a Parcel. writeToParcel and
 * createFromParcel share one layout: a flag and value for the id, four nullable strings, then for
 * each list a presence flag, a count and the elements. PlatformBean items are written through
 * their own writeToParcel and read back with the creator that kotlinx.parcelize's
 * parcelableCreator looks up, so both sides depend on that type's layout.
 */
package com.jalvodex.journey.ui.routes.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

import java.util.ArrayList

class TravelModel(val StationId: Int? = null, val StationName: String? = null, @SerializedName("StationKey") val stationKey: String? = null,
                  @SerializedName("LineColor") val lineColor: String? = null, val BTSInterval: String? = null,
                  @SerializedName("PlatformFirst") val platformFirst: ArrayList<PlatformBean>? = null,
                  @SerializedName("PlatformLast") val platformLast: ArrayList<PlatformBean>? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (StationId == null) 0 else {
            dest.writeInt(1)
            StationId
        })
        dest.writeString(StationName)
        dest.writeString(stationKey)
        dest.writeString(lineColor)
        dest.writeString(BTSInterval)
        // Null and empty lists differ on the wire: null writes 0, an empty list writes 1 and then
        // a count of 0, and the reader restores each case.
        if (platformFirst == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(platformFirst.size)
            platformFirst.forEach { it.writeToParcel(dest, flags) }
        }
        if (platformLast == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(platformLast.size)
            platformLast.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TravelModel> = object : Parcelable.Creator<TravelModel> {

            override fun createFromParcel(source: Parcel): TravelModel {
                val StationId = if (source.readInt() == 0) null else source.readInt()
                val StationName = source.readString()
                val StationKey = source.readString()
                val LineColor = source.readString()
                val BTSInterval = source.readString()
                // For a flag of 1 and a count of 2 followed by two platforms, the loop runs twice
                // and consumes both elements before PlatformLast's flag is read.
                val PlatformFirst = if (source.readInt() == 0) null else {
                    var platforms: ArrayList<PlatformBean> = ArrayList<PlatformBean>()
                    val loop = source.readInt()
                    for (i in 0 until loop)
                        platforms.add(parcelableCreator<PlatformBean>().createFromParcel(source))
                    platforms
                }
                val PlatformLast = if (source.readInt() == 0) null else {
                    var platforms: ArrayList<PlatformBean> = ArrayList<PlatformBean>()
                    val loop = source.readInt()
                    for (i in 0 until loop)
                        platforms.add(parcelableCreator<PlatformBean>().createFromParcel(source))
                    platforms
                }
                return TravelModel(StationId, StationName, StationKey, LineColor, BTSInterval, PlatformFirst, PlatformLast)
            }

            override fun newArray(size: Int): Array<TravelModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
