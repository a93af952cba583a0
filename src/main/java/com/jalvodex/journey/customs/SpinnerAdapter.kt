/*
 * A string ArrayAdapter for spinners that uses one layout for the closed item and another for the
 * drop-down rows.
 */
package com.jalvodex.journey.customs

import android.content.Context
import android.widget.ArrayAdapter
import com.jalvodex.journey.R

class SpinnerAdapter(context: Context, items: List<String>) : ArrayAdapter<String>(context, R.layout.widget_spinner_item, items) {

    init {
        setDropDownViewResource(R.layout.widget_spinner_drop_down_item)
    }
}
