/*
 * Fills a platform row from a Platform with its destination, a one-based platform label and a
 * badge shaped by getShapeStationKey in the line colour. It reports taps on llPlatform with the
 * Platform and the position given to bind.
 */
package com.jalvodex.journey.ui.station.adapter.viewholder

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.utils.FunctionCustoms
import timber.log.Timber
import unnamed.Platform

class TrainTimeArrivalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(
        activity: Activity,
        trainTimeArrival: Platform,
        onClickItemsPlatFormListener: OnClickItemsPlatFormListener,
        position: Int,

    ) {
        itemView.findViewById<TextView>(R.id.tvEndStation).text =
            trainTimeArrival.destinationStation
        // Writes the line colour to the log at error level on every bind.
        Timber.e("data > ${trainTimeArrival.lineColor}")

        // Position 0 becomes platform 1. The number comes from the caller's position argument, not
        // from the Platform.
        val platName="platform ${position +1}"
        itemView.findViewById<TextView>(R.id.tvPlatForm).text = platName

        itemView.findViewById<ImageButton>(R.id.imgActive).background =
            FunctionCustoms().getShapeStationKey(activity, trainTimeArrival.lineColor)
        itemView.findViewById<LinearLayout>(R.id.llPlatform).setOnClickListener {
            onClickItemsPlatFormListener.onItemClick(trainTimeArrival, position)
        }

    }
}
