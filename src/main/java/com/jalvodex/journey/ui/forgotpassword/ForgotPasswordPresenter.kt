/*
 * Checks the email field through the view, then connectivity, then sends the reset link and shows
 * the outcome, hiding the progress in both result branches. When offline it only shows the network
 * dialog and keeps no retry. Requests are collected in a CompositeDisposable that unsubscribe
 * disposes.
 */
package com.jalvodex.journey.ui.forgotpassword

import android.app.Activity
import com.jalvodex.journey.MyApplication
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.model.ResponseAuthenModel
import com.jalvodex.journey.retrofit.RetrofitService
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.UtilsNetwork
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ForgotPasswordPresenter(private val activity: Activity,
                              private val view: ForgotPasswordContract.View,
                              private val service: RetrofitService) : ForgotPasswordContract.Presenter {

    private val compositeDisposable = CompositeDisposable()
    private val myApplication = MyApplication().create(activity)

    override fun sendLinkToEmailForResetPassword(email: String) {
        // An invalid address stops here, before any connectivity check.
        if (!view.checkEmailIsNotEmptyAndMatchPattern()) return

        if (!UtilsNetwork.isConnected(activity)) {
            view.showNetworkDialog()
            return
        }
        view.hideNetworkDialog()
        view.showProgress()
        compositeDisposable.add(service.sendLinkToEmailForResetPassword(email)
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: ResponseAuthenModel ->
                    view.hideProgress()
                    if (response.isSuccess) {
                        view.onShowSendLinkToEmailForResetPasswordCallbackSuccess()
                    } else {
                        // A refusal marks the email field as well as showing the server message
                        // for the current language.
                        view.setEmailError()
                        view.onShowSendLinkToEmailForResetPasswordCallbackFailed(
                                LanguageUtil.getTextFromLanguage(response.errMassageEng, response.errMessage))
                    }
                }, { throwable: Throwable ->
                    view.hideProgress()
                    view.onShowSendLinkToEmailForResetPasswordCallbackFailed(
                            FunctionCustoms().getResponseError(throwable, activity).errorMessage ?: "")
                }))
    }

    override fun unsubscribe() {
        // Unlike clear, dispose also disposes anything added later, so a request started after
        // unsubscribe is cancelled at once.
        compositeDisposable.dispose()
    }
}
