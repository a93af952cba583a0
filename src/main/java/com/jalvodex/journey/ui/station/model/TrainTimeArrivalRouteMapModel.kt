/*
 * Payload of the response's data key: one station, named in English and Thai, with its platforms
 * as PlatformRoute entries, each holding its TrainRoute list.
 */
package com.jalvodex.journey.ui.station.model

import com.google.gson.annotations.SerializedName

data class TrainTimeArrivalRouteMapModel(
    @SerializedName("LineColor")
    val lineColor: String,
    @SerializedName("platform_list")
    val platformList: ArrayList<PlatformRoute>,
    @SerializedName("StationKey")
    val stationKey: String,
    @SerializedName("StationName_EN")
    val stationNameEN: String,
    @SerializedName("StationName_TH")
    val stationNameTH: String,
    @SerializedName("time")
    val time: String
)
