/*
 * Holds the item view of a RecyclerView row that is bound to a Train, with the Activity passed in
 * at bind time.
 */
package com.jalvodex.journey.ui.station.adapter.viewholder

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.Train

class PlatformTrainViewHolder (view: View) : RecyclerView.ViewHolder(view) {
    fun bind(
        activity: Activity,
        train: Train,
    ) {

    }
}
