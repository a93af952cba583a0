package com.jalvodex.journey.ui.routes.adapter.viewholder

import com.jalvodex.journey.ui.routes.model.StationModel

/**
 * Called from the route detail rows with the station of the tapped row.
 */
interface OnItemClickListener {
    fun onItemClick(stationModel: StationModel)
}
