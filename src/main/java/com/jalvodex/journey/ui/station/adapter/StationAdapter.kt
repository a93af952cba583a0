/*
 * Lists stations in a search dialog and narrows them by name. setData stores the list as both the
 * shown rows and the filter source, then redraws. getFilter builds one StationCustomFilter on that
 * source, and the filter's results come back through setData, which replaces only the shown rows.
 * setData has to run before getFilter.
 */
package com.jalvodex.journey.ui.station.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter

import androidx.recyclerview.widget.RecyclerView

import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.adapter.viewholder.OnStationItemClickListener
import com.jalvodex.journey.ui.routes.model.StationModel
import com.jalvodex.journey.ui.station.adapter.viewholder.StationViewHolder

class StationAdapter(
    private var activity: Activity,
    private var onItemClickListener: OnStationItemClickListener
) : RecyclerView.Adapter<StationViewHolder>(){
    /**
     * Rows currently shown; each filter result replaces this.
     */
    private var stationModelList:ArrayList<StationModel>? = null

    /**
     * Source for the filter, read only when the filter is first created.
     */
    private var filterList:ArrayList<StationModel>? = null
    private var filter: StationCustomFilter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder =
        StationViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.routes_search_station_item_dialog,
                parent,
                false
            )
        )

    override fun getItemCount()=stationModelList?.size ?: 0

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        // Each row gets the shared activity and click listener along with its station.
        holder.bind(activity, stationModelList!![position], onItemClickListener)
    }

    fun setData(stationModelList: ArrayList<StationModel>){
        this.stationModelList = stationModelList
        this.filterList = stationModelList
        this.notifyDataSetChanged()
    }

    /**
     * Built on the first call and then reused, so the filter keeps the list it got first even
     * after later setData calls replace filterList.
     */
    fun getFilter(): Filter {
        if (filter == null) {
            filter = StationCustomFilter(this, filterList!!)
        }

        return filter as StationCustomFilter
    }

}
