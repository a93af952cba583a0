package com.jalvodex.journey.ui.routes.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.ui.routes.model.LineModel
import com.jalvodex.journey.ui.routes.status.TrafficStatus

/**
 * One line of the status list: its name, the status icon and the status text.
 */
class LineViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(lineModel: LineModel) {
        itemView.findViewById<TextView>(R.id.txtLineName).text =
            LanguageUtil.getTextFromLanguage(lineModel.lineNameEN + "", lineModel.lineNameTH + "")
        // A missing status reads as normal.
        val status = lineModel.trafficStatus ?: 1
        itemView.findViewById<ImageView>(R.id.imgStatus).setImageResource(TrafficStatus.getTrafficStatus(status))
        itemView.findViewById<TextView>(R.id.txtStatus).setText(TrafficStatus.getTrafficInfoTextStatus(status))
    }
}
