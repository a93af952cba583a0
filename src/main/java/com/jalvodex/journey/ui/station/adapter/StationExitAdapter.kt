/*
 * Shows station exits, one row per AreaMapModel. Each row's bind gets the activity and the click
 * listener, so a tap on a row is reported back through OnAreaItemClickListener. The list is empty
 * until setData stores it and redraws.
 */
package com.jalvodex.journey.ui.station.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvodex.journey.R
import com.jalvodex.journey.ui.station.adapter.viewholder.OnAreaItemClickListener
import com.jalvodex.journey.ui.station.adapter.viewholder.StationExitViewHolder
import com.jalvodex.journey.ui.station.model.AreaMapModel

class StationExitAdapter(
    private var activity: Activity,
    private val onItemClickListener: OnAreaItemClickListener
) : RecyclerView.Adapter<StationExitViewHolder>() {

    /**
     * Null before setData; getItemCount returns 0 then, so binding never reads a null list.
     */
    private var areaMapModelList: List<AreaMapModel>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationExitViewHolder =
        StationExitViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.station_exit_item,
                parent,
                false
            )
        )

    override fun getItemCount(): Int {
        return areaMapModelList?.size ?: 0
    }

    override fun onBindViewHolder(holder: StationExitViewHolder, position: Int) {
        // The same activity and listener are handed to every row; only the model differs.
        holder.bind(activity, areaMapModelList!![position], onItemClickListener)
    }

    fun setData(areaMapModelList: List<AreaMapModel>) {
        // Kept by reference, so a caller that changes this list later must call setData again for
        // a redraw.
        this.areaMapModelList = areaMapModelList
        this.notifyDataSetChanged()
    }

}
