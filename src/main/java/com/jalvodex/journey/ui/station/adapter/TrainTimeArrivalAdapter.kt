/*
 * Shows one row per Platform in a RecyclerView and expands at most one of them, the row whose
 * index equals choosePosition, to reveal a nested vertical list of that platform's trains built by
 * PlatformTrainAdapter. setData supplies the list and rebinds every row. onBindViewHolder then
 * sets the destination, a numbered platform label and a line-coloured badge, picking the selected
 * or plain badge shape by whether the row is chosen. Taps on the platform header go to the
 * listener given at construction, while a tap on the viewHide overlay collapses that row on screen
 * only.
 */
package com.jalvodex.journey.ui.station.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.station.adapter.viewholder.OnClickItemsPlatFormListener
import com.jalvodex.journey.ui.station.adapter.viewholder.TrainTimeArrivalViewHolder
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.Utils
import unnamed.Platform

class TrainTimeArrivalAdapter(
    private val activity: Activity,
    val onItemClickListener: OnClickItemsPlatFormListener,
) :
    RecyclerView.Adapter<TrainTimeArrivalViewHolder>() {
    /**
     * Null until setData is called. getItemCount reports 0 for null, so onBindViewHolder, which
     * dereferences it with !!, is only reached once a list has been set.
     */
    private var trainTimeArrival: List<Platform>? = null
    /**
     * Index of the expanded row. It defaults to 0, so the first platform starts open, and a change
     * takes effect only when rows are rebound, for example through setData.
     */
    var choosePosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainTimeArrivalViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.view_route_station, parent, false)
        return TrainTimeArrivalViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return trainTimeArrival?.size ?: 0
    }

    var chooseHide = 0
    override fun onBindViewHolder(holder: TrainTimeArrivalViewHolder, position: Int) {

        holder.itemView.findViewById<TextView>(R.id.tvEndStation).text =
            trainTimeArrival!![position].destinationStation
        // The label is based on the one-based list position, so the row at position 0 reads
        // platform 1, whatever the Platform holds.
        val platName="platform ${position +1}"
        holder.itemView.findViewById<TextView>(R.id.tvPlatForm).text = platName
        // The chosen row shows the train list, the second detail icon and the viewHide overlay,
        // and uses the selected badge shape. Every other row resets these views, because recycled
        // views keep whatever state a previous row left.
        if (choosePosition == position) {

            holder.itemView.findViewById<RecyclerView>(R.id.rvRouteEnd).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.imgViewDetail2).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.imgViewDetail).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.viewHide).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageButton>(R.id.imgActive).background =
                FunctionCustoms().getShapeLogoBTSSelect(activity, trainTimeArrival!![position].lineColor)
            Utils.postInvalidateOnAnimation(holder.itemView.findViewById<RecyclerView>(R.id.rvRouteEnd))

        } else {
            holder.itemView.findViewById<View>(R.id.viewHide).visibility = View.GONE
            holder.itemView.findViewById<RecyclerView>(R.id.rvRouteEnd).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.imgViewDetail2).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.imgViewDetail).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageButton>(R.id.imgActive).background =
                FunctionCustoms().getShapeLogoBTS(activity, trainTimeArrival!![position].lineColor)

        }

        // The listener receives the position captured when this row was bound.
        holder.itemView.findViewById<LinearLayout>(R.id.llPlatform).setOnClickListener {
            onItemClickListener.onItemClick(trainTimeArrival!![position], position)
        }
        // Collapses only this row's views and leaves choosePosition unchanged, so the next rebind
        // of this position expands it again.
        holder.itemView.findViewById<View>(R.id.viewHide).setOnClickListener {

            holder.itemView.findViewById<View>(R.id.viewHide).visibility = View.GONE
            holder.itemView.findViewById<RecyclerView>(R.id.rvRouteEnd).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.imgViewDetail2).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.imgViewDetail).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageButton>(R.id.imgActive).background =
                FunctionCustoms().getShapeLogoBTS(activity, trainTimeArrival!![position].lineColor)
        }

        // A new nested adapter and layout manager are created on every bind. This way the nested
        // list always holds the trains and line colour of the platform now bound to this holder,
        // even in collapsed rows.
        val listAdapter = PlatformTrainAdapter(activity)
        listAdapter.colorLine = trainTimeArrival!![position].lineColor
        listAdapter.setData(trainTimeArrival!![position].trainList)
        val rvRouteEnd = holder.itemView.findViewById<RecyclerView>(R.id.rvRouteEnd)
        rvRouteEnd.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvRouteEnd.adapter = listAdapter

    }

    /**
     * Keeps the caller's list by reference and rebinds every row, so later edits to that list show
     * only after another notify.
     */
    fun setData(trainTimeArrival: ArrayList<Platform>) {
        this.trainTimeArrival = trainTimeArrival
        notifyDataSetChanged()
    }


}
