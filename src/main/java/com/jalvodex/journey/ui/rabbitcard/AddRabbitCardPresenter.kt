/*
 * Adds a card to the logged-in member's account in two steps. checkRabbitCard validates the number
 * locally and only opens the confirm dialog. addRabbitCard makes the network call. The call uses
 * the member id and token that login or register stored in Hawk. A reply with the token-expired
 * code goes to onShowTokenIdIsExpire. clearRememberMemberIdAndTokenId deletes both keys so later
 * reads fall back to their defaults.
 */
package com.jalvodex.journey.ui.rabbitcard

import android.app.Activity
import com.jalvodex.journey.MyApplication
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.retrofit.RetrofitService
import com.jalvodex.journey.ui.editprofile.EditProfilePresenter
import com.jalvodex.journey.ui.register.RegisterPresenter
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.UtilsNetwork
import com.orhanobut.hawk.Hawk
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class AddRabbitCardPresenter(private val activity: Activity,
                             private val view: AddRabbitCardContract.View,
                             private val service: RetrofitService) : AddRabbitCardContract.Presenter {

    private val compositeDisposable = CompositeDisposable()
    private val myApplication = MyApplication().create(activity)

    override fun checkRabbitCard(rabbitNumber: String?) {
        when {
            // The emptiness check comes first, so an empty field gets please_add_rabbit_card, not
            // the pattern error.
            !view.checkRabbitNumberIsNotEmpty() -> view.setRabbitNumberError(R.string.please_add_rabbit_card)
            // The whole number must be digits, e.g. "1234" passes and "12a4" gets
            // please_check_rabbit_number.
            !rabbitNumber!!.matches(RegisterPresenter.RABBIT_NUMBER_PATTERN) -> view.setRabbitNumberError(R.string.please_check_rabbit_number)
            else -> view.showRabbitConfirmDialog()
        }
    }

    override fun addRabbitCard(rabbitNumber: String?) {
        if (!UtilsNetwork.isConnected(activity)) {
            // Offline, nothing is sent and the view shows its network dialog.
            view.showNetworkDialog()
            return
        }
        view.hideNetworkDialog()
        view.showProgress()
        // When nothing is stored, the defaults -1 and "" are sent as member id and token.
        compositeDisposable.add(service.addRabbitCard(rabbitNumber!!, Hawk.get("member_id", -1), Hawk.get("token_id", ""), true)
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view.hideProgress()
                    when {
                        response.isSuccess -> view.onShowAddRabbitCardCallbackSuccess()
                        // The token-expired code is shared with EditProfilePresenter, so both
                        // screens react to the same value.
                        response.errCode == EditProfilePresenter.ERROR_TOKEN_EXPIRE -> view.onShowTokenIdIsExpire()
                        else -> view.onShowAddRabbitCardCallbackFailed(LanguageUtil.getTextFromLanguage(response.errMassageEng, response.errMessage))
                    }
                }, { throwable ->
                    view.hideProgress()
                    // Transport or parse errors go through FunctionCustoms; a null message becomes
                    // "".
                    view.onShowAddRabbitCardCallbackFailed(FunctionCustoms().getResponseError(throwable, activity).errorMessage ?: "")
                }))
    }

    override fun clearRememberMemberIdAndTokenId() {
        // Removes the keys login and register wrote, so every presenter reading them sees no
        // member.
        Hawk.delete("member_id")
        Hawk.delete("token_id")
    }

    override fun unSubscribe() {
        // Dispose is final for a CompositeDisposable: later requests from this presenter are
        // dropped at once.
        compositeDisposable.dispose()
    }
}
