/*
 * Data class that Gson fills from a banner's JSON, holding its numeric id and banner string.
 */
package com.jalvodex.journey.feature.promotion.Model.bannerspecial

import com.google.gson.annotations.SerializedName

data class BannerSpecialData(@SerializedName("BannerId")
                         val BannerId: Int,
                             @SerializedName("Banner")
                         val Banner: String)
