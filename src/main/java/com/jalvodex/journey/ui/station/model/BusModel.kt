/*
 * Plain data holder for one bus entry, defaulting to 0 and empty strings.
 */
package com.jalvodex.journey.ui.station.model

data class BusModel (
    val StationId: Int? = 0,
    val Title: String?="",
    val Detail: String?=""
)
