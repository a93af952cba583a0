/*
 * Declares both sides of the registration screen. View is what RegisterPresenter calls to run
 * field checks and show errors, progress, dialogs and results. Presenter is what the screen calls
 * for the year list, ticket choice, profile picture, the register request, forwarded activity and
 * permission results, and teardown.
 */
package com.jalvodex.journey.ui.register

import android.content.Intent
import android.net.Uri

class RegisterContract {

    interface View {

        fun showProgress()

        fun hideProgress()

        fun showNetworkDialog()

        fun hideNetworkDialog()

        /**
         * Receives Buddhist-era years when the default locale language is "th", otherwise
         * Christian-era years.
         */
        fun setYearOfBirth(year: List<String>)

        fun checkEmailIsNotEmptyAndMatchPattern(): Boolean

        fun checkPasswordIsNotEmptyAndMatchPattern(): Boolean

        fun checkConfirmPasswordIsNotEmptyAndMatchPattern(): Boolean

        fun checkPasswordIsMatchConfirmPassword(): Boolean

        fun checkFirstNameIsNotEmpty(): Boolean

        fun checkLastNameIsNotEmpty(): Boolean

        fun checkPhoneNumberIsMatchPattern(): Boolean

        fun checkIdNumberIsMatchPattern(): Boolean

        fun checkPhoneNumberIsNotEmptyAndMatchPattern(): Boolean

        fun checkIdNumberIsNotEmptyAndMatchPattern(): Boolean

        fun checkIsAcceptTermAndCondition(): Boolean

        fun checkIsAcceptPolicy(): Boolean

        fun setErrorPasswordNotMatchConfirmPassword()

        fun requestPermission()

        /**
         * The uri points at the file the presenter just made, through its FileProvider.
         */
        fun chooseOrTakePicture(pictureUri: Uri)

        fun showChoosePictureNotSupported()

        /**
         * A file path: either resolved from a gallery uri or the camera's file.
         */
        fun showProfileImage(profilePath: String)

        fun showNotChooseOrTakePicture()

        /**
         * Called after the member id and token are already stored.
         */
        fun onShowRegisterCallbackSuccess(tokenId: String)

        fun onShowRegisterCallbackFailed(error: String)

        fun setEmailError()

        fun setPhoneNumberError()

        fun setIdNumberError()

        fun setBirthDayError()

        /**
         * Sent when no ticket choice was set.
         */
        fun responseTicketUsually()

        fun responseIsAcceptTermAndConditionFail()

        fun responseAcceptPolicyFail()

        fun responseRabbit1Fail()

        fun responseRabbit2Fail()

        /**
         * Receives the server's error in both languages; the view picks one.
         */
        fun rabbit1Invalid(errorTH: String, errorEN: String)

        /**
         * Same as rabbit1Invalid, for the second card field.
         */
        fun rabbit2Invalid(errorTH: String, errorEN: String)

        /**
         * Asked for only when the number is blank and type is not 0.
         */
        fun requestPhoneNumber()

        fun requestIdNumber()

        fun requestRabbit()

        /**
         * Both card fields hold the same number.
         */
        fun responseRabbitDouble()
    }

    interface Presenter {

        fun setYearFromLanguage()

        fun setTicketUsually(ticketUsually: String)

        fun chooseProfileImage()

        /**
         * Type 0 leaves phone, ID number and cards optional; any other type requires them.
         */
        fun register(email: String,
                     password: String,
                     titleName: String,
                     firstName: String,
                     lastName: String,
                     day: String,
                     month: String,
                     year: String,
                     phoneNumber: String,
                     idNumber: String,
                     rabbitNumber1: String,
                     rabbitNumber2: String,
                     type: Int)

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)

        fun unSubscribe()
    }
}
