package com.jalvodex.journey.ui.routes.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.ui.routes.model.FareRateModel
import com.jalvodex.journey.ui.routes.model.LineModel
import com.jalvodex.journey.utils.FunctionCustoms

/**
 * One fare: the ticket type and price, with the name and colour of the line it is charged on
 * (looked up by lineId in the route's line list).
 */
class FareRateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(fareRateModel: FareRateModel, lineModelList: List<LineModel>, onItemClickListener: OnItemClickListener) {
        itemView.findViewById<TextView>(R.id.txtFareTitle).text = fareRateModel.title
        itemView.findViewById<TextView>(R.id.txtFare).text = fareRateModel.fare
        val line = lineModelList.firstOrNull { it.lineId == fareRateModel.lineId }
        val txtLine = itemView.findViewById<TextView>(R.id.txtFareLine)
        txtLine.visibility = if (line == null) View.GONE else View.VISIBLE
        line?.let {
            txtLine.text = LanguageUtil.getTextFromLanguage(it.lineNameTH + "", it.lineNameEN + "")
            txtLine.background = FunctionCustoms().getShapeStationKey(itemView.context, it.lineColor + "")
        }
    }
}
