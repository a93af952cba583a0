/*
 * One train in PlatformRoute.trainList, with its arrival given twice: timeCome as a string and
 * timeComeNum as an Int.
 */
package com.jalvodex.journey.ui.station.model

import com.google.gson.annotations.SerializedName

data class TrainRoute(
    @SerializedName("station")
    val station: String,
    @SerializedName("station_key")
    val stationKey: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("time_come")
    val timeCome: String,
    @SerializedName("time_come_num")
    val timeComeNum: Int,
    @SerializedName("trainNo")
    val trainNo: String
)
