/*
 * Shows the stations of every line on a Google map hosted in a child SupportMapFragment.
 * newInstance parcels the RoutesModel into the arguments, and setupView reads it back into
 * routesModel before it swaps a fresh map fragment into R.id.map and asks for the map. onMapReady
 * then sets the info window adapter, adds markers from that stored model and moves the camera.
 * routesModel is the only state the two callbacks share, so it has to be read before the map
 * request is made.
 */
package com.jalvodex.journey.ui.routes

import android.os.Bundle
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractFragment
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.ui.routes.adapter.MyInfoWindowAdapter
import com.jalvodex.journey.ui.routes.model.RoutesModel
import com.jalvodex.journey.utils.Constants
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * The map view of the routes tab: every station of every line as a marker (title the station,
 * snippet its line) with MyInfoWindowAdapter, centred on the device location.
 */
class GoogleMapRoutesFragment : AbstractFragment(), OnMapReadyCallback {

    companion object {
        const val KEY_ROUTES = "routesModel"

        /**
         * Create the fragment through this method. Without the bundle, routesModel stays null and
         * the map gets no markers, only the camera move.
         */
        fun newInstance(routesModel: RoutesModel): GoogleMapRoutesFragment {
            val fragment = GoogleMapRoutesFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_ROUTES, routesModel)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var routesModel: RoutesModel? = null

    override fun setLayoutView(): Int = R.layout.routes_google_map_fragment

    override fun setupView() {
        routesModel = arguments?.getParcelable(KEY_ROUTES)
        val mapFragment = SupportMapFragment()
        childFragmentManager.beginTransaction().replace(R.id.map, mapFragment).commit()
        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.setInfoWindowAdapter(MyInfoWindowAdapter(requireActivity()))
        // A null Line list or a null stationList is skipped instead of throwing, so a model with
        // no lines still shows a centred, empty map.
        routesModel?.Line?.forEach { line ->
            line.stationList?.forEach { station ->
                googleMap.addMarker(
                    MarkerOptions()
                        .position(LatLng(station.latitude, station.longitude))
                        .title(station.stationName)
                        .snippet(LanguageUtil.getTextFromLanguage(station.lineNameEN, station.lineNameTH))
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                )
            }
        }
        // The camera centres on the coordinates held in Constants at zoom 13, whatever the
        // markers' positions are.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(Constants.myLatitude, Constants.myLongitude), 13f))
    }
}
