/*
 * Gson-mapped entry for one train in a platform's list: station, status, train number, and arrival
 * time as both text and integer.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Train(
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
