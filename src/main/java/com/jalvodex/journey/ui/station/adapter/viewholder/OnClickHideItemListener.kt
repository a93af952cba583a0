/*
 * Callback that reports a tapped item by its list position.
 */
package com.jalvodex.journey.ui.station.adapter.viewholder

interface OnClickHideItemListener {
    fun onItemClick(position: Int)
}
