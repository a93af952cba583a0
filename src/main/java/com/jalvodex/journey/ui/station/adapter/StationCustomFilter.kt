/*
 * Narrows a station list to names that contain the query, ignoring case, and hands the result to
 * the adapter. Per the Filter contract, performFiltering runs on a worker thread and
 * publishResults on the UI thread, where the adapter's setData swaps in the rows.
 */
package com.jalvodex.journey.ui.station.adapter

import android.widget.Filter

import com.jalvodex.journey.ui.routes.model.StationModel

class StationCustomFilter(
    private val stationAdapter: StationAdapter,
    private val stationModelList: List<StationModel>
) : Filter() {
    override fun performFiltering(charSequence: CharSequence?): FilterResults {
        val filterResults = FilterResults()

        // A null or empty query returns the whole source list.
        if (charSequence != null && charSequence.isNotEmpty()) {

            // Both sides are uppercased, so "cent" becomes "CENT" and matches "Central" as
            // "CENTRAL".
            val ucCons = charSequence.toString().uppercase()
            val array = ArrayList<Int>()

            for (i in stationModelList.indices) {
                if (stationModelList[i].stationName?.uppercase()?.contains(ucCons)!!)
                    array.add(i)
            }

            val filterStationList = ArrayList<StationModel>()

            // Matches keep the order of the source list.
            for (j in array) {
                filterStationList.add(stationModelList[j])
            }

            filterResults.count = filterStationList.size
            filterResults.values = filterStationList

        } else {
            filterResults.count = stationModelList.size
            filterResults.values = stationModelList
        }

        return filterResults
    }

    override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
        if (filterResults != null) {
            // Only the adapter's shown rows change; this filter's source list stays whole, so the
            // next query still searches every station.
            stationAdapter.setData(filterResults.values as ArrayList<StationModel>)
        }
    }

}
