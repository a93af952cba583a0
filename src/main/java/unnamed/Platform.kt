/*
 * Gson-mapped description of one platform in an arrival reply, grouping its destination station,
 * line colour and id, and the trains listed for it.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class Platform(
    @SerializedName("DestinationStation")
    val destinationStation: String,
    @SerializedName("DestinationStation_key")
    val destinationStationKey: String,
    @SerializedName("LineColor")
    val lineColor: String,
    @SerializedName("LineId")
    val lineId: Int,
    @SerializedName("platform")
    val platform: String,
    @SerializedName("train_list")
    val trainList: ArrayList<Train>
)
