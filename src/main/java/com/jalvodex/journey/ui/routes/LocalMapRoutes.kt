/*
 * Draws one route's stations as pins by passing drawMap a callback. drawMap loads the image, sets
 * up the zoom view, waits for layout and clears the old pins, then calls the callback with the
 * scale from map pixels to view pixels. The callback walks mainRoutesModel.routes and places each
 * pin through addPin.
 */
package com.jalvodex.journey.ui.routes

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.adapter.viewholder.OnStationItemClickListener
import com.jalvodex.journey.ui.routes.model.MainRoutesModel
import com.jalvodex.journey.ui.routes.model.MapModel
import com.jalvodex.journey.ui.routes.status.RouteTypes
import pl.polidea.view.ZoomView

/**
 * Draws the loaded route on the dimmed map: a pin for every station of the route, marked as
 * origin, destination or passed station by its map label (BTSTravelInMap).
 */
class LocalMapRoutes(
    activity: Activity,
    mapModel: MapModel,
    mainRoutesModel: MainRoutesModel,
    imgMap: ImageView,
    relMap: RelativeLayout,
    zoomView: ZoomView,
    mapZoom: ViewGroup,
    rllPin: RelativeLayout,
    onStationItemClickListener: OnStationItemClickListener
) {
    init {
        // The lambda runs later, after relMap has been laid out, not while the constructor runs.
        drawMap(activity, mapModel, mapModel.MapBlackUrl + "", imgMap, relMap, zoomView, mapZoom, rllPin) { scale ->
            mainRoutesModel.routes?.forEach { route ->
                route.station?.let { station ->
                    val icon = when (route.BTSTravelInMap) {
                        // Any other label, null included, gets the bypass pin. A route entry whose
                        // station is null gets no pin at all.
                        RouteTypes.subTypeOrigin -> R.drawable.routes_pin_origin
                        RouteTypes.subTypeDestination -> R.drawable.routes_pin_destination
                        else -> R.drawable.routes_pin_bypass
                    }
                    addPin(activity, rllPin, station, icon, scale, onStationItemClickListener)
                }
            }
        }
    }
}
