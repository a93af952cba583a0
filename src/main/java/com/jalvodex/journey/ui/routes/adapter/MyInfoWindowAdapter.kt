/*
 * Supplies the Google Maps info window for markers from one layout inflated once per adapter. Each
 * call refills its title and snippet text from the marker being shown.
 */
package com.jalvodex.journey.ui.routes.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.jalvodex.journey.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class MyInfoWindowAdapter(activity: Activity) : GoogleMap.InfoWindowAdapter {
    private val myContentsView: View = activity.layoutInflater.inflate(R.layout.routes_info_map, null)

    /**
     * Returning a whole view here replaces the map's default window frame, so getInfoContents is
     * not used and returns null.
     */
    override fun getInfoWindow(marker: Marker?): View {
        val txtSnippet = myContentsView.findViewById<TextView>(R.id.txtSnippet)
        val txtTitle = myContentsView.findViewById<TextView>(R.id.txtTitle)
        txtSnippet.text = marker?.snippet
        // Only an exactly empty title hides the title row; a null title takes the else branch and
        // shows an empty row.
        if (marker?.title == "") {
            txtTitle.visibility = View.GONE
        } else {
            // The view is reused for every marker, so a previously hidden title must be shown again
            txtTitle.visibility = View.VISIBLE
            txtTitle.text = marker?.title
        }
        myContentsView.invalidate()
        return myContentsView
    }

    override fun getInfoContents(marker: Marker?): View? {
        return null
    }
}
