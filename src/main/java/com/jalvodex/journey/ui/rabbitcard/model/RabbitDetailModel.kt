/*
 * One card as read by Gson: PriMemCardId becomes rabbitId and CardNumber becomes rabbitNumber.
 */
package com.jalvodex.journey.ui.rabbitcard.model

import com.google.gson.annotations.SerializedName

data class RabbitDetailModel(
    @SerializedName("PriMemCardId")
    val rabbitId: Int,

    @SerializedName("CardNumber")
    val rabbitNumber: String
)
