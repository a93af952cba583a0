package com.jalvodex.journey.ui.routes.eventbus

/**
 * Read-only outcome fields (success, error code, message) sit beside mutable login flags and a
 * token, with data-class equality.
 */
data class ActivitiesEventBus(
    val isSuccess: Boolean,
    val errorCode: Int,
    val errorMessage: String,
    var isLogIn: Boolean,
    var isIdCardNumber: Boolean,
    var isPhoneNumber: Boolean,
    var tokenId: String
)
