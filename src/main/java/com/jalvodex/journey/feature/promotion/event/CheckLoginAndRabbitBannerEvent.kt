/*
 * Carries the same fields as CheckBannerEvent without the special banner flag; it is a plain
 * class, so instances compare by identity.
 */
package com.jalvodex.journey.feature.promotion.event

class CheckLoginAndRabbitBannerEvent(val isSuccess: Boolean,
                        val errorCode: Int,
                        val errorMessage: String,
                        var isLogIn: Boolean,
                        var isIdCardNumber: Boolean,
                        var isPhoneNumber: Boolean,
                        var tokenId: String,
                        var isRabbitCard: Boolean
)
