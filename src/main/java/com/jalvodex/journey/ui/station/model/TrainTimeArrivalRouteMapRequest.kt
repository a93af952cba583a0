/*
 * Request body giving origin and destination station keys under the annotated JSON names.
 */
package com.jalvodex.journey.ui.station.model

import com.google.gson.annotations.SerializedName

data class TrainTimeArrivalRouteMapRequest(
    @SerializedName("StationKey_Destination")
    val stationKeyDestination: String,
    @SerializedName("StationKey_Origin")
    val stationKeyOrigin: String
)
