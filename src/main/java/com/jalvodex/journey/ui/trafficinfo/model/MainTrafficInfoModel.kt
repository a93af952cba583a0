package com.jalvodex.journey.ui.trafficinfo.model

import com.jalvodex.journey.ui.routes.model.TrafficModel

/**
 * Reply of TrafficInfo: the current traffic news, one TrafficModel per alert. Every field is
 * nullable, so absent keys come back null.
 */
data class MainTrafficInfoModel(
    val TrafficInfo: ArrayList<TrafficModel>?,
    val ErrCode: Int?,
    val IsSuccess: Boolean?,
    val ErrMessage: String?
)
