/*
 * Request body that carries only the station key, written by Gson under StationKey.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TrainTimeArrivalRequest(
    @SerializedName("StationKey")
    val stationKey: String
)
