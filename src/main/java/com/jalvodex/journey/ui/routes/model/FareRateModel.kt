package com.jalvodex.journey.ui.routes.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One fare of a route: the ticket type and its price, on the line given by lineId.
 */
@Parcelize
class FareRateModel(
    @SerializedName("LineId") val lineId: String? = null,
    @SerializedName("Title") val title: String? = null,
    @SerializedName("Fare") val fare: String? = null
) : Parcelable
