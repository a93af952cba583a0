/*
 * Fills one row of the services list for a service group. It swaps in a header or middle line
 * graphic based on the row position, sets the Thai and English titles from string resources, and
 * gives the row's inner RecyclerView a three-column grid of that group's tiles. The binder keeps
 * no state, so each call builds a fresh grid layout manager and adapter.
 */
package com.jalvodex.journey.ui.services.adapter.binder

import android.app.Activity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.services.adapter.ServicesAdapter
import com.jalvodex.journey.ui.services.adapter.ServicesGridAdapter
import com.jalvodex.journey.ui.services.menuitems.ServiceGridItems
import com.jalvodex.journey.ui.services.menuitems.ServiceGroupItems

class ServicesViewBinder {
    companion object {
        fun bind(
            activity: Activity,
            holder: RecyclerView.ViewHolder,
            serviceGroupItems: ServiceGroupItems,
            position: Int
        ) {
            val context = holder.itemView.context
            // The cast throws if the holder is not a ServicesAdapter.ViewHolder.
            val itemView = (holder as ServicesAdapter.ViewHolder).itemView


            // Position 0 gets the header line and every later row gets the middle line.
            var viewLine = LayoutInflater.from(context).inflate(
                if (position == 0) R.layout.layout_line_header_green_oval
                else R.layout.layout_line_middle_green_oval, null, false
            )

            // Clearing first matters because rows are recycled, and without it lines would pile
            // up.
            itemView.findViewById<LinearLayout>(R.id.layoutLine).removeAllViews()
            itemView.findViewById<LinearLayout>(R.id.layoutLine).addView(viewLine)

            itemView.findViewById<TextView>(R.id.tvTitleTh).text =
                context.resources.getString(serviceGroupItems.titleTH)

            itemView.findViewById<TextView>(R.id.tvTitleEn).text =
                context.resources.getString(serviceGroupItems.titleEN)

            itemView.findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager = GridLayoutManager(context, 3)
            }

            val adapter = ServicesGridAdapter(activity)
            itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            // The when lists all three group constants, so a new group needs its own branch here.
            val items = when (serviceGroupItems) {
                ServiceGroupItems.TicketInfo -> ServiceGridItems.getTicketInfoItems()
                ServiceGroupItems.ServiceRoutes -> ServiceGridItems.getServiceRoutesItems()
                ServiceGroupItems.ProductAndServices -> ServiceGridItems.getProductAndActivitiesItems()
            }
            adapter.setLists(items)

        }
    }
}
