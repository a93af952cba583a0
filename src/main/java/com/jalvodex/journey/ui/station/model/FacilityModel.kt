/*
 * Plain data holder for one facility entry of a station.
 */
package com.jalvodex.journey.ui.station.model

data class FacilityModel(
    val StationId: Int?,
    val FacilitiesTypeId: Int?,
    val Title: String?,
    val Images: String?
)
