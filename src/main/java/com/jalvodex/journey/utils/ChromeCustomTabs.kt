package com.jalvodex.journey.utils

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens pages in a Chrome custom tab over the given activity.
 */
class ChromeCustomTabs private constructor(private val activity: Activity) {

    companion object {
        fun getInstance(activity: Activity): ChromeCustomTabs = ChromeCustomTabs(activity)
    }

    fun openCustomTabs(uri: Uri) {
        CustomTabsIntent.Builder().build().launchUrl(activity, uri)
    }
}
