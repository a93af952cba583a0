/*
 * Fills a bus row from a BusModel, writing its Detail into txtBus and its Title into txtStation.
 */
package com.jalvodex.journey.ui.station.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.station.model.BusModel

class StationBusViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(
        busModel: BusModel,
    ) {
        this.itemView.findViewById<TextView>(R.id.txtBus).text = busModel.Detail
        this.itemView.findViewById<TextView>(R.id.txtStation).text = busModel.Title

    }
}
