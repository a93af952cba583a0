/*
 * Renders a fixed platform list passed to the constructor. There is no setter, so showing a new
 * list takes a new adapter. Each cell shows the destination in the current language and the time.
 * isFirst picks the colours: white text on colorPrimary for first trains, black text on
 * routes_bg_last_time for last trains.
 */
package com.jalvodex.journey.ui.routes.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.ui.routes.model.PlatformBean

/**
 * First (isFirst) or last trains of the origin station: one cell per platform with the direction
 * and the time.
 */
class TravelTimeItemAdapter(
    private val platformList: ArrayList<PlatformBean>,
    private val isFirst: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.routes_detail_travel_time_grid_item, parent, false)
        ) {}

    override fun getItemCount(): Int = platformList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val platform = platformList[position]
        holder.itemView.findViewById<TextView>(R.id.txtDestination).text =
            LanguageUtil.getTextFromLanguage(platform.DestinationENG + "", platform.Destination + "")
        val txtTime = holder.itemView.findViewById<TextView>(R.id.txtTime)
        txtTime.text = platform.Time
        txtTime.setTextColor(if (isFirst) Color.WHITE else Color.BLACK)
        txtTime.setBackgroundColor(
            ContextCompat.getColor(holder.itemView.context, if (isFirst) R.color.colorPrimary else R.color.routes_bg_last_time)
        )
    }
}
