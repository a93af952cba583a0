/*
 * Binds one StationModel into a row of a line's station list: name, key badge, crowd icon and
 * text, then the traffic-alert block. The alert block collapses when the station has no alert and
 * otherwise shows the alert's type icon, type text and detail.
 */
package com.jalvodex.journey.ui.station.adapter.viewholder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.model.StationModel
import com.jalvodex.journey.ui.routes.status.CrowdStatus
import com.jalvodex.journey.ui.trafficinfo.status.TrafficInfoStatus
import com.jalvodex.journey.utils.FunctionCustoms

/**
 * One station of a line: its crowd level and, when the station has a traffic alert, the alert's
 * status and detail.
 */
class StationStatusViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(activity: Activity, stationModel: StationModel) {
        itemView.findViewById<TextView>(R.id.txtStationName).text = stationModel.stationName
        val txtStationKey = itemView.findViewById<TextView>(R.id.txtStationKey)
        txtStationKey.text = stationModel.stationKey
        // stationLineColor must be non-null; getIsGoldLine also sets the key's text colour on
        // txtStationKey and returns the badge background.
        txtStationKey.background = FunctionCustoms().getIsGoldLine(
            activity, stationModel.stationLineColor!!, stationModel.stationLineId, txtStationKey
        )
        itemView.findViewById<ImageView>(R.id.imgCrowd)
            .setImageResource(CrowdStatus.getCrowdStatus(stationModel.statusCrowded))
        itemView.findViewById<TextView>(R.id.txtCrowd)
            .setText(CrowdStatus.getCrowdTextStatus(stationModel.statusCrowded))

        // Holders are recycled, so the alert views are set on every bind, shown or not.
        val trafficAlert = stationModel.trafficAlert
        val llTraffic = itemView.findViewById<View>(R.id.llTraffic)
        if (trafficAlert == null) {
            // GONE rather than INVISIBLE, so a station without an alert takes no room for the
            // block.
            llTraffic.visibility = View.GONE
        } else {
            llTraffic.visibility = View.VISIBLE
            // A missing TrTypeID falls back to 0, and that same value feeds both lookups below, so
            // icon and text always agree.
            val status = trafficAlert.TrTypeID ?: 0
            itemView.findViewById<ImageView>(R.id.imgTraffic)
                .setImageResource(TrafficInfoStatus.getTrafficInfoStatus(status))
            itemView.findViewById<TextView>(R.id.txtTraffic)
                .setText(TrafficInfoStatus.getTrafficInfoTextStatus(status))
            itemView.findViewById<TextView>(R.id.txtTrafficDetail).text = trafficAlert.Detail
        }
    }
}
