package com.jalvodex.journey.ui.routes.model

import com.google.gson.annotations.SerializedName

/**
 * Response of CheckRabbitCardPrivilege: whether the member has a rabbit card.
 */
class CheckRabbitModel(
    @SerializedName("IsSuccess") val isSuccess: Boolean = false,
    @SerializedName("ErrCode") val errCode: Int = 0,
    @SerializedName("ErrMessage") val errMessage: String? = null,
    @SerializedName("IsRabbitCard") val isRabbitCard: Boolean = false
)
