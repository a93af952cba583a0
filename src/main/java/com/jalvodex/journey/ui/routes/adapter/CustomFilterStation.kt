/*
 * Filters a list of stations by name for a search field. performFiltering builds a FilterResults
 * on the Filter's worker thread, and publishResults passes its values to the StationAdapter
 * through setData. The list given at construction is never changed, and each query is matched
 * against it from scratch.
 */
package com.jalvodex.journey.ui.routes.adapter

import android.widget.Filter
import com.jalvodex.journey.ui.routes.model.StationModel
import com.jalvodex.journey.ui.station.adapter.StationAdapter
import java.util.Locale

class CustomFilterStation(
    private val searchStationAdapter: StationAdapter,
    private val stationModelList: List<StationModel>
) : Filter() {
    override fun performFiltering(charSequence: CharSequence?): FilterResults {
        val filterResults = FilterResults()

        // A null or empty query returns the full list unchanged.
        if (charSequence != null && charSequence.isNotEmpty()) {
            var searchString = charSequence.toString().uppercase(Locale.getDefault())
            val filterData = ArrayList<StationModel>()

            for (k in stationModelList.indices) {
                // Both sides are uppercased with the default locale, so this is a case-insensitive
                // substring test; for example "cen" becomes "CEN" and matches "Central" but not
                // "Bay".
                if (stationModelList[k].stationName.uppercase(Locale.getDefault())
                        .contains(searchString)
                ) {
                    filterData.add(stationModelList[k])
                }
            }
            filterResults.count = filterData.size
            filterResults.values = filterData
        } else {
            filterResults.count = stationModelList.size
            filterResults.values = stationModelList
        }

        return filterResults
    }

    override fun publishResults(charSequence: CharSequence?, results: FilterResults?) {
        // A null results object leaves the adapter's data as it was.
        results?.let { result ->
            searchStationAdapter.setData(result.values as ArrayList<StationModel>)
        }
    }
}
