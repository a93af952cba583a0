/*
 * Defines the three roles of the promotion screen: an interactor that fetches promotions, banners
 * and activities and checks login and card state, a presenter that receives each result, and a
 * route that opens list and detail pages.
 */
package com.jalvodex.journey.feature.promotion

import com.jalvodex.journey.feature.promotion.Model.activity.ActivityModel
import com.jalvodex.journey.feature.promotion.Model.banner.BannerModel
import com.jalvodex.journey.feature.promotion.Model.promotion.PromotionModel
import com.jalvodex.journey.feature.promotion.event.CheckBannerEvent

class PromotionContract {


    interface Interactor {
        fun requestPromotion()
        fun requestBanner()
        fun requestActivity()
        fun checkLoginAndRabbit()
        fun checkRabbitCard()
    }

    interface Presenter {

        fun setPromotion(result : PromotionModel)
        fun setBanner(result : BannerModel)
        fun setActivity(result : ActivityModel)
        fun setOnClickBanner(result : CheckBannerEvent)
    }

    /**
     * Each method takes a language code, and the detail methods also take the item's id.
     */
    interface Route {
        fun displayPromotionList(lang:Int)
        fun displayPromotionDetail(promotionId:String,lang:Int)
        fun displayNewsList(lang:Int)
        fun displayNewsDetail(activityId:String,lang:Int)
        fun displayLoginView()
    }
}
