/*
 * Gson-mapped envelope of an arrival reply: the payload under the data key, plus an error code,
 * message and success flag.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class TrainTimeArrivalResponse(
    @SerializedName("data")
    val trainTimeArrivalModel: TrainTimeArrivalModel,
    @SerializedName("ErrCode")
    val errCode: Int,
    @SerializedName("ErrMessage")
    val errMessage: String,
    @SerializedName("IsSuccess")
    val isSuccess: Boolean
)
