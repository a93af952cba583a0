/*
 * Maps a RecyclerView view type through SettingType.parse to the Binder for that kind of settings
 * row and runs it on the holder. Each call makes a fresh binder, and none of the shown binders
 * keep fields.
 */
package com.jalvodex.journey.ui.setting.adapter.binder

import androidx.recyclerview.widget.RecyclerView

import com.jalvodex.journey.ui.setting.SettingType
import com.jalvodex.journey.ui.setting.Settings

class SettingViewBinder {
    companion object {
        fun bind(holder: RecyclerView.ViewHolder, viewType: Int, settings: Settings) {
            val binder: Binder?
            when (SettingType.parse(viewType)) {
                SettingType.Normal -> {
                    binder = NormalBinder()
                }
                SettingType.Toggle -> {
                    binder = ToggleBinder()
                }
                SettingType.Text -> {
                    binder = TextBinder()
                }
                SettingType.Language -> {
                    binder = LanguageBinder()
                }
                else -> {
                    binder = null
                }
            }
            // A view type that parse does not map to Normal, Toggle, Text or Language leaves
            // binder null, so this throws NullPointerException.
            binder!!.bind(holder, settings)
        }
    }

    interface Binder {
        fun bind(
            holder: RecyclerView.ViewHolder,
            settings: Settings
        )
    }
}
