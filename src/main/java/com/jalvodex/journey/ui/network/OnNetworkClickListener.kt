/*
 * Single retry callback; both card screens pass themselves to NetworkDialog as this listener.
 */
package com.jalvodex.journey.ui.network

interface OnNetworkClickListener {
    fun onClickTryAgain()
}
