/*
 * Shows one status row per StationModel, and StationStatusViewHolder binds each row with the
 * activity. setData replaces the list and redraws every row; before that the count is 0.
 */
package com.jalvodex.journey.ui.station.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.model.StationModel
import com.jalvodex.journey.ui.station.adapter.viewholder.StationStatusViewHolder

class StationStatusAdapter(private var activity: Activity) :
    RecyclerView.Adapter<StationStatusViewHolder>() {
    /**
     * Null until setData; getItemCount then reports 0 rows.
     */
    private var stationList: List<StationModel>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationStatusViewHolder =
        StationStatusViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_station_status_item_adapter, parent, false)
        )

    override fun getItemCount(): Int {
        return stationList?.size ?: 0
    }

    override fun onBindViewHolder(holder: StationStatusViewHolder, position: Int) {
        holder.bind(activity, stationList!![position])
    }

    fun setData(stationList: List<StationModel>) {
        this.stationList = stationList
        // Redraws every row; no item-level diff is done.
        this.notifyDataSetChanged()
    }
}
