/*
 * Holds a LocationModel list with nullable success and error fields.
 */
package com.jalvodex.journey.ui.routes.model

data class MainLocatiionModel(
    val IsSuccess: Boolean? = null,
    val ErrCode: Int? = null,
    val ErrMessage: String? = null,
    val data: ArrayList<LocationModel>? = null
)
