/*
 * Reply envelope: IsSuccess, ErrCode and ErrMessage report the outcome, while the data key is read
 * into TrainTimeArrivalRouteMapModel.
 */
package com.jalvodex.journey.ui.station.model

import com.google.gson.annotations.SerializedName

data class TrainTimeArrivalRouteMapResponse(
    @SerializedName("data")
    val trainTimeArrivalRouteMapModel: TrainTimeArrivalRouteMapModel,
    @SerializedName("ErrCode")
    val errCode: Int,
    @SerializedName("ErrMessage")
    val errMessage: String,
    @SerializedName("IsSuccess")
    val isSuccess: Boolean
)
