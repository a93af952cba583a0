/*
 * Binds a walking or bus leg row of a route. It sets the connector above, the leg's title, detail
 * and time, and an icon loaded from the model's Icon string through ImageGlide.
 */
package com.jalvodex.journey.ui.routes.adapter.viewholder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.model.RouteTrafficsModel
import com.jalvodex.journey.utils.ImageGlide

/**
 * A walking or bus leg: its icon, title, detail and time. The connector above is hidden when
 * isFirst.
 */
class RoutesTrafficTransportViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(activity: Activity, model: RouteTrafficsModel, isFirst: Boolean) {
        // INVISIBLE rather than GONE keeps the connector's space, so the first row's content lines
        // up with the rows below it.
        itemView.findViewById<View>(R.id.viewLineTop).visibility = if (isFirst) View.INVISIBLE else View.VISIBLE
        itemView.findViewById<TextView>(R.id.txtTitle).text = model.Title
        itemView.findViewById<TextView>(R.id.txtDetail).text = model.Detail
        itemView.findViewById<TextView>(R.id.txtTime).text = model.Time
        // Only a non-null Icon is loaded; with null, nothing is set on imgIcon in this call.
        model.Icon?.let { ImageGlide().setImage(activity, it, itemView.findViewById<ImageView>(R.id.imgIcon)) }
    }
}
