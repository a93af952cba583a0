/*
 * Gson-mapped payload of an arrival reply for one station, with English and Thai names, line
 * colour, a time string and its platforms.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * platformList is this type's only nullable field, so callers must handle a reply without
 * platforms.
 */
data class TrainTimeArrivalModel(
    @SerializedName("LineColor")
    val lineColor: String,
    @SerializedName("platform_list")
    val platformList: ArrayList<Platform>?,
    @SerializedName("StationKey")
    val stationKey: String,
    @SerializedName("StationName_EN")
    val stationNameEN: String,
    @SerializedName("StationName_TH")
    val stationNameTH: String,
    @SerializedName("time")
    val time: String
)
