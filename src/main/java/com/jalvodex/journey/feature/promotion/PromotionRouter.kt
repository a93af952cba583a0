/*
 * Opens promotion and news pages in the in-app web screen. Each method builds a URL from constants
 * plus the stored language text, picks a title string from resources, and starts WebActivity with
 * both.
 */
package com.jalvodex.journey.feature.promotion

import android.app.Activity

import com.jalvodex.journey.R
import com.jalvodex.journey.ui.web.WebActivity
import com.jalvodex.journey.utils.Constants
import com.jalvodex.journey.utils.FunctionCustoms

class PromotionRouter(val activity: Activity):PromotionContract.Route {
    /**
     * This is computed once when the router is built, so a later language change is not reflected
     * in the URLs it builds.
     */
    private var txtLanguage = FunctionCustoms().getTextLanguage(activity)

    override fun displayPromotionList(lang: Int) {
        val url = Constants.URL_NEW + txtLanguage + ""
        val title = activity.getString(R.string.promotion_title)
        WebActivity.startActivity(activity, url, title)
    }

    override fun displayPromotionDetail(promotionId: String, lang: Int) {
        // For promotionId "12", the URL joins URL_PROMOTION_DETAIL, PROMOTION_ID, "12", AND and
        // then "lang=" followed by the language text, in that order.
        val url =  Constants.URL_PROMOTION_DETAIL + Constants.PROMOTION_ID + promotionId + Constants.AND + "lang=$txtLanguage"
        val title = activity.getString(R.string.promotion_title)
        WebActivity.startActivity(activity, url, title)
    }

    override fun displayNewsList(lang: Int) {
        val url = Constants.URL_NEW_MARKETING + txtLanguage + ""
        val title = activity.getString(R.string.promotion_activity)
        WebActivity.startActivity(activity, url, title)
    }

    override fun displayNewsDetail(activityId: String, lang: Int) {
        val url = Constants.URL_NEW_DETAIL + Constants.NEWS_ID + activityId + Constants.AND+ "lang=$txtLanguage"
        val title = activity.getString(R.string.promotion_activity)
        WebActivity.startActivity(activity, url, title)
    }

    override fun displayLoginView() {

    }

}
