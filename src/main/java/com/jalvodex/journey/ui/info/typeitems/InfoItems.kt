/*
 * Enumerates info entries, each pairing a string resource id with a mipmap icon id, and builds two
 * fixed, ordered lists from them. The lists split the entries into a grid group and a social
 * group.
 */
package com.jalvodex.journey.ui.info.typeitems

import com.jalvodex.journey.R

/**
 * nameId and iconId are resource ids taken from the generated R class.
 */
enum class InfoItems (val nameId:Int,val iconId:Int){
    /**
     * GridGroup is the only entry with 0 for both ids; getInfoItems puts it first.
     */
    GridGroup(0,0),
    ParkAndRide(R.string.info_park_and_ride,R.mipmap.img_info_icon_parkride),
    LostAndFound(R.string.info_lost_and_found,R.mipmap.img_info_icon_lostfound),
    FAQs(R.string.info_faqs,R.mipmap.img_info_icon_faqs),
    WebSite(R.string.info_website,R.mipmap.img_info_icon_bts),
    HotLine(R.string.info_hot_line,R.mipmap.img_icon_hot_line),
    TwitterBTS(R.string.info_twitter,R.mipmap.img_info_icon_twitter),
    FacebookBTS(R.string.info_facebook_bts,R.mipmap.img_info_icon_fb),
    LineBTS(R.string.info_line_bts,R.mipmap.img_info_icon_line);

    companion object {
        /**
         * Builds a new mutable list on each call, so callers can change it without affecting later
         * calls; the order is park and ride, lost and found, FAQs, website, hot line.
         */
        fun getInfoGridItems():MutableList<InfoItems>{
            val activityItems = mutableListOf<InfoItems>()
            activityItems.add(ParkAndRide)
            activityItems.add(LostAndFound)
            activityItems.add(FAQs)
            activityItems.add(WebSite)
            activityItems.add(HotLine)
            return activityItems
        }

        /**
         * Also returns a fresh list, with GridGroup first and then Twitter, Facebook and Line, so
         * four entries in all.
         */
        fun getInfoItems():MutableList<InfoItems>{
            val activityItems = mutableListOf<InfoItems>()
            activityItems.add(GridGroup)
            activityItems.add(TwitterBTS)
            activityItems.add(FacebookBTS)
            activityItems.add(LineBTS)
            return activityItems
        }
    }
}
