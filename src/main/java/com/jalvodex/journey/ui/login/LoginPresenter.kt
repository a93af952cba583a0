/*
 * Logs a member in. checkLogin validates the email and password through the view, stops with the
 * network dialog when offline, then calls service.login on the scheduler from MyApplication and
 * handles the result on the main thread. A successful login stores the member id and login token
 * in Hawk under "member_id" and "token_id", which the card presenters read, and posts
 * LogInEventBus. unSubscribe disposes the CompositeDisposable. Under RxJava, any request added
 * after that is disposed at once, so the presenter cannot be reused after teardown.
 */
package com.jalvodex.journey.ui.login

import android.app.Activity
import android.provider.Settings
import com.jalvodex.journey.MyApplication
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.eventbus.RxBus
import com.jalvodex.journey.feature.login.model.LogInEventBus
import com.jalvodex.journey.model.LoginPrivilegeModel
import com.jalvodex.journey.retrofit.RetrofitService
import com.jalvodex.journey.utils.AuthenticationUtils
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.UtilsNetwork
import com.orhanobut.hawk.Hawk
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class LoginPresenter(private val activity: Activity,
                     private val view: LoginContract.View,
                     private val service: RetrofitService) : LoginContract.Presenter {

    private val compositeDisposable = CompositeDisposable()
    private val myApplication = MyApplication().create(activity)

    override fun checkLogin(email: String, password: String) {
        // Both checks run, so each wrong field is marked.
        val isEmailValid = view.checkEmailIsNotEmptyAndMatchPattern()
        val isPasswordValid = view.checkPasswordIsNotEmptyAndMatchPattern()
        // A failed field check ends the attempt before any network check.
        if (!isEmailValid || !isPasswordValid) return

        if (!UtilsNetwork.isConnected(activity)) {
            view.showNetworkDialog()
            return
        }
        // Closes a dialog left from an earlier offline attempt once the connection is back.
        view.hideNetworkDialog()
        view.showProgress()
        // A null ANDROID_ID is sent as an empty string.
        val udid = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        compositeDisposable.add(service.login(email, password, udid, AuthenticationUtils.getTokenId(),
                AuthenticationUtils.getUserId(), SharedPrefs(activity).getInstance().getLanguage())
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: LoginPrivilegeModel ->
                    view.hideProgress()
                    if (response.isSuccess) {
                        // Stored before the view is told, so screens opened from the success
                        // callback already find the id and token.
                        Hawk.put("member_id", response.member.priMemId)
                        Hawk.put("token_id", response.member.tokenLogin)
                        // Other subscribers learn of the login through RxBus, independent of this
                        // view.
                        RxBus.post(LogInEventBus())
                        view.onShowLogInCallbackSuccess(response.member.rabbit1, response.member.rabbit2, response.member.tokenLogin)
                    } else {
                        // Every server-side failure marks the email field and also shows the
                        // server's message.
                        view.setEmailError()
                        view.onShowLogInCallbackFailed(LanguageUtil.getTextFromLanguage(response.errMassageEng, response.errMessage))
                    }
                }, { throwable: Throwable ->
                    view.hideProgress()
                    // A null error message becomes an empty string.
                    view.onShowLogInCallbackFailed(FunctionCustoms().getResponseError(throwable, activity).errorMessage ?: "")
                }))
    }

    override fun unSubscribe() {
        compositeDisposable.dispose()
    }
}
