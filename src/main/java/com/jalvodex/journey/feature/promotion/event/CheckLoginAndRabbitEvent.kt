/*
 * Has exactly the fields of CheckLoginAndRabbitBannerEvent as a separate type, so a receiver can
 * tell the two events apart.
 */
package com.jalvodex.journey.feature.promotion.event

class CheckLoginAndRabbitEvent( val isSuccess: Boolean,
                        val errorCode: Int,
                        val errorMessage: String,
                        var isLogIn: Boolean,
                        var isIdCardNumber: Boolean,
                        var isPhoneNumber: Boolean,
                        var tokenId: String,
                        var isRabbitCard: Boolean
)
