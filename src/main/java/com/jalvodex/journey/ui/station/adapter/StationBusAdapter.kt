/*
 * Shows one row per BusModel, which StationBusViewHolder binds. The list stays null and the count
 * stays 0 until setData stores a list and redraws.
 */
package com.jalvodex.journey.ui.station.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvodex.journey.R
import com.jalvodex.journey.ui.station.adapter.viewholder.StationBusViewHolder
import com.jalvodex.journey.ui.station.model.BusModel

class StationBusAdapter:RecyclerView.Adapter<StationBusViewHolder>() {

    private var busModelList:ArrayList<BusModel>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationBusViewHolder =
        StationBusViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.station_bus_fragment,
                parent,
                false
            )
        )

    override fun getItemCount()=busModelList?.size ?: 0

    override fun onBindViewHolder(holder: StationBusViewHolder, position: Int) {
        holder.bind(busModelList!![position])
    }

    fun setData(busModelList:ArrayList<BusModel>){
        this.busModelList = busModelList
        // Redraws every row; no per-item changes are worked out.
        this.notifyDataSetChanged()
    }

}
