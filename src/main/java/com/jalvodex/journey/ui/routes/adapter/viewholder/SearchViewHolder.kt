/*
 * Binds one location search result and turns a tap into a route request. The origin is the device
 * position held in Constants, and the destination is the place's own coordinates, name and place
 * id.
 */
package com.jalvodex.journey.ui.routes.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.model.LocationModel
import com.jalvodex.journey.ui.routes.model.ResultRoutesModel
import com.jalvodex.journey.ui.station.adapter.viewholder.OnSearchItemClickListener
import com.jalvodex.journey.utils.Constants

/**
 * A place found by the location search. Tapping it reports a route by location from the stored
 * device location to the place.
 */
class SearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(locationModel: LocationModel, onItemClickListener: OnSearchItemClickListener) {
        itemView.findViewById<TextView>(R.id.txtTitle).text = locationModel.locationName
        itemView.findViewById<TextView>(R.id.txtDetail).text = locationModel.locationDetail
        // The listener is set again on each bind, so a recycled row reports the place it now
        // shows, not the one bound before.
        itemView.setOnClickListener {
            // The origin coordinates are read from Constants when the row is tapped, not when it
            // is bound, so the latest stored position is used. They are turned into strings to
            // match LocationModel's string coordinates.
            onItemClickListener.onItemClick(
                ResultRoutesModel(
                    OriginLat = Constants.myLatitude.toString(),
                    OriginLong = Constants.myLongitude.toString(),
                    DestinationLat = locationModel.latitude,
                    DestinationLong = locationModel.longitude,
                    LocationName = locationModel.locationName,
                    PlaceId = locationModel.placeId,
                    isRouteByLocation = true
                )
            )
        }
    }
}
