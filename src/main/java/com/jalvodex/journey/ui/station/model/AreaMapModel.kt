/*
 * Holds one area-map entry for a station and converts it to and from an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must use the same order: first three nullable Ints,
 * each behind a presence flag, then eight nullable strings. MainAreaMapModel depends on this
 * order, because it writes and reads these entries inline inside its own parcel.
 */
package com.jalvodex.journey.ui.station.model

import android.os.Parcel
import android.os.Parcelable

class AreaMapModel(var AreaMapId: Int?,
                   var StationId: Int?,
                   var SymbolId: Int?,
                   var SymbolName: String?,
                   var SymbolImage: String?,
                   var PlaceName: String?,
                   var ExitName: String?,
                   var PinmapX: String?,
                   var PinmapY: String?,
                   var Latitude: String?,
                   var Longitude: String?): Parcelable {

    override fun describeContents(): Int {
        // Returns 0 because no field holds a file descriptor.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A flag of 1 comes before the value, and a lone 0 marks null. A null id therefore takes
        // one int, and an id of 0 stays distinct from null.
        if (AreaMapId != null) {
            parcel.writeInt(1)
            parcel.writeInt(AreaMapId!!)
        } else {
            parcel.writeInt(0)
        }
        if (StationId != null) {
            parcel.writeInt(1)
            parcel.writeInt(StationId!!)
        } else {
            parcel.writeInt(0)
        }
        if (SymbolId != null) {
            parcel.writeInt(1)
            parcel.writeInt(SymbolId!!)
        } else {
            parcel.writeInt(0)
        }
        // Strings need no flag because writeString records null on its own.
        parcel.writeString(SymbolName)
        parcel.writeString(SymbolImage)
        parcel.writeString(PlaceName)
        parcel.writeString(ExitName)
        parcel.writeString(PinmapX)
        parcel.writeString(PinmapY)
        parcel.writeString(Latitude)
        parcel.writeString(Longitude)
    }

    companion object CREATOR : Parcelable.Creator<AreaMapModel> {
        override fun createFromParcel(parcel: Parcel): AreaMapModel {
            // Each nullable Int is preceded by a presence flag (0 = null)
            return AreaMapModel(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns a null-filled array of the requested size for the caller to fill.
         */
        override fun newArray(size: Int): Array<AreaMapModel?> {
            return arrayOfNulls(size)
        }
    }
}
