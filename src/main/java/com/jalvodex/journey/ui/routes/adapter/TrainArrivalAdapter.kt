/*
 * Binds a list of TrainRoute items into anonymous view holders over view_dark_green_route, looking
 * the views up on every bind. setData replaces the list and redraws every row. setColorLine only
 * stores the colour used for arriving trains and triggers no redraw, so call it before setData for
 * the colour to show.
 */
package com.jalvodex.journey.ui.routes.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.station.model.TrainRoute
import com.jalvodex.journey.utils.FunctionCustoms

/**
 * The next trains at the route's origin: one row per train with its destination and the minutes
 * to arrival; an arriving train shows in the line colour.
 */
class TrainArrivalAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var colorLine: String = ""
    private var trainList: List<TrainRoute>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_dark_green_route, parent, false)
        ) {}

    override fun getItemCount(): Int = trainList?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The !! holds because getItemCount returns 0 until setData supplies a list.
        val train = trainList!![position]
        val itemView: View = holder.itemView
        itemView.findViewById<TextView>(R.id.tvDestination).text = train.station
        // The status is lowercased first, so the match ignores case. Any other status, a blank one
        // included, shows the minutes text on the light gray background.
        if (train.status.lowercase() == "arriving") {
            itemView.findViewById<TextView>(R.id.tvTimeToCome).text = activity.getText(R.string.routes_arriving)
            itemView.findViewById<LinearLayout>(R.id.llDestination).background =
                FunctionCustoms().getShapeBgLineTrainArrival(activity, colorLine)
        } else {
            // timeCome is formatted into routes_min; the line colour is not used in this branch.
            itemView.findViewById<TextView>(R.id.tvTimeToCome).text = activity.getString(R.string.routes_min, train.timeCome)
            itemView.findViewById<LinearLayout>(R.id.llDestination).background =
                FunctionCustoms().getShapeBgLineTrain(activity, ContextCompat.getColor(activity, R.color.color_gray_light_light))
        }
    }

    fun setData(trainList: ArrayList<TrainRoute>) {
        this.trainList = trainList
        notifyDataSetChanged()
    }

    fun setColorLine(colorLine: String) {
        this.colorLine = colorLine
    }
}
