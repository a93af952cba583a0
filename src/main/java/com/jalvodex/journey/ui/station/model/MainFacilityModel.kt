/*
 * Groups a facility list with an error code, a success flag and a message.
 */
package com.jalvodex.journey.ui.station.model

data class MainFacilityModel (
    val Facility: List<FacilityModel>?,
    val ErrCode: Int?,
    val IsSuccess: Boolean?,
    val ErrMessage: String?
)
