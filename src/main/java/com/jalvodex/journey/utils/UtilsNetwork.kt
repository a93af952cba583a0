/*
 * Tells whether the active network is connected; no active network counts as offline, and callers
 * check this before requesting.
 */
package com.jalvodex.journey.utils

import android.content.Context
import android.net.ConnectivityManager

object UtilsNetwork {

    /**
     * True while the active network is connected.
     */
    fun isConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
