package com.jalvodex.journey.ui.routes.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.model.FareRateModel
import com.jalvodex.journey.ui.routes.model.LineModel
import com.jalvodex.journey.ui.routes.status.TrafficStatus
import com.jalvodex.journey.utils.FunctionCustoms

/**
 * The fare of one leg: the line in its colour, the number of stations and the price, with the
 * line's traffic status from the route's line list (looked up by lineId).
 */
class FareRateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(fareRateModel: FareRateModel, lineModelList: List<LineModel>, onItemClickListener: OnItemClickListener) {
        val txtLine = itemView.findViewById<TextView>(R.id.txtFareLine)
        txtLine.text = fareRateModel.lineName
        txtLine.background = FunctionCustoms().getShapeStationKey(itemView.context, fareRateModel.lineColor + "")
        itemView.findViewById<TextView>(R.id.txtFareTitle).text =
            itemView.context.getString(R.string.routes_fare_stations, fareRateModel.stations)
        itemView.findViewById<TextView>(R.id.txtFare).text =
            itemView.context.getString(R.string.routes_fare_price, fareRateModel.fare)
        val status = lineModelList.firstOrNull { it.lineId == fareRateModel.lineId }?.trafficStatus ?: 1
        itemView.findViewById<ImageView>(R.id.imgFareStatus).setImageResource(TrafficStatus.getTrafficStatus(status))
    }
}
