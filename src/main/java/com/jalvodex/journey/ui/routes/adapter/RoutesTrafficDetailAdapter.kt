package com.jalvodex.journey.ui.routes.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.adapter.viewholder.OnItemClickListener
import com.jalvodex.journey.ui.routes.adapter.viewholder.RoutesTrafficStationCenViewHolder
import com.jalvodex.journey.ui.routes.adapter.viewholder.RoutesTrafficStationNameViewHolder
import com.jalvodex.journey.ui.routes.adapter.viewholder.RoutesTrafficStationViewHolder
import com.jalvodex.journey.ui.routes.adapter.viewholder.RoutesTrafficTransportViewHolder
import com.jalvodex.journey.ui.routes.model.RouteTrafficsModel

/**
 * Shows one route leg per row. The view type picks the layout and the flags passed to bind.
 */
class RoutesTrafficDetailAdapter(
  private var activity: Activity,
  private var onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private var routeTrafficsModelList: MutableList<RouteTrafficsModel>? = null

  /**
   * setRouteTrafficsList must be called before the RecyclerView first asks for a count.
   */
  override fun getItemCount(): Int = routeTrafficsModelList!!.size

  /**
   * Keeps the caller's list object rather than a copy, and redraws every row.
   */
  fun setRouteTrafficsList(routeTrafficsModelList: MutableList<RouteTrafficsModel>) {
    this.routeTrafficsModelList = routeTrafficsModelList
    notifyDataSetChanged()
  }

  /**
   * Type id 1 gives view type 1. Type id 2 splits by travel kind: Origin gives 2, Destination 3
   * and Bypass 4. An interchange at station code CEN gives 5. Every other row, including an
   * interchange at another station, gives 0.
   */
  override fun getItemViewType(position: Int): Int {
    val typeId = this.routeTrafficsModelList?.get(position)?.TypeId
    if (typeId == 1) {
      return 1
    }
    if (typeId == 2) {
      val btsTravel = this.routeTrafficsModelList?.get(position)?.BTSTravel
      if (btsTravel == "Origin") {
        return 2
      } else if (btsTravel == "Destination") {
        return 3
      } else if (btsTravel == "InterChange") {
        val stationCode = this.routeTrafficsModelList?.get(position)?.stationCode
        if (stationCode?.equals("CEN")!!) {
          return 5
        }
      } else if (btsTravel == "Bypass") {
        return 4
      }
    }
    return 0
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val layoutInflater = LayoutInflater.from(parent.context)
    return when (viewType) {
      // Origin and Destination share one layout, and bind tells them apart by view type.
      2, 3 -> {
        RoutesTrafficStationViewHolder(
          layoutInflater.inflate(
            R.layout.routes_detail_station_item,
            parent,
            false
          )
        )
      }
      4 -> {
        RoutesTrafficStationNameViewHolder(
          layoutInflater.inflate(
            R.layout.routes_detail_station_name_item,
            parent,
            false
          )
        )
      }
      5 -> {
        RoutesTrafficStationCenViewHolder(
          layoutInflater.inflate(
            R.layout.routes_detail_station_cen_item,
            parent,
            false
          )
        )
      }
      else -> {
        // View types 0 and 1 and any unmatched row use the transport layout.
        RoutesTrafficTransportViewHolder(
          layoutInflater.inflate(
            R.layout.routes_detail_bus_item,
            parent,
            false
          )
        )
      }
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val model = this.routeTrafficsModelList!![position]
    when (holder.itemViewType) {
      0, 1 -> {
        // Type 0 rows are bound with isFirst true and type 1 rows with false.
        val isFirst = if (holder.itemViewType == 0) true else false
        (holder as RoutesTrafficTransportViewHolder).bind(activity, model, isFirst)
      }
      2, 3 -> {
        val trafficList = this.routeTrafficsModelList!!
        // Number of rows whose station has line id 3. It is used only in the Origin check below.
        val count = trafficList.count { it.station?.stationLineId == 3 }
        var isLast = false
        if (holder.itemViewType == 2) {
          // An Origin row is last when it ends the list or when the next row's type id is not 2.
          isLast = if (trafficList.lastIndex == position) {
            true
          } else {
            trafficList[position + 1].TypeId != 2
          }
        }
        // When exactly one row has station line id 3 and it is this Origin row, that row is also
        // treated as last.
        if (holder.itemViewType == 2 && trafficList[position].BTSTravel == "Origin" && count == 1) {
          if (trafficList[position].station?.stationLineId == 3) {
            isLast = true
          }
        }
        var isStation = false
        if (holder.itemViewType == 2) {
          isStation = true
        }
        // A Destination row is drawn as a station only when it comes straight after an Origin row.
        // This reads position - 1, so a Destination is expected never to be first.
        if (holder.itemViewType == 3) {
          if (trafficList[position - 1].BTSTravel == "Origin") {
            isStation = true
          }
        }
        (holder as RoutesTrafficStationViewHolder).bind(
          activity,
          holder.itemViewType,
          model,
          isStation,
          isLast,
          onItemClickListener
        )
      }
      4 -> (holder as RoutesTrafficStationNameViewHolder).bind(model)
      5 -> {
        // The line colours come from the rows on either side. A CEN row at either end of the list
        // throws, and the catch leaves the holder with whatever it showed before.
        try {
          // The interchange counts as the origin only when it is the second row.
          val isOrigin = (position == 1)
          // verify that is going to destination
          val isDestination =
            if (this.routeTrafficsModelList?.get(position + 1)?.BTSTravel == "Destination") true else false
          (holder as RoutesTrafficStationCenViewHolder).bind(
            model,
            this.routeTrafficsModelList?.get(position - 1)?.BTSLineColor!!,
            this.routeTrafficsModelList?.get(position + 1)?.BTSLineColor!!,
            isOrigin,
            isDestination,
            onItemClickListener
          )
        } catch (e: java.lang.Exception) {
          e.printStackTrace()
        }
      }
    }
  }
}
