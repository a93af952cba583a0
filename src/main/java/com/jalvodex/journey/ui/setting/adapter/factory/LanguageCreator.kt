/*
 * Builds the holder for Language settings rows by inflating setting_item_language, called through
 * SettingViewHolderFactory.
 */
package com.jalvodex.journey.ui.setting.adapter.factory

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.setting.adapter.viewholder.LanguageViewHolder

class LanguageCreator : SettingViewHolderFactory.Creator {
    override fun create(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return LanguageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.setting_item_language, parent, false))
    }
}
