/*
 * Defines the contract between the edit-profile screen and its presenter. The Presenter receives
 * user actions (picking a picture, loading the profile, sending a reset link, saving edits), the
 * Android activity and permission results, and the retry request from the network dialog. It
 * answers through View, which shows progress, field errors, the loaded profile, network dialogs
 * and the result of each request. The View itself runs the field checks and returns only pass or
 * fail.
 */
package com.jalvodex.journey.ui.editprofile

import android.content.Intent
import android.net.Uri

import com.jalvodex.journey.model.MemberPrivilegeModel

class EditProfileContract {
    interface View {

        fun showChoosePictureNotSupported()

        fun showProgress()

        fun hideProgress()

        fun onShowEditProfileCallbackSuccess()

        fun onShowEditProfileCallbackFailed(error: String)

        fun onShowTokenIdIsExpire()

        /**
         * The check methods let the presenter ask the View to validate a field, keeping widget
         * access out of the presenter.
         */
        fun checkFirstNameIsNotEmpty(): Boolean

        fun checkLastNameIsNotEmpty(): Boolean

        fun checkPhoneNumberIsNotEmptyAndMatchPattern(): Boolean

        fun checkIdNumberIsNotEmptyAndMatchPattern(): Boolean

        fun requestPermission()

        fun showProfileImage(profilePath: String)

        fun setYearOfBirth(year: List<String>)

        fun onShowSendLinkToEmailForResetPasswordCallbackSuccess()

        fun editProfile()

        /**
         * The birth date and title come as separate strings beside the member model, ready to fill
         * the form fields.
         */
        fun onGetProfileCallbackSuccess(member: MemberPrivilegeModel,
                                        titleName: String,
                                        day: String,
                                        month: String,
                                        year: String)

        fun requestRabbit()

        fun chooseOrTakePicture(pictureUri: Uri)

        /**
         * Each error is passed in both a Thai and an English form, leaving the View to choose one.
         */
        fun rabbit1Invalid(errorTH: String ,errorEN:String)

        fun rabbit2Invalid(errorTH: String ,errorEN:String)

        fun responseRabbit1Fail()

        fun responseRabbit2Fail()

        fun responseRabbitDouble()

        fun setPhoneNumberError()

        fun setIdNumberError()

        fun setBirthDayError()

        fun showNetworkDialog()

        fun hideNetworkDialog()

    }

    interface Presenter {
        fun chooseProfileImage()

        fun getProfile()

        fun sendLinkToEmailForResetPassword()

        fun setYearFromLanguage()

        /**
         * Every form field arrives as a raw string together with an Int type, so any parsing and
         * validation happen after this call.
         */
        fun editProfile(titleName:String,
                        firstName:String,
                        lastName:String,
                        day:String,
                        month:String,
                        year:String,
                        phoneNumber:String,
                        idNumber:String,
                        rabbitNumber1:String,
                        rabbitNumber2:String,
                        type: Int)

        /**
         * These forward the Activity callbacks so the presenter can handle picture results and
         * permission answers.
         */
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)

        fun clearRememberMemberIdAndTokenId()

        fun tryAgain()

    }
}
