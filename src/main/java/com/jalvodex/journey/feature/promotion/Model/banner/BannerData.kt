/*
 * Holds one page banner decoded by Gson, with each property bound to the JSON key named in its
 * SerializedName annotation rather than to the Kotlin property name.
 */
package com.jalvodex.journey.feature.promotion.Model.banner

import com.google.gson.annotations.SerializedName

/**
 * Titles and the four flags are declared non-null, while the id, images, links and alternative
 * text may be null.
 */
data class BannerData(
    @SerializedName("BannerId") val bannerId: Int?,
    @SerializedName("Banner") val banner: String?,
    @SerializedName("BannerMobile") val bannerMobile: String?,
    @SerializedName("TitleTH") val titleTH: String,
    @SerializedName("TitleEN") val titleEN: String,
    @SerializedName("Alternative_Text") val alternativeText: String?,
    @SerializedName("URL") val uRL: String?,
    @SerializedName("URLMobile") val uRLMobile: String?,
    @SerializedName("IsActive") val isActive: Boolean,
    @SerializedName("IsLogin") val isLogin: Boolean,
    @SerializedName("IsRabbit") val isRabbit: Boolean,
    @SerializedName("IsSpecialBannerActive") val isSpecialBannerActive: Boolean
)
