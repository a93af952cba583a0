/*
 * Wraps the PageBanner list in a ResponseAuthenModel response; the list is nullable, so callers
 * must handle null.
 */
package com.jalvodex.journey.feature.promotion.Model.banner

import com.jalvodex.journey.model.ResponseAuthenModel
import com.google.gson.annotations.SerializedName

data class BannerModel(@SerializedName("PageBanner") val bannerModel: List<BannerData>?) : ResponseAuthenModel()
