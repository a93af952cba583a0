/*
 * Binds one row of the routes travel-time list: a station-key badge tinted with the line colour, a
 * header, and a nested two-column grid of platform times. The row at position 0 shows the first
 * header and `platformFirst`, and every other position shows the last header and `platformLast`.
 * When the saved language is Thai the header is the plain string resource. Otherwise the header is
 * a two-colour spannable built by one of the private helpers.
 */
package com.jalvodex.journey.ui.routes.adapter.viewholder

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.ui.routes.adapter.TravelTimeItemAdapter
import com.jalvodex.journey.ui.routes.model.TravelModel
import com.jalvodex.journey.utils.Constants
import com.jalvodex.journey.utils.FunctionCustoms

class TravelTimeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(position: Int, timeTable: TravelModel) {

        // `lineColor!!` throws if the model has no colour, so every item needs one.
        itemView.findViewById<TextView>(R.id.txtStationKey).background =
            FunctionCustoms().getShapeStationKey(itemView.context, timeTable.lineColor!!)
        itemView.findViewById<TextView>(R.id.txtStationKey).text = timeTable.stationKey

        // set grid layout
        val numberOfColumns = 2
        // A new two-column `GridLayoutManager` is attached on every bind, which replaces any
        // manager left from a recycled row.
        itemView.findViewById<RecyclerView>(R.id.rvItem).layoutManager =
            GridLayoutManager(itemView.context, numberOfColumns)

        // Only position 0 is treated as first. Positions 1, 2 and so on all take the else branch
        // and read `platformLast`.
        if (position == 0) {
            if (SharedPrefs(itemView.context).getInstance().language == Constants.LanguageTH) {
                itemView.findViewById<TextView>(R.id.txtStationName).text =
                    itemView.context.getString(R.string.routes_travel_header_first)
            } else {
                itemView.findViewById<TextView>(R.id.txtStationName).text = textSpannableFirst()
            }

            // A fresh adapter is built on each bind. `platformFirst!!` throws if it is null, and
            // `true` tells the adapter this is the first-time list.
            itemView.findViewById<RecyclerView>(R.id.rvItem).adapter =
                TravelTimeItemAdapter(timeTable.platformFirst!!, true)
        } else {
            if (SharedPrefs(itemView.context).getInstance().language == Constants.LanguageTH) {
                itemView.findViewById<TextView>(R.id.txtStationName).text =
                    itemView.context.getString(R.string.routes_travel_header_last)
            } else {
                itemView.findViewById<TextView>(R.id.txtStationName).text = textSpannableLast()
            }

            itemView.findViewById<RecyclerView>(R.id.rvItem).adapter =
                TravelTimeItemAdapter(timeTable.platformLast!!, false)
        }
    }

    /**
     * Indices 0–10 (end 11 is exclusive) get `colorPrimary`, index 11 keeps the default colour,
     * and index 12 to the end is black. The string needs at least 12 characters, or `setSpan`
     * throws.
     */
    private fun textSpannableFirst(): SpannableString {
        val text = SpannableString(itemView.context.getString(R.string.routes_travel_header_first))
        text.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.colorPrimary
                )
            ), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text.setSpan(
            ForegroundColorSpan(Color.BLACK),
            12,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return text
    }

    /**
     * Indices 0–9 get `routes_bg_last_time`, index 10 is left unstyled, and index 11 to the end is
     * black. The string needs at least 11 characters.
     */
    private fun textSpannableLast(): SpannableString {
        val text = SpannableString(itemView.context.getString(R.string.routes_travel_header_last))
        text.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.routes_bg_last_time
                )
            ), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text.setSpan(
            ForegroundColorSpan(Color.BLACK),
            11,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return text
    }
}
