/*
 * Renders one route's steps as a mixed list of rows, picking a row type from each model's TypeId
 * and BTSTravel values. setRouteTrafficsList must run before the RecyclerView asks for a count,
 * since getItemCount dereferences the list with no fallback. getItemViewType maps each model to a
 * RouteTypes item constant, and onCreateViewHolder inflates one layout per constant.
 * onBindViewHolder then works out flags from neighbouring rows before calling the holder's bind.
 * The activity and click listener given to the constructor are passed on to the holders that take
 * them.
 */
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
import com.jalvodex.journey.ui.routes.status.RouteTypes

class RoutesTrafficDetailAdapter(
  private var activity: Activity,
  private var onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Holds the caller's list object itself and stays null until setRouteTrafficsList runs.
   */
  private var routeTrafficsModelList: MutableList<RouteTrafficsModel>? = null

  override fun getItemCount(): Int = routeTrafficsModelList!!.size

  fun setRouteTrafficsList(routeTrafficsModelList: MutableList<RouteTrafficsModel>) {
    this.routeTrafficsModelList = routeTrafficsModelList
    notifyDataSetChanged()
  }

  /**
   * Anything matching no branch falls through to the walking type: a type that is neither bus nor
   * BTS, an InterChange row whose stationCode is not CEN, or an unknown BTSTravel value.
   */
  override fun getItemViewType(position: Int): Int {
    val typeId = this.routeTrafficsModelList?.get(position)?.TypeId
    if (typeId == RouteTypes.typeBus) {
      return RouteTypes.itemTypeBus
    }
    if (typeId == RouteTypes.typeBts) {
      val btsTravel = this.routeTrafficsModelList?.get(position)?.BTSTravel
      if (btsTravel == "Origin") {
        return RouteTypes.itemTypeBtsOrigin
      } else if (btsTravel == "Destination") {
        return RouteTypes.itemTypeBtsDestination
      } else if (btsTravel == "InterChange") {
        val stationCode = this.routeTrafficsModelList?.get(position)?.stationCode
        // A null stationCode throws here instead of falling through to walking.
        if (stationCode?.equals("CEN")!!) {
          return RouteTypes.itemTypeBtsCenter
        }
      } else if (btsTravel == "Bypass") {
        return RouteTypes.itemTypeBtsPass
      }
    }
    return RouteTypes.itemTypeWalking
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val layoutInflater = LayoutInflater.from(parent.context)
    return when (viewType) {
      RouteTypes.itemTypeBtsOrigin, RouteTypes.itemTypeBtsDestination -> {
        RoutesTrafficStationViewHolder(
          layoutInflater.inflate(
            R.layout.routes_detail_station_item,
            parent,
            false
          )
        )
      }
      RouteTypes.itemTypeBtsPass -> {
        RoutesTrafficStationNameViewHolder(
          layoutInflater.inflate(
            R.layout.routes_detail_station_name_item,
            parent,
            false
          )
        )
      }
      RouteTypes.itemTypeBtsCenter -> {
        RoutesTrafficStationCenViewHolder(
          layoutInflater.inflate(
            R.layout.routes_detail_station_cen_item,
            parent,
            false
          )
        )
      }
      else -> {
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
      RouteTypes.itemTypeWalking, RouteTypes.itemTypeBus -> {
        // Walking rows are bound with isFirst true and bus rows with false.
        val isFirst = holder.itemViewType == RouteTypes.itemTypeWalking
        (holder as RoutesTrafficTransportViewHolder).bind(activity, model, isFirst)
      }
      RouteTypes.itemTypeBtsOrigin, RouteTypes.itemTypeBtsDestination -> {
        val trafficList = this.routeTrafficsModelList!!
        // Counts rows across the whole list whose station has line id 3; the result is used below
        // only for origin rows.
        val count = trafficList.count { it.station?.stationLineId == 3 }
        var isLast = false
        if (holder.itemViewType == RouteTypes.itemTypeBtsOrigin) {
          // An origin row is last when it ends the list or the next row is not BTS; for example,
          // an origin at index 1 followed by a walking row gives true.
          isLast = if (trafficList.lastIndex == position) {
            true
          } else {
            trafficList[position + 1].TypeId != RouteTypes.typeBts
          }
        }
        if (holder.itemViewType == RouteTypes.itemTypeBtsOrigin && trafficList[position].BTSTravel == "Origin" && count == 1) {
          if (trafficList[position].station?.stationLineId == 3) {
            isLast = true
          }
        }
        var isStation = false
        if (holder.itemViewType == RouteTypes.itemTypeBtsOrigin) {
          isStation = true
        }
        // Reads the row before, so a destination row is expected not to be first; isStation is
        // true only when that previous row is an origin.
        if (holder.itemViewType == RouteTypes.itemTypeBtsDestination) {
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
      RouteTypes.itemTypeBtsPass -> (holder as RoutesTrafficStationNameViewHolder).bind(model)
      RouteTypes.itemTypeBtsCenter -> {
        // Reads both neighbours' BTSLineColor; an index outside the list or a null colour is
        // caught and printed, and bind is skipped for this position.
        try {
          // Counts as leaving the origin only when this row is the second in the list.
          val isOrigin = (position == 1)
          // verify that is going to destination
          val isDestination =
            this.routeTrafficsModelList?.get(position + 1)?.BTSTravel == "Destination"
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
