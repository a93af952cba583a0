package com.jalvodex.journey.ui.routes.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * One travel icon; the adapter loads the image and shows the connector point.
 */
class RoutesTrafficIconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(position: Int, icon: String) {
    }
}
