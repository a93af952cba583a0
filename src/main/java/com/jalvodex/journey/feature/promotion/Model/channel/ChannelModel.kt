/*
 * Banner record with separate desktop and mobile image and URL fields, titles, and login, active
 * and rabbit flags.
 */
package com.jalvodex.journey.feature.promotion.Model.channel

class ChannelModel {
    /**
     * Every property is nullable; BannerId starts at -1 and the rest start empty or false.
     */
    var BannerId: Int? = -1
    var Alternative_Text: String? = ""
    var Banner: String? = ""
    var BannerMobile: String? = ""
    var IsActive: Boolean? = false
    var IsLogin: Boolean? = false
    var IsRabbit: Boolean? = false
    var TitleEN: String? = ""
    var TitleTH: String? = ""
    var URL: String? = ""
    var URLMobile: String? = ""
}
