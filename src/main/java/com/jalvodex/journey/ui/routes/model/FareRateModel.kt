package com.jalvodex.journey.ui.routes.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The fare of one leg of a route: the line ridden, the number of stations and the price.
 */
@Parcelize
class FareRateModel(
    @SerializedName("LineId") val lineId: String? = null,
    @SerializedName("LineName") val lineName: String? = null,
    @SerializedName("LineColor") val lineColor: String? = null,
    @SerializedName("Stations") val stations: Int = 0,
    @SerializedName("Fare") val fare: String? = null
) : Parcelable
