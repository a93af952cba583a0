/*
 * Lists the service groups. Each row inflates services_item_group, then hands its holder, group
 * and position to ServicesViewBinder, which fills the titles and the nested grid.
 */
package com.jalvodex.journey.ui.services.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.services.adapter.binder.ServicesViewBinder
import com.jalvodex.journey.ui.services.menuitems.ServiceGroupItems

/**
 * One row per service group: its titles and a grid of its items, bound by ServicesViewBinder.
 */
class ServicesAdapter(private val activity: Activity, private val items: List<ServiceGroupItems>) :
    RecyclerView.Adapter<ServicesAdapter.ViewHolder>() {

    /**
     * A plain holder that caches no views; every lookup is done by the binder.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.services_item_group, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The group is picked by position from the fixed list given to the constructor.
        ServicesViewBinder.bind(activity, holder, items[position], position)
    }

    override fun getItemCount(): Int = items.size
}
