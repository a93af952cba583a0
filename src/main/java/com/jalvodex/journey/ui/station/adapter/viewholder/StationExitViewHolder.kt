/*
 * Fills one row of the nearby-places list from an AreaMapModel and reports taps on the row to the
 * given listener with that same model.
 */
package com.jalvodex.journey.ui.station.adapter.viewholder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.station.model.AreaMapModel
import com.jalvodex.journey.utils.ImageGlide

/**
 * One place near the station: its symbol, name and the exit that leads to it.
 */
class StationExitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(
        activity: Activity,
        areaMap: AreaMapModel,
        onItemClickListener: OnAreaItemClickListener
    ) {
        itemView.findViewById<TextView>(R.id.txtName).text = areaMap.PlaceName
        itemView.findViewById<TextView>(R.id.txtExit).text = areaMap.ExitName
        ImageGlide().setImage(activity, areaMap.SymbolImage + "", itemView.findViewById<ImageView>(R.id.imgIcon))
        // Set on every bind, replacing the old listener, so a recycled row reports the place it
        // now shows.
        itemView.findViewById<LinearLayout>(R.id.llItem).setOnClickListener {
            onItemClickListener.onItemClick(areaMap)
        }
    }
}
