/*
 * Holds a routes API response, made of an optional map journey, an error code, a success flag, an
 * error message and two lists of line models, with Gson names for its JSON keys, and parcels it
 * for passing between Android components. writeToParcel emits each field in declaration order, and
 * the Parcel constructor reads them back in that same order. The constructor uses
 * kotlinx.parcelize's parcelableCreator to rebuild the nested MapModel and LineModel values.
 */
package com.jalvodex.journey.ui.routes.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

class RoutesModel(
    @SerializedName("MapJourneyModel") val mapJourneyModel: MapModel ?= null,
    @SerializedName("ErrCode") val errCode: Int ?= null,
    val IsSuccess: Boolean ?= null,
    @SerializedName("ErrMessage") val errMessage: String ?= null,
    @SerializedName("MainLineStatus") val mainLineStatus:  List<LineModel> ?= null,
    val Line:  List<LineModel> ?= null
) : Parcelable {
    // Nullable values are stored as a presence flag; lists as flag, size, then items
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcelableCreator<MapModel>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcelableCreator<LineModel>().createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcelableCreator<LineModel>().createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (mapJourneyModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mapJourneyModel.writeToParcel(parcel, flags)
        }
        if (errCode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(errCode)
        }
        // A nullable Boolean needs two ints here. IsSuccess = false writes 1 then 0, and null
        // writes just 0, so null and false stay distinct after reading.
        if (IsSuccess == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (IsSuccess) 1 else 0)
        }
        // No flag is needed here, because writeString records a null itself and readString returns
        // it.
        parcel.writeString(errMessage)
        // The flag keeps null apart from empty. A two-item list writes 1, then 2, then both items'
        // data. An empty list writes 1 then 0. Null writes only 0. The constructor's List(size)
        // builder reads exactly size items.
        if (mainLineStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mainLineStatus.size)
            for (line in mainLineStatus) {
                line.writeToParcel(parcel, flags)
            }
        }
        if (Line == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(Line.size)
            for (line in Line) {
                line.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RoutesModel> {
        override fun createFromParcel(parcel: Parcel): RoutesModel {
            return RoutesModel(parcel)
        }

        override fun newArray(size: Int): Array<RoutesModel?> {
            return arrayOfNulls(size)
        }
    }
}
