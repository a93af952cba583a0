/*
 * Builds the ViewHolder for a settings row by mapping the view type through SettingType.parse to a
 * Creator and calling its create with the parent. The four kinds here match those in
 * SettingViewBinder, and each holder made must be the type its binder casts to.
 */
package com.jalvodex.journey.ui.setting.adapter.factory

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvodex.journey.ui.setting.SettingType

class SettingViewHolderFactory {
    companion object {
        fun create(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val creator: Creator?
            when (SettingType.parse(viewType)) {
                SettingType.Normal -> {
                    creator = NormalCreator()
                }
                SettingType.Toggle -> {
                    creator = ToggleCreator()
                }
                SettingType.Text -> {
                    creator = TextCreator()
                }
                SettingType.Language -> {
                    creator = LanguageCreator()
                }
                else -> {
                    creator = null
                }
            }
            // An unmatched view type leaves creator null and throws NullPointerException here.
            return creator!!.create(parent)
        }
    }

    interface Creator {
        fun create(parent: ViewGroup): RecyclerView.ViewHolder
    }
}
