/*
 * Gson maps each field to its JSON key; a missing key leaves the field at its initial value.
 */
package com.jalvodex.journey.feature.promotion.Model.buttonspacial

import com.google.gson.annotations.SerializedName

/**
 * JSON keys are kept by SerializedName; the properties are read in camelCase.
 */
class ButtonSpacialModel {
    /**
     * The no-argument constructor runs these initializers, so every flag starts false and every
     * text starts empty.
     */
    @SerializedName("ItemID") var itemID :Int?= 0
    @SerializedName("ImageURL") var imageURL : String?=""
    @SerializedName("TitleTH") var titleTH : String?=""
    @SerializedName("TitleEN") var titleEN : String?=""
    @SerializedName("URL") var url : String?=""
    @SerializedName("IsLogin") var isLogin : Boolean=false
    @SerializedName("IsActive") var isActive : Boolean=false
    @SerializedName("IsRabbit") var isRabbit : Boolean=false
}
