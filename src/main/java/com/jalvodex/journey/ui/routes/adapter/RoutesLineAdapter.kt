/*
 * Lists LineModel items in a RecyclerView, inflating one row layout per item and letting
 * LineViewHolder fill it.
 */
package com.jalvodex.journey.ui.routes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.adapter.viewholder.LineViewHolder
import com.jalvodex.journey.ui.routes.model.LineModel

class RoutesLineAdapter : RecyclerView.Adapter<LineViewHolder>() {
    private var lineModel: List<LineModel>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.routes_line_item_adapter, parent,false)
        return LineViewHolder(itemView)
    }

    /**
     * Before setData is called, the list reports no rows.
     */
    override fun getItemCount(): Int {
        lineModel?.let {
            return it.size
        }
        return 0
    }

    /**
     * The safe calls skip binding when no list is set, which leaves the row showing whatever it
     * held before.
     */
    override fun onBindViewHolder(holder: LineViewHolder, position: Int) {
        val item = lineModel?.get(position)
        item?.let {
            holder.bind(it)
        }
    }

    /**
     * The list is stored as given, not copied, and every change redraws all rows because no
     * per-item notifications are sent.
     */
    fun setData(lineModel: List<LineModel>) {
        this.lineModel = lineModel
        notifyDataSetChanged()
    }
}
