/*
 * Callback that receives the ResultRoutesModel of a tapped list item.
 */
package com.jalvodex.journey.ui.station.adapter.viewholder

import com.jalvodex.journey.ui.routes.model.ResultRoutesModel

interface OnSearchItemClickListener {
    fun onItemClick(resultRoutesModel: ResultRoutesModel)
}
