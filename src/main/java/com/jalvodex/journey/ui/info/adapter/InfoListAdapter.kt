/*
 * Lists InfoModel entries, each with a title and detail text, from a fixed list given at
 * construction. The list is never replaced; new data means a new adapter, as
 * ParkRideFragment.update does.
 */
package com.jalvodex.journey.ui.info.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.ui.info.model.InfoModel

/**
 * Lost-and-found or park-and-ride entries: title and detail in the current language.
 */
class InfoListAdapter(private val items: List<InfoModel>) : RecyclerView.Adapter<InfoListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.info_item_detail, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The English field is passed first and the other-language field second; the same order is
        // used for the detail.
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = LanguageUtil.getTextFromLanguage(item.Title_ENG, item.Title)
        holder.itemView.findViewById<TextView>(R.id.tvDetail).text = LanguageUtil.getTextFromLanguage(item.Detail_ENG, item.Detail)
    }

    override fun getItemCount(): Int = items.size
}
