/*
 * Fills a facility row with the facility's title and loads its image into imgIcon through
 * ImageGlide, using the Activity as the loading context.
 */
package com.jalvodex.journey.ui.station.adapter.viewholder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.station.model.FacilityModel
import com.jalvodex.journey.utils.ImageGlide

class StationFacilitiesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(
        activity: Activity,
        facilityModel: FacilityModel,
    ) {
        this.itemView.findViewById<TextView>(R.id.txtName).text = facilityModel.Title
        // Images is asserted non-null, so a facility without images throws NullPointerException
        // during bind.
        ImageGlide().setImage(
            activity,
            facilityModel.Images!!,
            this.itemView.findViewById<ImageView>(R.id.imgIcon)
        )

    }
}
