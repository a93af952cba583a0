/*
 * Passes each result from the interactor on to the fragment, unwrapping each model object to the
 * data it holds before display.
 */
package com.jalvodex.journey.feature.promotion

import com.jalvodex.journey.feature.promotion.Model.activity.ActivityModel
import com.jalvodex.journey.feature.promotion.Model.banner.BannerModel
import com.jalvodex.journey.feature.promotion.Model.promotion.PromotionModel
import com.jalvodex.journey.feature.promotion.event.CheckBannerEvent

import timber.log.Timber

class PromotionPresenter: PromotionContract.Presenter {

    /**
     * This is set from outside, and while it is null every call in this class does nothing.
     */
    var fragment : PromotionFragment? = null

    override fun setPromotion(response: PromotionModel) {
        val data = response.promotionModel
        fragment?.displayPromotion(data)
    }

    override fun setBanner(response: BannerModel) {
        val data = response.bannerModel
        fragment?.displayBanner(data)
    }

    override fun setActivity(response: ActivityModel) {
        val data = response.activityModel
        Timber.e("datas displayActivity")
        fragment?.displayActivity(data)
    }

    /**
     * This method is not part of the contract interface, and the interactor can reach it because
     * it holds this concrete class.
     */
    fun setShowRabbitCard(memberId:Int, tokenId:String) {
        fragment?.displayRabbitCart(memberId,tokenId)
    }

    /**
     * The banner check event goes to the fragment unchanged.
     */
    override fun setOnClickBanner(result : CheckBannerEvent) {
        fragment?.displayOnClickBanner(result)
    }
}
