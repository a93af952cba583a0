package com.jalvodex.journey.ui.trafficinfo.model

import com.jalvodex.journey.ui.routes.model.LineModel
import com.jalvodex.journey.ui.routes.model.TrafficModel

/**
 * Reply of TrafficInfo: the current traffic news, one TrafficModel per alert, and every line with
 * its status. Every field is nullable, so absent keys come back null.
 */
data class MainTrafficInfoModel(
    val TrafficNews: ArrayList<TrafficModel>?,
    val MainLineStatus: ArrayList<LineModel>?,
    val ErrCode: Int?,
    val IsSuccess: Boolean?,
    val ErrMessage: String?
)
