/*
 * Fills a station row with the station name and key. It gives the key label a background chosen by
 * getIsGoldLine from the line colour and line id, and reports a tap on the row to the listener as
 * the whole StationModel. Every bind looks up all of these views again.
 */
package com.jalvodex.journey.ui.station.adapter.viewholder

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.adapter.viewholder.OnStationItemClickListener
import com.jalvodex.journey.ui.routes.model.StationModel
import com.jalvodex.journey.utils.FunctionCustoms

class StationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(
        activity: Activity,
        stationModel: StationModel,
        onItemClickListener: OnStationItemClickListener
    ) {
        this.itemView.findViewById<TextView>(R.id.txtTitle).text = stationModel.stationName
        this.itemView.findViewById<TextView>(R.id.txtStationShort).text = stationModel.stationKey
        // stationLineColor must be non-null, or bind throws NullPointerException. The label is
        // passed in as well, so the helper gets the view whose background it returns.
        this.itemView.findViewById<TextView>(R.id.txtStationShort).background = activity.let {
            FunctionCustoms().getIsGoldLine(
                it,
                stationModel.stationLineColor!!,
                stationModel.stationLineId, this.itemView.findViewById<TextView>(R.id.txtStationShort)
            )
        }

        this.itemView.findViewById<LinearLayout>(R.id.llItem).setOnClickListener {
            onItemClickListener.onItemClick(stationModel)
        }
    }
}
