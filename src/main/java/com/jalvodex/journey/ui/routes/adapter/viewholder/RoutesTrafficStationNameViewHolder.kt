/*
 * Binds a row for a station the train passes on a route leg. It fills in the station's name and
 * paints the line segment beside it in the leg's line color.
 */
package com.jalvodex.journey.ui.routes.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.model.RouteTrafficsModel
import com.jalvodex.journey.utils.FunctionCustoms

/**
 * A station the train passes: its name beside the line.
 */
class RoutesTrafficStationNameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(model: RouteTrafficsModel) {
        // A model with no station sets null text, which leaves the name empty.
        itemView.findViewById<TextView>(R.id.txtStationName).text = model.station?.stationName
        // Appending "" turns a null BTSLineColor into the text "null" before it reaches the shape
        // helper.
        itemView.findViewById<View>(R.id.viewLine).background =
            FunctionCustoms().getShapeStationKey(itemView.context, model.BTSLineColor + "")
    }
}
