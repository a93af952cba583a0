/*
 * One platform's entry in TrainTimeArrivalRouteMapModel.platformList: the destination and line it
 * serves, with its trains held as TrainRoute items in trainList.
 */
package com.jalvodex.journey.ui.station.model

import com.google.gson.annotations.SerializedName

data class PlatformRoute(
    @SerializedName("DestinationStation")
    val destinationStation: String,
    @SerializedName("DestinationStation_key")
    val destinationStationKey: String,
    @SerializedName("LineColor")
    val lineColor: String,
    @SerializedName("LineId")
    val lineId: Int,
    @SerializedName("platform")
    val platform: String,
    @SerializedName("train_list")
    val trainList: ArrayList<TrainRoute>
)
