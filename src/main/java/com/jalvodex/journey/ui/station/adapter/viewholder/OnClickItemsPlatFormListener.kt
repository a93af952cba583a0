/*
 * Callback that receives a tapped Platform together with its list position.
 */
package com.jalvodex.journey.ui.station.adapter.viewholder

import unnamed.Platform

interface OnClickItemsPlatFormListener {
    fun onItemClick(resultPlatForm: Platform, position: Int)
}
