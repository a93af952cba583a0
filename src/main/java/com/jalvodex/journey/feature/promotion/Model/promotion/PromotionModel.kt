/*
 * Reads the list of promotions under the JSON key "data", alongside the fields inherited from
 * ResponseAuthenModel.
 */
package com.jalvodex.journey.feature.promotion.Model.promotion

import com.jalvodex.journey.model.ResponseAuthenModel
import com.google.gson.annotations.SerializedName

data class PromotionModel(@SerializedName("data")
                          val promotionModel: MutableList<PromotionData>)
    : ResponseAuthenModel()
