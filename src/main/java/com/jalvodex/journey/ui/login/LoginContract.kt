/*
 * Pairs the login presenter's calls with the view callbacks it answers through, for checking
 * credentials and reporting the result.
 */
package com.jalvodex.journey.ui.login

class LoginContract {

    interface Presenter {

        fun checkLogin(email: String, password: String)

        fun unSubscribe()
    }

    interface View {

        fun showProgress()

        fun hideProgress()

        fun showNetworkDialog()

        fun hideNetworkDialog()

        fun checkEmailIsNotEmptyAndMatchPattern(): Boolean

        fun checkPasswordIsNotEmptyAndMatchPattern(): Boolean

        /**
         * The rabbit values decide what the screen shows next, and the token opens further
         * content.
         */
        fun onShowLogInCallbackSuccess(rabbit1: String, rabbit2: String, tokenId: String)

        fun onShowLogInCallbackFailed(error: String)

        fun setEmailError()

    }
}
