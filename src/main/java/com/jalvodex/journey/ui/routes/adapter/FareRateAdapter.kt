/*
 * Shows one fare row for each FareRateModel in a RecyclerView. Every row also gets the whole line
 * status list and the click listener, so the view holder can combine them in bind. The two lists
 * arrive separately through their setters, and each setter redraws the whole list.
 */
package com.jalvodex.journey.ui.routes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.adapter.viewholder.FareRateViewHolder
import com.jalvodex.journey.ui.routes.adapter.viewholder.OnItemClickListener
import com.jalvodex.journey.ui.routes.model.FareRateModel
import com.jalvodex.journey.ui.routes.model.LineModel

class FareRateAdapter(
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<FareRateViewHolder>() {

    private var fareRateModelList: List<FareRateModel>? = null

    private var mainLineStatusModel: List<LineModel>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FareRateViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.routes_detail_farerate_item, parent, false)
        return FareRateViewHolder(itemView)
    }

    /**
     * No rows are shown until fare data is set, whatever the status list holds.
     */
    override fun getItemCount(): Int {
        fareRateModelList?.let {
            return it.size
        }
        return 0
    }

    var count = 0

    fun setFareRateModelList(fareRateModelList: List<FareRateModel>) {
        this.fareRateModelList = fareRateModelList
        notifyDataSetChanged()
    }

    /**
     * Every row gets this same list, so changing it rebinds all rows.
     */
    fun setMainStatusList(mainLineStatusModel: List<LineModel>) {
        this.mainLineStatusModel = mainLineStatusModel
        notifyDataSetChanged()
    }

    /**
     * Both lists are dereferenced with !!, so setMainStatusList must have been called before fare
     * data produces rows to bind.
     */
    override fun onBindViewHolder(holder: FareRateViewHolder, position: Int) {
        val route = fareRateModelList!![position]
        val status = mainLineStatusModel!!
        holder.bind(route, status, onItemClickListener)
    }
}
