package com.jalvodex.journey.ui.routes.adapter.viewholder

import com.jalvodex.journey.ui.routes.model.StationModel

/**
 * Called with the station that was tapped (a map pin or a station search row).
 */
interface OnStationItemClickListener {
    fun onItemClick(stationModel: StationModel)
}
