package com.jalvodex.journey.ui.routes.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * ErrCode defaults to -1 and IsSuccess to false, so an instance built without them reads as
 * failed. FareRate is var and can be replaced after construction.
 */
@Parcelize
class MainRoutesModel(
    val TrafficUpDate: String? = null,
    val TravelIcon: ArrayList<String>? = null,
    val MainLineStatus: ArrayList<LineModel>? = null,
    var FareRate: ArrayList<FareRateModel>? = null,
    val TimeTable: TravelModel? = null,
    val TrafficAlert: TrafficModel? = null,
    val OriginName: String? = null,
    val TotalKm: String? = null,
    val TotalTime: String? = null,
    val Routes: ArrayList<RouteTrafficsModel>? = null,
    val DestinationName: String? = null,
    val DestinationDetail: String? = null,
    val DestinationLat: String? = null,
    val DestinationLong: String? = null,
    val LocationNumber: String? = null,
    val ErrCode: Int = -1,
    val IsSuccess: Boolean = false,
    val ErrMessage: String? = null
) : Parcelable
