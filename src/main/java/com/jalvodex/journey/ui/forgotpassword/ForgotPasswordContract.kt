/*
 * Pairs the forgot-password screen with its presenter: the presenter takes an email and can be
 * unsubscribed, and the View reports validation, progress, network state and send results.
 */
package com.jalvodex.journey.ui.forgotpassword

class ForgotPasswordContract {

    interface View {

        fun showProgress()

        fun hideProgress()

        fun onShowSendLinkToEmailForResetPasswordCallbackSuccess()

        fun onShowSendLinkToEmailForResetPasswordCallbackFailed(error: String)

        fun checkEmailIsNotEmptyAndMatchPattern(): Boolean

        fun setEmailError()

        fun showNetworkDialog()

        fun hideNetworkDialog()
    }

    interface Presenter {

        fun sendLinkToEmailForResetPassword(email: String)

        fun unsubscribe()
    }

}
