/*
 * Callback that receives the AreaMapModel of a tapped item.
 */
package com.jalvodex.journey.ui.station.adapter.viewholder

import com.jalvodex.journey.ui.station.model.AreaMapModel

interface OnAreaItemClickListener {
    fun onItemClick(areaMap: AreaMapModel)
}
