package com.jalvodex.journey.ui.routes.model

import com.google.gson.annotations.SerializedName

/**
 * A place found by the location search.
 */
class LocationModel(
    @SerializedName("PlaceId") val placeId: String = "",
    @SerializedName("LocationName") val locationName: String = "",
    @SerializedName("LocationDetail") val locationDetail: String = "",
    @SerializedName("Latitude") val latitude: String = "",
    @SerializedName("Longitude") val longitude: String = ""
)
