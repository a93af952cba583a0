/*
 * Builds the info menu list. Each row is either a list row, or one GridGroup row that nests a
 * second InfoAdapter in a three-column grid. That inner adapter is built with isGrid true and
 * shows InfoItems.getInfoGridItems(), not the outer list. Clicks on either level reach the same
 * OnClickListener. The inner adapter gets that listener only when the GridGroup row is bound.
 */
package com.jalvodex.journey.ui.info.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.info.typeitems.InfoItems
import com.jalvodex.journey.ui.info.typeitems.TypeInfo

/**
 * GridGroup becomes a row holding the grid of InfoItems.getInfoGridItems(); every other item is a
 * list row. isGrid is set on the inner adapter of that grid row, for its cell layout.
 */
class InfoAdapter(private val isGrid: Boolean = false) : RecyclerView.Adapter<InfoAdapter.ViewHolder>() {

    interface OnClickListener {
        fun onClickedItem(infoItems: InfoItems)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private var items: List<InfoItems> = listOf()
    private var onClickListener: OnClickListener? = null

    fun setLists(items: List<InfoItems>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    override fun getItemViewType(position: Int): Int {
        // GridGroup is found by equality, so any position holding it becomes a grid row.
        return if (items[position] == InfoItems.GridGroup) TypeInfo.typeGrid else TypeInfo.typeList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Example: a GridGroup item inflates the group layout. In the inner adapter (isGrid true)
        // every item gets the cell layout. In the outer adapter every other item gets the list
        // layout.
        val layout = when {
            viewType == TypeInfo.typeGrid -> R.layout.info_item_grid_group
            isGrid -> R.layout.info_item_grid
            else -> R.layout.info_item_list
        }
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        if (getItemViewType(position) == TypeInfo.typeGrid) {
            val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = GridLayoutManager(holder.itemView.context, 3)
            // A new inner adapter is made on each bind of the grid row, so rebinding resets it to
            // the fixed grid items.
            val adapter = InfoAdapter(true)
            recyclerView.adapter = adapter
            adapter.setLists(InfoItems.getInfoGridItems())
            // The listener is copied when the row is bound. If setOnClickListener runs after that,
            // grid cells keep the old listener until the row is rebound, while list rows read the
            // field at click time.
            onClickListener?.let { adapter.setOnClickListener(it) }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvName).setText(item.nameId)
            holder.itemView.findViewById<ImageView>(R.id.imgIcon).setImageResource(item.iconId)
            // The item is captured here, so a click reports the item this row was bound with.
            holder.itemView.setOnClickListener { onClickListener?.onClickedItem(item) }
        }
    }

    override fun getItemCount(): Int = items.size
}
