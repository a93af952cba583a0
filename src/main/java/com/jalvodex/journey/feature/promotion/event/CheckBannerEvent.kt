/*
 * Holds the outcome of a check: success, error code and message are fixed, while the login,
 * account, card and banner flags stay writable.
 */
package com.jalvodex.journey.feature.promotion.event

class CheckBannerEvent( val isSuccess: Boolean,
                        val errorCode: Int,
                        val errorMessage: String,
                        var isLogIn: Boolean,
                        var isIdCardNumber: Boolean,
                        var isPhoneNumber: Boolean,
                        var tokenId: String,
                        var isRabbitCard: Boolean,
                        var isSpecialBannerActive: Boolean
)
