/*
 * Wraps a station area-map response and converts it to and from a Parcel. The response holds the
 * map image, its width and height, an error status and a list of AreaMapModel entries.
 * writeToParcel writes the fields in a fixed order and createFromParcel reads them back in that
 * same order, so any field change must touch both. The nested entries go inline through
 * AreaMapModel's own writeToParcel rather than as a typed list.
 */
package com.jalvodex.journey.ui.station.model

import android.os.Parcel
import android.os.Parcelable

class MainAreaMapModel (val AreaMapImage: String?, val MapWidth: Int = 0, val MapHeight: Int = 0,
                        val ErrCode: Int?, val IsSuccess: Boolean?, val ErrMessage: String?,
                        val AreaMap: ArrayList<AreaMapModel>?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(AreaMapImage)
        parcel.writeInt(MapWidth)
        parcel.writeInt(MapHeight)
        if (ErrCode != null) {
            parcel.writeInt(1)
            parcel.writeInt(ErrCode)
        } else {
            parcel.writeInt(0)
        }
        if (IsSuccess != null) {
            parcel.writeInt(1)
            // The Boolean goes in as an int after its presence flag, 1 for true and 0 for false.
            parcel.writeInt(if (IsSuccess) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(ErrMessage)
        if (AreaMap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count comes first so the reader knows how many entries follow. An empty list
            // writes flag 1 and then 0.
            parcel.writeInt(AreaMap.size)
            for (area: AreaMapModel in AreaMap) area.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<MainAreaMapModel> {
        override fun createFromParcel(parcel: Parcel): MainAreaMapModel {
            // Nullable values are preceded by a presence flag (0 = null)
            return MainAreaMapModel(
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else {
                    // Reads the count, then decodes that many entries in order.
                    val n = parcel.readInt()
                    ArrayList<AreaMapModel>(n).apply {
                        for (i in 0 until n)
                            add(AreaMapModel.createFromParcel(parcel))
                    }
                })
        }

        override fun newArray(size: Int): Array<MainAreaMapModel?> {
            return arrayOfNulls(size)
        }
    }
}
