/*
 * Card list reply; Gson fills rabbitCardList from "data", and ResponseAuthenModel supplies status
 * and error fields.
 */
package com.jalvodex.journey.ui.rabbitcard.model

import com.jalvodex.journey.model.ResponseAuthenModel
import com.google.gson.annotations.SerializedName

data class RabbitModel(
    @SerializedName("data")
    val rabbitCardList: List<RabbitDetailModel>
) : ResponseAuthenModel()
