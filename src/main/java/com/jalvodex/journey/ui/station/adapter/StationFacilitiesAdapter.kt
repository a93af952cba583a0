/*
 * Shows station facilities, one row per FacilityModel, and StationFacilitiesViewHolder binds each
 * row with the activity. setData stores the list by reference and redraws every row; until then
 * the count is 0.
 */
package com.jalvodex.journey.ui.station.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvodex.journey.R
import com.jalvodex.journey.ui.station.adapter.viewholder.StationFacilitiesViewHolder
import com.jalvodex.journey.ui.station.model.FacilityModel

class StationFacilitiesAdapter(private val activity: Activity) :
    RecyclerView.Adapter<StationFacilitiesViewHolder>() {
    /**
     * Null before setData, which getItemCount turns into 0 rows.
     */
    private var facilityModelList: List<FacilityModel>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationFacilitiesViewHolder =
        StationFacilitiesViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.station_facilities_item,
                parent,
                false
            )
        )

    override fun getItemCount(): Int {
        return facilityModelList?.size ?: 0
    }

    override fun onBindViewHolder(holder: StationFacilitiesViewHolder, position: Int) {
        // The activity goes to each holder with its facility.
        holder.bind(activity, facilityModelList!![position])
    }

    fun setData(facilityModelList: List<FacilityModel>) {
        this.facilityModelList = facilityModelList
        this.notifyDataSetChanged()
    }
}
