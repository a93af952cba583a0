package com.jalvodex.journey.ui.routes.adapter.viewholder

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.model.RouteTrafficsModel
import com.jalvodex.journey.ui.routes.status.RouteTypes
import com.jalvodex.journey.utils.FunctionCustoms

/**
 * A train leg's origin (view type 2) or destination (3) station. The leg's title, detail and time
 * show only when isStation; the line down to the next row is hidden when isLast or on a
 * destination. Tapping the row reports its station.
 */
class RoutesTrafficStationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(
        activity: Activity,
        viewType: Int,
        model: RouteTrafficsModel,
        isStation: Boolean,
        isLast: Boolean,
        onItemClickListener: OnItemClickListener
    ) {
        val txtStationKey = itemView.findViewById<TextView>(R.id.txtStationKey)
        txtStationKey.text = model.stationCode
        txtStationKey.background = FunctionCustoms().getShapeStationKey(activity, model.BTSLineColor + "")
        itemView.findViewById<TextView>(R.id.txtStationName).text = model.station?.stationName
        itemView.findViewById<TextView>(R.id.txtTitle).text = model.Title
        itemView.findViewById<TextView>(R.id.txtDetail).text = model.Detail
        itemView.findViewById<TextView>(R.id.txtTime).text = model.Time
        itemView.findViewById<View>(R.id.llLeg).visibility = if (isStation) View.VISIBLE else View.GONE

        val viewLineBottom = itemView.findViewById<View>(R.id.viewLineBottom)
        viewLineBottom.visibility = if (isLast || viewType == RouteTypes.itemTypeBtsDestination) View.GONE else View.VISIBLE
        viewLineBottom.background = FunctionCustoms().getShapeStationKey(activity, model.BTSLineColor + "")

        itemView.setOnClickListener {
            model.station?.let { onItemClickListener.onItemClick(it) }
        }
    }
}
