package com.jalvodex.journey.ui.routes.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One line of the network: its status (TrafficStatus codes, 1 is normal) and, in the main data,
 * its stations with their pins on the line map.
 */
@Parcelize
class LineModel(
    @SerializedName("LineId") val lineId: String? = null,
    @SerializedName("LineNameTH") val lineNameTH: String? = null,
    @SerializedName("LineNameEN") val lineNameEN: String? = null,
    @SerializedName("LineColor") val lineColor: String? = null,
    @SerializedName("TrafficStatus") val trafficStatus: Int? = null,
    @SerializedName("StationList") val stationList: ArrayList<StationModel>? = null
) : Parcelable
