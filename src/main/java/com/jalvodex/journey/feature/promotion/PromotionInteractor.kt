/*
 * Links the promotion worker to the presenter. Each request method starts a worker call, and when
 * that call's callback fires, it forwards the result to the presenter. The worker is created from
 * the context at construction, and the presenter is assigned from outside afterwards.
 */
package com.jalvodex.journey.feature.promotion

import android.content.Context

import timber.log.Timber

class PromotionInteractor(val context: Context): PromotionContract.Interactor {

    private var worker: PromotionWorker = PromotionWorker(context)
    /**
     * This is read when each callback fires, so any result that arrives while it is null is
     * dropped.
     */
    var presenter : PromotionPresenter? = null

    override fun checkRabbitCard() {
        worker.checkAccount { memberId, tokenId ->
            presenter?.setShowRabbitCard(memberId,tokenId)
        }
    }

    override fun requestPromotion() {
        worker.servicePromotion { result, isSuccess ->
            presenter?.setPromotion(result)
        }
    }

    override fun requestBanner() {
        worker.serviceBanner { result, isSuccess->
            presenter?.setBanner(result)
        }
    }

    override fun requestActivity() {
        worker.serviceActivity { result, isSuccess->
            Timber.e("requestActivity isSuccess")
            presenter?.setActivity(result)
        }
    }

    override fun checkLoginAndRabbit() {
        worker.checkLoginAndRabbit {it->
            presenter?.setOnClickBanner(it)
        }
    }

}
