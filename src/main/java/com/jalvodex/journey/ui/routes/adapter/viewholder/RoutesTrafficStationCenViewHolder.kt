package com.jalvodex.journey.ui.routes.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.model.RouteTrafficsModel
import com.jalvodex.journey.utils.FunctionCustoms

/**
 * The interchange at the central station: the line arriving (colorBefore) above and the line
 * leaving (colorAfter) below. The line above is hidden when the interchange is the origin, the one
 * below when the next row is the destination. Tapping the row reports its station.
 */
class RoutesTrafficStationCenViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(
        model: RouteTrafficsModel,
        colorBefore: String,
        colorAfter: String,
        isOrigin: Boolean,
        isDestination: Boolean,
        onItemClickListener: OnItemClickListener
    ) {
        val context = itemView.context
        itemView.findViewById<TextView>(R.id.txtStationName).text = model.station?.stationName
        itemView.findViewById<TextView>(R.id.txtTitle).text = model.Title
        itemView.findViewById<TextView>(R.id.txtDetail).text = model.Detail

        val viewLineTop = itemView.findViewById<View>(R.id.viewLineTop)
        viewLineTop.background = FunctionCustoms().getShapeStationKey(context, colorBefore)
        viewLineTop.visibility = if (isOrigin) View.INVISIBLE else View.VISIBLE
        val viewLineBottom = itemView.findViewById<View>(R.id.viewLineBottom)
        viewLineBottom.background = FunctionCustoms().getShapeStationKey(context, colorAfter)
        viewLineBottom.visibility = if (isDestination) View.INVISIBLE else View.VISIBLE

        itemView.setOnClickListener {
            model.station?.let { onItemClickListener.onItemClick(it) }
        }
    }
}
