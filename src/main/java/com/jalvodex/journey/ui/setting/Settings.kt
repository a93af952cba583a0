/*
 * Lists the settings rows, each pairing a label string with the SettingType that picks its row
 * layout and view type.
 */
package com.jalvodex.journey.ui.setting

import com.jalvodex.journey.R

/**
 * The settings rows in display order.
 */
enum class Settings(val nameId: Int, val type: SettingType) {
    Language(R.string.setting_language, SettingType.Language),
    Notification(R.string.setting_notification, SettingType.Toggle),
    About(R.string.setting_about, SettingType.Normal),
    Privacy(R.string.setting_privacy, SettingType.Normal),
    /**
     * Version is a text row and has no tap action in SettingFragment.
     */
    Version(R.string.setting_version, SettingType.Text)
}
