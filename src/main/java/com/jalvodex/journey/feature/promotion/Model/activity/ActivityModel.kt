package com.jalvodex.journey.feature.promotion.Model.activity

import com.jalvodex.journey.feature.promotion.Model.promotion.PromotionData
import com.jalvodex.journey.model.ResponseAuthenModel
import com.google.gson.annotations.SerializedName

/**
 * The news (NewsPR) response; its items have the same shape as the promotion items.
 */
data class ActivityModel(@SerializedName("data")
                         val activityModel: MutableList<PromotionData>)
    : ResponseAuthenModel()
