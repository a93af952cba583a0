package com.jalvodex.journey.ui.routes.model

/**
 * Response of MainLineStatus: the status of every line in data.
 */
class MainLineStatusModel(
    val IsSuccess: Boolean? = null,
    val ErrCode: Int? = null,
    val ErrMessage: String? = null,
    val data: ArrayList<LineModel>? = null
)
