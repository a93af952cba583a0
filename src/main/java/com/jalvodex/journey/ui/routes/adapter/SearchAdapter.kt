/*
 * Lists location search results, handing each LocationModel and the shared click listener to a
 * SearchViewHolder. setData swaps in a new list and clearData empties it, and each triggers a full
 * refresh; with no list set, the count is zero.
 */
package com.jalvodex.journey.ui.routes.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.adapter.viewholder.SearchViewHolder
import com.jalvodex.journey.ui.routes.model.LocationModel
import com.jalvodex.journey.ui.station.adapter.viewholder.OnSearchItemClickListener

class SearchAdapter(val onItemClickListener: OnSearchItemClickListener) :
  RecyclerView.Adapter<SearchViewHolder>() {
  private var locationModelList: ArrayList<LocationModel>? = null

  override fun getItemCount(): Int = this.locationModelList?.size ?: 0

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
    val layoutInflater = LayoutInflater.from(parent.context)
    return SearchViewHolder(
      layoutInflater.inflate(
        R.layout.routes_search_item_dialog,
        parent, false
      )
    )
  }

  override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
    val model = locationModelList!![position]
    holder.bind(model, onItemClickListener)
  }

  fun setData(locationModelList: ArrayList<LocationModel>) {
    // Empties the previously passed list object itself before dropping it, so a caller still
    // holding that list sees it cleared.
    this.locationModelList?.clear()
    this.locationModelList = locationModelList
    notifyDataSetChanged()
  }

  fun clearData() {
    // Clears the caller's list in place instead of replacing it, so later binds keep using the
    // same object.
    this.locationModelList?.clear()
    notifyDataSetChanged()
  }
}
