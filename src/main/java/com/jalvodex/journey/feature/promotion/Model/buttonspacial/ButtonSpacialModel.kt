package com.jalvodex.journey.feature.promotion.Model.buttonspacial

/**
 * No SerializedName here, so JSON keys must match these property names exactly, case included.
 */
class ButtonSpacialModel {
    var ItemID :Int?= 0
    var ImageURL : String?=""
    var TitleTH : String?=""
    var TitleEN : String?=""
    var URL : String?=""
    var IsLogin : Boolean?=false
    var IsActive : Boolean?=false
    var IsRabbit : Boolean?=false
}
