/*
 * Fetches the promotion list, the promotion banner page and the marketing news for the stored
 * language, and works out the login and card state used for the banner. Every request runs on the
 * io scheduler and answers on the main thread through the caller's callback. The three fetches
 * swap a missing body or an error for an empty model and false, so a caller only branches on the
 * flag. checkLoginAndRabbit reads the Hawk keys member_id and token_id, then chains the profile
 * request and the card request, running the second only after the first succeeds.
 */
package com.jalvodex.journey.feature.promotion

import android.content.Context
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.feature.promotion.Model.activity.ActivityModel
import com.jalvodex.journey.feature.promotion.Model.banner.BannerModel
import com.jalvodex.journey.feature.promotion.Model.promotion.PromotionModel
import com.jalvodex.journey.feature.promotion.event.CheckBannerEvent
import com.jalvodex.journey.retrofit.RetrofitBase
import com.jalvodex.journey.retrofit.RetrofitService
import com.orhanobut.hawk.Hawk
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Calls the promotion services and the account checks, answering through callbacks on the main
 * thread. A failed call answers with an empty result and false.
 */
class PromotionWorker(val context: Context) {

    companion object {
        /**
         * The banner page id of the promotion screen.
         */
        const val CONTENT_ID_PROMOTION = 1
    }

    /**
     * One client is built per worker through creates(), so these requests carry the authorization
     * header and body logging but no LangId header; the language goes as a request argument
     * instead.
     */
    private val service: RetrofitService = RetrofitBase().creates()

    /**
     * Read at each call, so a language change reaches the next request without a new worker.
     */
    private fun language(): Int = SharedPrefs(context).getInstance().language

    fun servicePromotion(callback: (PromotionModel, Boolean) -> Unit) {
        service.getPromotion(language())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val body = response.body()
                // A body with isSuccess false still reaches the caller with its data and false;
                // only a null body, as Retrofit gives for a non-2xx reply, is swapped for an empty
                // list.
                if (body != null) callback(body, body.isSuccess) else callback(PromotionModel(mutableListOf()), false)
            }, {
                callback(PromotionModel(mutableListOf()), false)
            })
    }

    fun serviceBanner(callback: (BannerModel, Boolean) -> Unit) {
        // This endpoint yields the model itself rather than a Response, so a non-2xx reply arrives
        // as an error and lands in the empty-list branch.
        service.bannerPageById(CONTENT_ID_PROMOTION, language())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                callback(response, response.isSuccess)
            }, {
                callback(BannerModel(listOf()), false)
            })
    }

    fun serviceActivity(callback: (ActivityModel, Boolean) -> Unit) {
        service.getNewsMarketing(language())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val body = response.body()
                if (body != null) callback(body, body.isSuccess) else callback(ActivityModel(mutableListOf()), false)
            }, {
                callback(ActivityModel(mutableListOf()), false)
            })
    }

    /**
     * The stored member id (-1 when logged out) and token.
     */
    fun checkAccount(callback: (Int, String) -> Unit) {
        callback(Hawk.get("member_id", -1), Hawk.get("token_id", ""))
    }

    /**
     * Logged out answers at once; otherwise the profile (ID card, phone) and then the card are
     * checked. isSpecialBannerActive is left false for the caller to set.
     */
    fun checkLoginAndRabbit(callback: (CheckBannerEvent) -> Unit) {
        val memberId: Int = Hawk.get("member_id", -1)
        val tokenId: String = Hawk.get("token_id", "")
        // A stored id with a blank token also counts as logged out, and no request is made.
        if (memberId == -1 || tokenId.isBlank()) {
            callback(CheckBannerEvent(true, 0, "", false, false, false, "", false, false))
            return
        }
        service.getProfile(memberId, tokenId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ profile ->
                if (!profile.isSuccess) {
                    callback(CheckBannerEvent(false, profile.errCode, LanguageUtil.getTextFromLanguage(profile.errMassageEng, profile.errMessage), true, false, false, "", false, false))
                } else {
                    val idCard = profile.member.idCard.isNotBlank()
                    val phone = profile.member.tel.isNotBlank()
                    // Started only inside the profile success branch, so the card is never checked
                    // for a refused or failed profile; the ID card and phone flags found above go
                    // into both outcomes.
                    service.checkRabbitCard(memberId, tokenId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ rabbit ->
                            callback(CheckBannerEvent(true, 0, "", true, idCard, phone, tokenId, rabbit.isSuccess && rabbit.isRabbitCard, false))
                        }, { throwable ->
                            callback(CheckBannerEvent(false, 0, throwable.message ?: "", true, idCard, phone, tokenId, false, false))
                        })
                }
            }, { throwable ->
                callback(CheckBannerEvent(false, 0, throwable.message ?: "", true, false, false, "", false, false))
            })
    }
}
