/*
 * Drives the edit-profile screen: it loads the member, checks and submits edits, sends a password
 * reset link and handles picking a profile picture. Each network action first passes through
 * isConnected, which, when offline, keeps the action with its arguments in lastRequest for
 * tryAgain. Fields carry data between calls: getProfile stores email for the reset link,
 * chooseOrTakePicture makes pictureFile before the picker opens, and onActivityResult sets
 * profilePath for the next editProfile. Server refusals go to onFailed and thrown errors go to
 * onError, and both hide the progress.
 */
package com.jalvodex.journey.ui.editprofile

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.jalvodex.journey.MyApplication
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.model.ResponseAuthenModel
import com.jalvodex.journey.retrofit.RetrofitService
import com.jalvodex.journey.ui.register.RegisterPresenter
import com.jalvodex.journey.utils.DateTimeUtils
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.ImageUtils
import com.jalvodex.journey.utils.PermissionUtils
import com.jalvodex.journey.utils.UtilsNetwork
import com.jalvodex.journey.utils.convertToMultiPart
import com.jalvodex.journey.utils.toRequestBody
import com.orhanobut.hawk.Hawk
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.MultipartBody
import java.io.File
import java.util.Locale

class EditProfilePresenter(private val activity: Activity,
                           private val view: EditProfileContract.View,
                           private val service: RetrofitService) : EditProfileContract.Presenter {

    /**
     * Supplies the scheduler that every request here subscribes on.
     */
    private val myApplication = MyApplication().create(activity)

    private var pictureFile: File? = null
    /**
     * Empty until onActivityResult sets it; it is never reset, so a later edit sends the same
     * picture again.
     */
    private var profilePath = ""
    /**
     * Holds the address from the last successful getProfile; the reset link goes to whatever is
     * held, which is empty before that.
     */
    private var email = ""

    // The request that "try again" repeats.
    private var lastRequest: () -> Unit = {}

    /**
     * When online, the network dialog is hidden, so a call rerun by tryAgain also closes it.
     */
    private fun isConnected(request: () -> Unit): Boolean {
        if (!UtilsNetwork.isConnected(activity)) {
            lastRequest = request
            view.showNetworkDialog()
            return false
        }
        view.hideNetworkDialog()
        return true
    }

    override fun tryAgain() {
        // Before any offline attempt this runs the empty default and does nothing.
        lastRequest()
    }

    override fun setYearFromLanguage() {
        // A Thai default locale gets the Buddhist year list, and any other locale gets the
        // Christian one.
        view.setYearOfBirth(if (Locale.getDefault().language == "th") DateTimeUtils.getBuddhistYear() else DateTimeUtils.getChristianYear())
    }

    override fun getProfile() {
        if (!isConnected { getProfile() }) return
        view.showProgress()
        service.getProfile(Hawk.get("member_id", -1), Hawk.get("token_id", ""))
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view.hideProgress()
                    if (response.isSuccess) {
                        val member = response.member
                        email = member.email
                        // BirthDate comes as day/month number/Buddhist year.
                        val birthDate = member.birthDate.split("/")
                        // titleName is 1-based, so 2 picks index 1 of the title list; a birthDate
                        // of 12/4/2535 splits into day 12, month 4, which becomes its name, and
                        // year 2535, which goes through convertYearFromLanguage.
                        view.onGetProfileCallbackSuccess(member,
                                DateTimeUtils.getTitleName(activity)[member.titleName - 1],
                                birthDate[0],
                                DateTimeUtils.convertMonthNumberToMonthName(activity, birthDate[1]),
                                DateTimeUtils.convertYearFromLanguage(birthDate[2]))
                    } else {
                        onFailed(response)
                    }
                }, { throwable -> onError(throwable) })
    }

    override fun editProfile(titleName: String, firstName: String, lastName: String, day: String, month: String, year: String,
                             phoneNumber: String, idNumber: String, rabbitNumber1: String, rabbitNumber2: String, type: Int) {
        // Every check runs, so each wrong field is marked at once. Phone and ID may stay blank when type is 0.
        var isValid = view.checkFirstNameIsNotEmpty()
        // Calling the check before && keeps it from being skipped when isValid is already false.
        isValid = view.checkLastNameIsNotEmpty() && isValid
        // With type 0, a blank phone skips the check; with any other type the phone is checked
        // even when blank.
        if (type != 0 || phoneNumber.isNotBlank()) isValid = view.checkPhoneNumberIsNotEmptyAndMatchPattern() && isValid
        if (type != 0 || idNumber.isNotBlank()) isValid = view.checkIdNumberIsNotEmptyAndMatchPattern() && isValid
        isValid = checkRabbitNumber(rabbitNumber1, rabbitNumber2, type) && isValid
        if (!isValid) return

        val buddhistYear = DateTimeUtils.convertToBuddhistYearFromLanguage(year)
        // The year is first made Buddhist so the month length is found for the right year; a day
        // past that length marks the field and stops before any request.
        if (day.toInt() > DateTimeUtils.getNumberOfDaysInMonth(activity, month, buddhistYear)) {
            view.setBirthDayError()
            return
        }
        // The retry lambda keeps every argument, so tryAgain resubmits the same form.
        if (!isConnected { editProfile(titleName, firstName, lastName, day, month, year, phoneNumber, idNumber, rabbitNumber1, rabbitNumber2, type) }) return
        view.showProgress()

        val memberId: Int = Hawk.get("member_id", -1)
        val tokenId: String = Hawk.get("token_id", "")
        // Reverses the 1-based mapping used in getProfile; a title missing from the list gives 0.
        val titleNumber = (DateTimeUtils.getTitleName(activity).indexOf(titleName) + 1).toRequestBody()
        val birthDate = DateTimeUtils.convertToBirthDatePattern(activity, day, month, buddhistYear).toRequestBody()
        // Without a new picture the part goes empty and the server keeps the old one.
        val fileProfile = convertToMultiPart(activity, profilePath, "FileProfile")
                ?: MultipartBody.Part.createFormData("FileProfile", "")

        // Without card numbers, the plain edit endpoint is used and no card is checked.
        if (rabbitNumber1.isBlank() && rabbitNumber2.isBlank()) {
            service.editProfile(firstName.toRequestBody(), lastName.toRequestBody(), memberId.toRequestBody(), phoneNumber.toRequestBody(),
                    idNumber.toRequestBody(), birthDate, titleNumber, tokenId.toRequestBody(), fileProfile)
                    .subscribeOn(myApplication.subscribeScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response -> onEditProfileResponse(response) }, { throwable -> onError(throwable) })
        } else {
            // Card one is checked, then card two, and only then is the edit sent; a blank number
            // passes straight on, and any refusal ends the chain with the progress hidden.
            checkRabbitCard(rabbitNumber1, memberId, tokenId, view::rabbit1Invalid) {
                checkRabbitCard(rabbitNumber2, memberId, tokenId, view::rabbit2Invalid) {
                    service.getEditMemberPrivilegeWithRabbit(firstName.toRequestBody(), lastName.toRequestBody(), memberId.toRequestBody(),
                            phoneNumber.toRequestBody(), idNumber.toRequestBody(), birthDate, titleNumber, tokenId.toRequestBody(),
                            rabbitNumber1.toRequestBody(), rabbitNumber2.toRequestBody(), fileProfile)
                            .subscribeOn(myApplication.subscribeScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ response -> onEditProfileResponse(response) }, { throwable -> onError(throwable) })
                }
            }
        }
    }

    /**
     * With a non-zero type, at least one number is required. Each non-blank number must match the
     * register pattern, and two identical numbers count as a duplicate only when both matched, so
     * a pattern error is not joined by a duplicate error.
     */
    private fun checkRabbitNumber(rabbitNumber1: String, rabbitNumber2: String, type: Int): Boolean {
        if (type != 0 && rabbitNumber1.isBlank() && rabbitNumber2.isBlank()) {
            view.requestRabbit()
            return false
        }
        var isValid = true
        if (rabbitNumber1.isNotBlank() && !rabbitNumber1.matches(RegisterPresenter.RABBIT_NUMBER_PATTERN)) {
            view.responseRabbit1Fail()
            isValid = false
        }
        if (rabbitNumber2.isNotBlank() && !rabbitNumber2.matches(RegisterPresenter.RABBIT_NUMBER_PATTERN)) {
            view.responseRabbit2Fail()
            isValid = false
        }
        if (isValid && rabbitNumber1.isNotBlank() && rabbitNumber1 == rabbitNumber2) {
            view.responseRabbitDouble()
            isValid = false
        }
        return isValid
    }

    /**
     * A blank number needs no check. A card the server refuses shows its message on the card's field.
     */
    private fun checkRabbitCard(rabbitNumber: String, memberId: Int, tokenId: String,
                                onInvalid: (String, String) -> Unit, onValid: () -> Unit) {
        if (rabbitNumber.isBlank()) {
            onValid()
            return
        }
        service.getCheckCardPrivilegeWithMember(rabbitNumber, memberId, tokenId)
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when {
                        response.isSuccess -> onValid()
                        // An expired token takes the shared failure path, which shows the expiry
                        // message instead of a field error.
                        response.errCode == ERROR_TOKEN_EXPIRE -> onFailed(response)
                        else -> {
                            view.hideProgress()
                            // The messages reach onInvalid as errMessage then errMassageEng, the
                            // reverse of the order onFailed gives getTextFromLanguage.
                            onInvalid(response.errMessage, response.errMassageEng)
                        }
                    }
                }, { throwable -> onError(throwable) })
    }

    private fun onEditProfileResponse(response: ResponseAuthenModel) {
        // Progress is hidden here only on success; onFailed hides it otherwise.
        if (response.isSuccess) {
            view.hideProgress()
            view.onShowEditProfileCallbackSuccess()
        } else {
            onFailed(response)
        }
    }

    override fun sendLinkToEmailForResetPassword() {
        if (!isConnected { sendLinkToEmailForResetPassword() }) return
        view.showProgress()
        service.sendLinkToEmailForResetPassword(email)
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccess) {
                        view.hideProgress()
                        view.onShowSendLinkToEmailForResetPasswordCallbackSuccess()
                    } else {
                        onFailed(response)
                    }
                }, { throwable -> onError(throwable) })
    }

    private fun onFailed(response: ResponseAuthenModel) {
        view.hideProgress()
        // Phone and ID codes mark their fields without a message dialog; any other code shows the
        // server message for the current language.
        when (response.errCode) {
            ERROR_TOKEN_EXPIRE -> view.onShowTokenIdIsExpire()
            RegisterPresenter.ERROR_PHONE_NUMBER -> view.setPhoneNumberError()
            RegisterPresenter.ERROR_ID_NUMBER -> view.setIdNumberError()
            else -> view.onShowEditProfileCallbackFailed(LanguageUtil.getTextFromLanguage(response.errMassageEng, response.errMessage))
        }
    }

    private fun onError(throwable: Throwable) {
        view.hideProgress()
        // A null message from getResponseError is shown as an empty string.
        view.onShowEditProfileCallbackFailed(FunctionCustoms().getResponseError(throwable, activity).errorMessage ?: "")
    }

    override fun chooseProfileImage() {
        // When this returns true, the view asks for the permissions, and picking waits for
        // onRequestPermissionsResult.
        if (PermissionUtils.checkAndRequestPermission(activity, PermissionUtils.getAllPermission())) {
            view.requestPermission()
        } else {
            chooseOrTakePicture()
        }
    }

    private fun chooseOrTakePicture() {
        // A new file is made for each choice; when it cannot be made, the view says picking is not
        // supported.
        pictureFile = ImageUtils.createPictureFile()
        val file = pictureFile
        if (file == null) {
            view.showChoosePictureNotSupported()
        } else {
            // The authority must match the FileProvider the app declares, or getUriForFile throws.
            view.chooseOrTakePicture(FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A refused permission leaves the picker closed and shows no message.
        if (requestCode == PermissionUtils.REQUEST_CODE_ALL_PERMISSION && PermissionUtils.checkPermissionGranted(grantResults)) {
            chooseOrTakePicture()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            // A gallery pick returns its uri; the camera writes to the file made for it.
            val uri = data?.data
            // With no uri and no file made, the path becomes empty.
            profilePath = if (uri != null) ImageUtils.getRealPathFromURI(activity, uri) else pictureFile?.absolutePath ?: ""
            view.showProfileImage(profilePath)
        }
    }

    override fun clearRememberMemberIdAndTokenId() {
        // After this, the Hawk reads above return -1 and an empty token.
        Hawk.delete("member_id")
        Hawk.delete("token_id")
    }

    companion object {
        /**
         * Also checked by checkRabbitCard, so an expired token during a card check shows the
         * expiry message.
         */
        const val ERROR_TOKEN_EXPIRE = -2
        /**
         * onActivityResult handles only results with this code and RESULT_OK.
         */
        const val REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE = 10
    }
}
