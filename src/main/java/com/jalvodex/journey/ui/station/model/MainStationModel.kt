/*
 * Station-list reply; Gson reads these unannotated, capitalised property names directly as JSON
 * keys.
 */
package com.jalvodex.journey.ui.station.model

import com.jalvodex.journey.ui.routes.model.StationModel

data class MainStationModel(
    val ErrCode: Int?,
    val IsSuccess: Boolean?,
    val ErrMessage: String?,
    val StationList: ArrayList<StationModel>?,
)
