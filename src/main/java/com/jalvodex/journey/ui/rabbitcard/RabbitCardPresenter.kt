/*
 * Loads and deletes the logged-in member's cards. Both operations go through request, which checks
 * the connection, shows progress and sorts the reply into success, token expired or error.
 * lastRequest remembers the last operation started, so clickTryAgain repeats that operation, even
 * when it was stopped offline. A successful delete reloads the list, which also makes the reload
 * the new lastRequest. rabbitId is the card to delete; the screen sets it with setRabbitId before
 * calling deleteRabbitCard.
 */
package com.jalvodex.journey.ui.rabbitcard

import android.app.Activity
import com.jalvodex.journey.MyApplication
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.retrofit.RetrofitService
import com.jalvodex.journey.ui.editprofile.EditProfilePresenter
import com.jalvodex.journey.ui.rabbitcard.model.RabbitModel
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.UtilsNetwork
import com.orhanobut.hawk.Hawk
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class RabbitCardPresenter(private val activity: Activity,
                          private val view: RabbitCardContract.View,
                          private val service: RetrofitService) : RabbitCardContract.Presenter {

    private val compositeDisposable = CompositeDisposable()
    private val myApplication = MyApplication().create(activity)

    /**
     * Stays 0 until setRabbitId is called.
     */
    private var rabbitId = 0

    // The request that "try again" repeats.
    private var lastRequest: () -> Unit = {}

    override fun getRabbitId(): Int = rabbitId

    override fun setRabbitId(rabbitId: Int) {
        this.rabbitId = rabbitId
    }

    override fun getRabbitCard() {
        // Saved before the connection check, so an attempt stopped offline is the one retried.
        lastRequest = { getRabbitCard() }
        request(service.getRabbitCard(Hawk.get("member_id", -1), Hawk.get("token_id", ""))) { response ->
            view.onShowRabbitCardCallbackSuccess(response.rabbitCardList)
        }
    }

    /**
     * Deletes the card set by setRabbitId, then loads the list again.
     */
    override fun deleteRabbitCard() {
        lastRequest = { deleteRabbitCard() }
        // Deletes the card whose id was last set, not one passed in.
        request(service.deleteRabbitCard(rabbitId, Hawk.get("member_id", -1), Hawk.get("token_id", ""))) {
            // After a delete, getRabbitCard replaces lastRequest, so a later retry reloads rather
            // than deleting again.
            getRabbitCard()
        }
    }

    private fun request(observable: Observable<RabbitModel>, onSuccess: (RabbitModel) -> Unit) {
        // Offline, nothing is subscribed and lastRequest stays as set by the caller.
        if (!UtilsNetwork.isConnected(activity)) {
            view.showNetworkDialog()
            return
        }
        view.hideNetworkDialog()
        view.showProgress()
        compositeDisposable.add(observable
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view.hideProgress()
                    when {
                        // Only a successful reply reaches the caller's onSuccess; the other
                        // branches are shared by both operations.
                        response.isSuccess -> onSuccess(response)
                        // The token-expired code is the same one EditProfilePresenter defines.
                        response.errCode == EditProfilePresenter.ERROR_TOKEN_EXPIRE -> view.onShowTokenIdIsExpire()
                        else -> view.onShowRabbitCardCallbackFailed(LanguageUtil.getTextFromLanguage(response.errMassageEng, response.errMessage))
                    }
                }, { throwable ->
                    view.hideProgress()
                    // A null error message becomes "".
                    view.onShowRabbitCardCallbackFailed(FunctionCustoms().getResponseError(throwable, activity).errorMessage ?: "")
                }))
    }

    override fun clickTryAgain() {
        // Before any request, lastRequest is the empty lambda and a retry does nothing.
        lastRequest()
    }

    override fun clearRememberMemberIdAndTokenId() {
        // Deletes the stored member id and token that every request here sends.
        Hawk.delete("member_id")
        Hawk.delete("token_id")
    }

    override fun unSubscribe() {
        // Disposal is final: requests after this are dropped as soon as they are added.
        compositeDisposable.dispose()
    }
}
