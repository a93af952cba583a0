/*
 * Shows a row of travel icons, one for each string in the list given to setTravelIcon, and loads
 * each string into imgTraffic through ImageGlide. The list is kept by reference rather than
 * copied, and an unset list gives zero rows.
 */
package com.jalvodex.journey.ui.routes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.adapter.viewholder.RoutesTrafficIconViewHolder
import com.jalvodex.journey.utils.ImageGlide

class RoutesTrafficIconAdapter : RecyclerView.Adapter<RoutesTrafficIconViewHolder>() {
  private var travelIcon: MutableList<String>? = null

  override fun getItemCount(): Int = this.travelIcon?.size ?: 0

  fun setTravelIcon(travelIcon: MutableList<String>) {
    this.travelIcon = travelIcon
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoutesTrafficIconViewHolder {
    val layoutInflater = LayoutInflater.from(parent.context)
    return RoutesTrafficIconViewHolder(
      layoutInflater.inflate(
        R.layout.routes_detail_icon_item,
        parent,
        false
      )
    )
  }

  override fun onBindViewHolder(holder: RoutesTrafficIconViewHolder, position: Int) {
    holder.bind(position, this.travelIcon!![position])
    // Hides imgPoint only for the first icon, so it shows in front of every later icon.
    holder.itemView.findViewById<ImageView>(R.id.imgPoint).visibility =
      if (position == 0) View.GONE else View.VISIBLE
    ImageGlide().setImage(
      holder.itemView.context,
      this.travelIcon!![position],
      holder.itemView.findViewById(R.id.imgTraffic)
    )
  }
}
