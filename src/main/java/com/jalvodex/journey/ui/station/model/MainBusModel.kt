/*
 * Groups a bus list with an error code, a success flag and a message.
 */
package com.jalvodex.journey.ui.station.model

data class MainBusModel (
    val BusList: ArrayList<BusModel>?,
    val ErrCode: Int?,
    val IsSuccess: Boolean?,
    val ErrMessage: String?
)
