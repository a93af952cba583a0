/*
 * Carries an error code, success flag, message and promotion list; every field defaults to null.
 */
package com.jalvodex.journey.feature.promotion.Model.promotion

class PromotionViewModel(
        val ErrCode: Int? = null,
        val IsSuccess: Boolean? = null,
        val ErrMessage: String? = null,
        val Promotion: MutableList<PromotionData>? = null


)
