/*
 * Holds a banner response: page banners, error code, success flag and message, each defaulting to
 * null.
 */
package com.jalvodex.journey.ui.services.model

import com.jalvodex.journey.feature.promotion.Model.banner.BannerData

data class MainBannerModel(
	val PageBanner: List<BannerData>? = null,
	val ErrCode: Int? = null,
	val IsSuccess: Boolean? = null,
	val ErrMessage: String? = null
)
