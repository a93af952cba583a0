/*
 * Fills the list with every Settings entry in enum order through SettingAdapter. Every row tap
 * comes back to onClickSetting, where only Language, About and Privacy act; Notification and
 * Version fall to an empty branch.
 */
package com.jalvodex.journey.ui.setting

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractFragment
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.ui.setting.adapter.SettingAdapter
import com.jalvodex.journey.ui.web.WebActivity
import com.jalvodex.journey.utils.Constants
import com.jalvodex.journey.utils.FunctionCustoms

/**
 * Language, notifications, about, privacy and version. The toggle row stores its own state
 * (ToggleBinder); the language row switches Thai/English and recreates the screen in it.
 */
class SettingFragment : AbstractFragment() {

    override fun setLayoutView(): Int = R.layout.setting_fragment

    override fun setupView() {
        setToolbarTitle(R.string.title_setting)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The tap callback receives the Settings entry itself, not a position.
        recyclerView.adapter = SettingAdapter(Settings.values().toList()) { onClickSetting(it) }
    }

    private fun onClickSetting(settings: Settings) {
        val activity = requireActivity()
        // The suffix is read before any switch, so About and Privacy open in the language
        // currently stored.
        val language = FunctionCustoms().getTextLanguage(activity)
        when (settings) {
            Settings.Language -> {
                val prefs = SharedPrefs(activity).getInstance()
                // Any stored value other than the Thai constant becomes Thai. An unset or unknown
                // value therefore switches to Thai, and only Thai switches to English.
                prefs.language = if (prefs.language == Constants.LanguageTH) Constants.LanguageEN else Constants.LanguageTH
                // MainActivity applies the stored language as it is created again.
                activity.recreate()
            }
            // The page title comes from the entry's own label string.
            Settings.About -> WebActivity.startActivity(activity, Constants.URL_ABOUT + language, getString(settings.nameId))
            Settings.Privacy -> WebActivity.startActivity(activity, Constants.URL_PRIVACY + language, getString(settings.nameId))
            else -> {}
        }
    }
}
