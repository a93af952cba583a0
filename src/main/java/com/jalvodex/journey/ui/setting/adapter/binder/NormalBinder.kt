/*
 * Fills a plain settings row by setting only its tvHello title from the row's nameId string.
 */
package com.jalvodex.journey.ui.setting.adapter.binder

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvodex.journey.R
import com.jalvodex.journey.ui.setting.Settings
import com.jalvodex.journey.ui.setting.adapter.viewholder.NormalViewHolder

class NormalBinder : SettingViewBinder.Binder {
    override fun bind(holder: RecyclerView.ViewHolder, settings: Settings) {
        // The cast throws ClassCastException if this binder is ever given a different holder type.
        holder as NormalViewHolder
        holder.itemView.findViewById<TextView>(R.id.tvHello).text =
            holder.itemView.context.resources.getString(settings.nameId)
    }
}
