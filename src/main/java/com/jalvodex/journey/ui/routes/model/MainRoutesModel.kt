package com.jalvodex.journey.ui.routes.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * ErrCode defaults to -1 and IsSuccess to false, so an instance built without them reads as
 * failed. fareRate is var and can be replaced after construction.
 */
@Parcelize
class MainRoutesModel(
    val TrafficUpDate: String? = null,
    @SerializedName("TravelIcon") val travelIcon: ArrayList<String>? = null,
    @SerializedName("MainLineStatus") val mainLineStatus: ArrayList<LineModel>? = null,
    @SerializedName("FareRate") var fareRate: ArrayList<FareRateModel>? = null,
    @SerializedName("TimeTable") val timeTable: TravelModel? = null,
    val TrafficAlert: TrafficModel? = null,
    @SerializedName("OriginName") val originName: String? = null,
    @SerializedName("TotalKm") val totalKm: String? = null,
    @SerializedName("TotalTime") val totalTime: String? = null,
    @SerializedName("Routes") val routes: ArrayList<RouteTrafficsModel>? = null,
    @SerializedName("DestinationName") val destinationName: String? = null,
    @SerializedName("DestinationDetail") val destinationDetail: String? = null,
    val DestinationLat: String? = null,
    val DestinationLong: String? = null,
    @SerializedName("LocationNumber") val locationNumber: String? = null,
    val ErrCode: Int = -1,
    val IsSuccess: Boolean = false,
    val ErrMessage: String? = null
) : Parcelable
