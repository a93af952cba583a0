package com.jalvodex.journey.ui.routes

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.adapter.viewholder.OnStationItemClickListener
import com.jalvodex.journey.ui.routes.model.MapModel
import com.jalvodex.journey.ui.routes.model.RoutesModel
import com.jalvodex.journey.ui.routes.model.StationModel
import com.jalvodex.journey.ui.routes.status.CrowdStatus
import com.jalvodex.journey.utils.Constants
import com.jalvodex.journey.utils.ImageGlide
import pl.polidea.view.ZoomView

/**
 * Draws the line map: the map image in imgMap, one pin per station of every line in rllPin, and
 * the map inside the ZoomView inside mapZoom. A pin shows the station's crowd status, or marks the
 * chosen origin or destination; tapping it calls the listener with its station.
 */
class LocalMap(
    activity: Activity,
    routesModel: RoutesModel,
    imgMap: ImageView,
    relMap: RelativeLayout,
    zoomView: ZoomView,
    mapZoom: ViewGroup,
    rllPin: RelativeLayout,
    onStationItemClickListener: OnStationItemClickListener
) {
    init {
        val mapModel = routesModel.mapJourneyModel!!
        val stations = ArrayList<StationModel>()
        routesModel.Line?.forEach { line -> line.stationList?.let { stations.addAll(it) } }
        drawMap(activity, mapModel, mapModel.MapUrl + "", imgMap, relMap, zoomView, mapZoom, rllPin) { scale ->
            stations.forEach { station ->
                val icon = when (station.stationId) {
                    Constants.resultOriginStationModel?.stationId -> R.drawable.routes_pin_origin
                    Constants.resultDestinationStationModel?.stationId -> R.drawable.routes_pin_destination
                    else -> CrowdStatus.getCrowdStatus(station.statusCrowded)
                }
                addPin(activity, rllPin, station, icon, scale, onStationItemClickListener)
            }
        }
    }
}

/**
 * Loads the map image, puts the map into the zoom view (once), and once the map is laid out sizes
 * the image to the map's proportions and calls drawPins with the scale from map pixels to view
 * pixels, after clearing the old pins.
 */
internal fun drawMap(
    activity: Activity,
    mapModel: MapModel,
    url: String,
    imgMap: ImageView,
    relMap: RelativeLayout,
    zoomView: ZoomView,
    mapZoom: ViewGroup,
    rllPin: RelativeLayout,
    drawPins: (Float) -> Unit
) {
    ImageGlide().setImage(activity, url, imgMap)
    if (zoomView.parent == null) mapZoom.addView(zoomView)
    relMap.post {
        val scale = relMap.width.toFloat() / (mapModel.MapWidth ?: 1)
        imgMap.layoutParams.height = ((mapModel.MapHeight ?: 0) * scale).toInt()
        imgMap.requestLayout()
        rllPin.removeAllViews()
        drawPins(scale)
    }
}

internal fun addPin(
    activity: Activity,
    rllPin: RelativeLayout,
    station: StationModel,
    icon: Int,
    scale: Float,
    onStationItemClickListener: OnStationItemClickListener
) {
    val size = activity.resources.getDimensionPixelSize(R.dimen.routes_pin_size)
    val pin = ImageView(activity)
    pin.setImageResource(icon)
    pin.contentDescription = station.stationName
    val params = RelativeLayout.LayoutParams(size, size)
    params.leftMargin = (station.pinmapX.toFloat() * scale).toInt() - size / 2
    params.topMargin = (station.pinmapY.toFloat() * scale).toInt() - size / 2
    pin.setOnClickListener { onStationItemClickListener.onItemClick(station) }
    rllPin.addView(pin, params)
}
