/*
 * Carries a banner-activities result: success flag, error code and message, and mutable login,
 * identity-field and token values.
 */
package com.jalvodex.journey.ui.services.event

class BannerActivitiesEvent(
    val isSuccess: Boolean
    , val errorCode: Int
    , val errorMessage: String
    , var isLogIn: Boolean
    , var isIdCardNumber: Boolean
    , var isPhoneNumber: Boolean
    , var tokenId: String)
