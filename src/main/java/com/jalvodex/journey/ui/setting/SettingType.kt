package com.jalvodex.journey.ui.setting

/**
 * The kind of a settings row; its ordinal is the adapter's view type.
 */
enum class SettingType {
    Normal,
    Toggle,
    Text,
    Language;

    companion object {
        fun parse(viewType: Int): SettingType? = values().getOrNull(viewType)
    }
}
