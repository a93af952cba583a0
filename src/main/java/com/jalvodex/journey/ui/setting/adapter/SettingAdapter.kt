/*
 * Turns each Settings entry into one row. SettingViewHolderFactory builds the holder for the
 * entry's type, and SettingViewBinder fills it. Every row, whatever its type, forwards its tap to
 * onClick.
 */
package com.jalvodex.journey.ui.setting.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.ui.setting.Settings
import com.jalvodex.journey.ui.setting.adapter.binder.SettingViewBinder
import com.jalvodex.journey.ui.setting.adapter.factory.SettingViewHolderFactory

/**
 * One row per Settings entry; the view type is its SettingType ordinal.
 */
class SettingAdapter(
    private val items: List<Settings>,
    private val onClick: (Settings) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The view type is the SettingType ordinal, which SettingType.parse maps back, so both sides
     * stay in step if the enum is reordered.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SettingViewHolderFactory.create(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        SettingViewBinder.bind(holder, getItemViewType(position), items[position])
        // The position captured at bind time stays valid because the item list given to the
        // constructor is never changed here.
        holder.itemView.setOnClickListener { onClick(items[position]) }
    }

    override fun getItemCount(): Int = items.size
}
