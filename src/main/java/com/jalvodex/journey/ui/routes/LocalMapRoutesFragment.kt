/*
 * Shows a zoomable station map for a route and redraws it whenever route-related events arrive on
 * the shared event bus. The route model comes in through the fragment arguments written by
 * newInstance, and setupView reads it before building the map. The inflated map layout is wrapped
 * in a ZoomView capped at 5x zoom. setData then draws with LocalMapRoutes when
 * RoutesFragment.isRoutes is set and its shared main routes model exists, and with LocalMap
 * otherwise. Bus handlers run only between onStart and onStop.
 */
package com.jalvodex.journey.ui.routes

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractFragment
import com.jalvodex.journey.eventbus.MainEventBus
import com.jalvodex.journey.ui.routes.adapter.viewholder.OnStationItemClickListener
import com.jalvodex.journey.ui.routes.eventbus.MainRoutesEventBus
import com.jalvodex.journey.ui.routes.eventbus.RoutesEventBus
import com.jalvodex.journey.ui.routes.model.RoutesModel
import com.jalvodex.journey.ui.routes.model.StationModel
import com.jalvodex.journey.ui.station.StationDetailDialog
import com.jalvodex.journey.ui.station.StationInfoDialogFragment
import com.jalvodex.journey.ui.station.eventbus.SelectDestinationEventBus
import com.jalvodex.journey.ui.station.eventbus.SelectInfoDetailEventBus
import com.jalvodex.journey.ui.station.eventbus.SelectOriginEventBus
import com.squareup.otto.Subscribe
import pl.polidea.view.ZoomView
import timber.log.Timber

class LocalMapRoutesFragment : AbstractFragment() {

    companion object {
        const val KEY_ROUTES = "routesModel"

        /**
         * Stores the model as a Parcelable under KEY_ROUTES, the same key setupView reads back.
         */
        fun newInstance(routesModel: RoutesModel): LocalMapRoutesFragment {
            val fragment = LocalMapRoutesFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_ROUTES, routesModel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null until the arguments or a MainRoutesEventBus event supply a model, and every
     * redraw is skipped while it is null.
     */
    private var routesModel: RoutesModel? = null

    private lateinit var zoomView: ZoomView
    private lateinit var relMap: RelativeLayout
    private lateinit var rllPin: RelativeLayout
    private lateinit var imgMap: ImageView

    override fun setLayoutView(): Int {
        return R.layout.routes_local_map_fragment
    }

    override fun setupView() {

        arguments?.let {
            routesModel = it.getParcelable(KEY_ROUTES)
        }

        setViewLocalMap()
    }

    private fun setViewLocalMap() {
        // The layout is inflated with no parent, so match-parent layout params are set by hand
        // before it goes into the ZoomView.
        val view = LayoutInflater.from(activity).inflate(R.layout.routes_local_map_layout, null, false)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        relMap = view.findViewById(R.id.relMap)
        rllPin = view.findViewById(R.id.rllPin)
        imgMap = view.findViewById(R.id.imgMap)

        zoomView = ZoomView(activity)
        zoomView.addView(view)
        zoomView.setMaxZoom(5f)

        // Draws immediately only when the arguments carried a model.
        routesModel?.let { setData(it) }
    }

    private fun setData(routesModel: RoutesModel) {
        // Both branches look up mapZoom in the fragment's own root view, which requireView throws
        // without, and use activity!!, which throws when the fragment is detached.
        if (RoutesFragment.isRoutes) {
            RoutesFragment.mainRoutesModel?.let {
                LocalMapRoutes(activity!!, routesModel.mapJourneyModel!!, it, imgMap, relMap, zoomView, requireView().findViewById(R.id.mapZoom), rllPin, object : OnStationItemClickListener {
                    override fun onItemClick(stationModel: StationModel) {

                    }
                })
            }
        } else {
            // In this branch a tapped station logs its English line name and opens the station
            // info dialog in the child fragment manager.
            LocalMap(activity!!, routesModel, imgMap, relMap, zoomView, requireView().findViewById(R.id.mapZoom), rllPin, object : OnStationItemClickListener {
                override fun onItemClick(stationModel: StationModel) {
                    Timber.e("LineNameEN > ${stationModel.lineNameEN}")
                    StationInfoDialogFragment.newInstance(childFragmentManager, stationModel)
                }
            })
        }
    }

    @Subscribe
    fun receiveMainRoutes(mainRoutesEventBus: MainRoutesEventBus) {
        // The event's model replaces the current one even when it is null, and in that case
        // nothing is redrawn.
        this.routesModel = mainRoutesEventBus.routesModel
        routesModel?.let {
            setData(it)

            it.mainLineStatus?.forEach { lineModel ->
                Log.e("LocalMapRoutes", " -> receiveMainRoutes :: ${lineModel.lineNameTH} ")
            }
        }
    }

    @Subscribe
    fun receiveRoutes(routesEventBus: RoutesEventBus) {
        // This event and the origin and destination events carry nothing used here; they only
        // redraw with the current model.
        routesModel?.let { setData(it) }
    }

    @Subscribe
    fun receiveOrigin(selectOriginEventBus: SelectOriginEventBus) {
        routesModel?.let { setData(it) }
    }

    @Subscribe
    fun receiveDestination(selectDestinationEventBus: SelectDestinationEventBus) {
        routesModel?.let { setData(it) }
    }

    @Subscribe
    fun receiveInfoStation(infoDetailEventBus: SelectInfoDetailEventBus) {
        // Opens the detail dialog only when the event carries a station.
        infoDetailEventBus.stationModel?.let { StationDetailDialog.newInstance(childFragmentManager, it) }
    }

    override fun onStart() {
        super.onStart()
        // Registration here pairs with the unregister in onStop, so events are not delivered while
        // the fragment is stopped.
        MainEventBus.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        MainEventBus.getInstance().unregister(this)
    }
}
