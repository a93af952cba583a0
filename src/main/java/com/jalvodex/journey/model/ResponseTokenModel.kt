/*
 * Gson matches these properties by name to keys of a token reply.
 */
package com.jalvodex.journey.model

/**
 * If ErrMessage or IsSuccess is absent, it keeps its null default.
 */
data class ResponseTokenModel (
    var ErrCode: Int = 0,
    var ErrMessage: String? = null,
    var IsSuccess: Boolean? = null
)
