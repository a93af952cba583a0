package com.jalvodex.journey.ui.setting.adapter.binder

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvodex.journey.R
import com.jalvodex.journey.ui.setting.Settings
import com.jalvodex.journey.ui.setting.adapter.viewholder.TextViewHolder

class TextBinder : SettingViewBinder.Binder {
    override fun bind(holder: RecyclerView.ViewHolder, settings: Settings) {
        run {
            holder as TextViewHolder
            holder.itemView.findViewById<TextView>(R.id.tvHello).text =
                holder.itemView.context.resources.getString(settings.nameId)
            // Only the Version row shows tvText, with a fixed string; other Text rows clear it, as a
            // recycled holder may still hold the version.
            when (settings) {
                Settings.Version -> {
                    holder.itemView.findViewById<TextView>(R.id.tvText).text = "1.2.32"
                }
                else -> {
                    holder.itemView.findViewById<TextView>(R.id.tvText).text = ""
                }
            }
        }
    }
}
