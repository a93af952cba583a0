/*
 * Registers a new member. register first runs every field check through the view. It then runs the
 * remaining checks one at a time: birth day, ticket, terms, policy, picture and connection. Next
 * it builds multipart bodies and sends one of two requests. With both card numbers blank it sends
 * a plain registration. Otherwise each given card is first checked with the server, card 1 then
 * card 2, and the registration with cards is sent only when both pass. The picture flow through
 * chooseProfileImage and the two result methods sets profilePath. setTicketUsually sets
 * ticketUsually. register needs both.
 */
package com.jalvodex.journey.ui.register

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.core.content.FileProvider
import com.jalvodex.journey.MyApplication
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.model.ResponseAuthenModel
import com.jalvodex.journey.retrofit.RetrofitService
import com.jalvodex.journey.utils.AuthenticationUtils
import com.jalvodex.journey.utils.DateTimeUtils
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.ImageUtils
import com.jalvodex.journey.utils.PermissionUtils
import com.jalvodex.journey.utils.UtilsNetwork
import com.jalvodex.journey.utils.convertToMultiPart
import com.jalvodex.journey.utils.toRequestBody
import com.orhanobut.hawk.Hawk
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.Locale

/**
 * Server error codes that point at one field: 1 email, 2 phone number, 3 ID card number.
 */
class RegisterPresenter(private val activity: Activity,
                        private val view: RegisterContract.View,
                        private val service: RetrofitService) : RegisterContract.Presenter {

    /**
     * Disposal in unSubscribe is final; any later request is dropped as soon as it is added.
     */
    private val compositeDisposable = CompositeDisposable()
    private val myApplication = MyApplication().create(activity)

    /**
     * Blank until setTicketUsually is called; register stops on blank.
     */
    private var ticketUsually = ""
    /**
     * Recreated on each picture attempt; a camera result is read from the latest one.
     */
    private var pictureFile: File? = null
    /**
     * Empty until a picture result arrives; register refuses an empty path.
     */
    private var profilePath = ""

    override fun setYearFromLanguage() {
        view.setYearOfBirth(if (Locale.getDefault().language == "th") DateTimeUtils.getBuddhistYear() else DateTimeUtils.getChristianYear())
    }

    override fun setTicketUsually(ticketUsually: String) {
        this.ticketUsually = ticketUsually
    }

    override fun chooseProfileImage() {
        // When this returns true the view asks for permission, and picking resumes in
        // onRequestPermissionsResult only if all are granted; otherwise picking starts at once.
        if (PermissionUtils.checkAndRequestPermission(activity, PermissionUtils.getAllPermission())) {
            view.requestPermission()
        } else {
            chooseOrTakePicture()
        }
    }

    private fun chooseOrTakePicture() {
        pictureFile = ImageUtils.createPictureFile()
        val file = pictureFile
        // No file could be made, so the view says picking is not supported.
        if (file == null) {
            view.showChoosePictureNotSupported()
        } else {
            // The authority is the package name plus ".fileprovider" and must match the provider
            // the app declares.
            view.chooseOrTakePicture(FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Other request codes and any denied permission end the flow silently.
        if (requestCode == PermissionUtils.REQUEST_CODE_ALL_PERMISSION && PermissionUtils.checkPermissionGranted(grantResults)) {
            chooseOrTakePicture()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RegisterActivity.REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            // A gallery pick returns its uri; the camera writes to the file made for it.
            val uri = data?.data
            // Example: a gallery pick gives a uri, which is resolved to a path. A camera shot
            // gives no uri, so the file made earlier is used. With neither, the path is "".
            profilePath = if (uri != null) ImageUtils.getRealPathFromURI(activity, uri) else pictureFile?.absolutePath ?: ""
            view.showProfileImage(profilePath)
        }
    }

    override fun register(email: String, password: String, titleName: String, firstName: String, lastName: String,
                          day: String, month: String, year: String, phoneNumber: String, idNumber: String,
                          rabbitNumber1: String, rabbitNumber2: String, type: Int) {
        // Every check runs, so each wrong field is marked at once.
        var isValid = view.checkEmailIsNotEmptyAndMatchPattern()
        // The call sits left of &&, so it still runs after an earlier failure; e.g. a bad email
        // leaves isValid false and the password is still checked.
        isValid = view.checkPasswordIsNotEmptyAndMatchPattern() && isValid
        isValid = view.checkConfirmPasswordIsNotEmptyAndMatchPattern() && isValid
        // A mismatch gets its own error call, since the check only returns a result.
        if (!view.checkPasswordIsMatchConfirmPassword()) {
            view.setErrorPasswordNotMatchConfirmPassword()
            isValid = false
        }
        isValid = view.checkFirstNameIsNotEmpty() && isValid
        isValid = view.checkLastNameIsNotEmpty() && isValid
        // Any type other than 0 makes phone and ID number required.
        if (type != 0) {
            if (!view.checkPhoneNumberIsNotEmptyAndMatchPattern()) {
                // A blank number gets a request prompt; a non-blank one that failed the check only
                // clears isValid.
                if (phoneNumber.isBlank()) view.requestPhoneNumber()
                isValid = false
            }
            if (!view.checkIdNumberIsNotEmptyAndMatchPattern()) {
                if (idNumber.isBlank()) view.requestIdNumber()
                isValid = false
            }
        } else {
            // Type 0 uses the pattern-only checks and prompts for nothing.
            isValid = view.checkPhoneNumberIsMatchPattern() && isValid
            isValid = view.checkIdNumberIsMatchPattern() && isValid
        }
        isValid = checkRabbitNumber(rabbitNumber1, rabbitNumber2, type) && isValid
        // Returns before the one-at-a-time checks below, so those never show while a field error
        // stands.
        if (!isValid) return

        // Converted once and used both for the day count and the birth date sent.
        val buddhistYear = DateTimeUtils.convertToBuddhistYearFromLanguage(year)
        // Example: day "31" with a month of 30 days gives setBirthDayError.
        if (day.toInt() > DateTimeUtils.getNumberOfDaysInMonth(activity, month, buddhistYear)) {
            view.setBirthDayError()
            return
        }
        // From here each check returns at its first failure, so one message shows at a time.
        if (ticketUsually.isBlank()) {
            view.responseTicketUsually()
            return
        }
        if (!view.checkIsAcceptTermAndCondition()) {
            view.responseIsAcceptTermAndConditionFail()
            return
        }
        if (!view.checkIsAcceptPolicy()) {
            view.responseAcceptPolicyFail()
            return
        }
        // Built before the blank check; a blank path and a null part both end in
        // showNotChooseOrTakePicture.
        val fileProfile = convertToMultiPart(activity, profilePath, "FileProfile")
        if (profilePath.isBlank() || fileProfile == null) {
            view.showNotChooseOrTakePicture()
            return
        }
        // The connection is checked last, so every local error shows even offline.
        if (!UtilsNetwork.isConnected(activity)) {
            view.showNetworkDialog()
            return
        }
        view.hideNetworkDialog()
        view.showProgress()

        // The title's place in getTitleName counted from 1; e.g. the second entry gives 2, and a
        // title not in the list gives 0.
        val titleNumber = (DateTimeUtils.getTitleName(activity).indexOf(titleName) + 1).toRequestBody()
        val birthDate = DateTimeUtils.convertToBirthDatePattern(activity, day, month, buddhistYear).toRequestBody()
        // A null ANDROID_ID is sent as an empty string.
        val udid = (Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) ?: "").toRequestBody()
        val token = AuthenticationUtils.getTokenId().toRequestBody()
        val playerId = AuthenticationUtils.getUserId().toRequestBody()
        val language = SharedPrefs(activity).getInstance().getLanguage().toRequestBody()

        // Only with both card numbers blank are card checks skipped and the plain endpoint used.
        if (rabbitNumber1.isBlank() && rabbitNumber2.isBlank()) {
            compositeDisposable.add(service.register(firstName.toRequestBody(), lastName.toRequestBody(), email.toRequestBody(),
                    ticketUsually.toRequestBody(), titleNumber, password.toRequestBody(), birthDate, idNumber.toRequestBody(),
                    phoneNumber.toRequestBody(), udid, token, playerId, language, fileProfile)
                    .subscribeOn(myApplication.subscribeScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        if (response.isSuccess) {
                            // The plain reply gives memberId and tokenId; the card reply uses
                            // priMemId and tokenLogin.
                            onRegisterSuccess(response.member.memberId, response.member.tokenId)
                        } else {
                            onRegisterFailed(response)
                        }
                    }, { throwable -> onRegisterError(throwable) }))
        } else {
            // Card 2 is checked only after card 1 passes, and registration runs only after both; a
            // blank number passes straight on.
            checkRabbitCard(rabbitNumber1, view::rabbit1Invalid) {
                checkRabbitCard(rabbitNumber2, view::rabbit2Invalid) {
                    compositeDisposable.add(service.getRegisterPrivilegeWithRabbit(firstName.toRequestBody(), lastName.toRequestBody(),
                            email.toRequestBody(), ticketUsually.toRequestBody(), titleNumber, password.toRequestBody(), birthDate,
                            idNumber.toRequestBody(), phoneNumber.toRequestBody(), udid, token, playerId, language,
                            rabbitNumber1.toRequestBody(), rabbitNumber2.toRequestBody(), fileProfile)
                            .subscribeOn(myApplication.subscribeScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ response ->
                                if (response.isSuccess) {
                                    onRegisterSuccess(response.member.priMemId, response.member.tokenLogin)
                                } else {
                                    onRegisterFailed(response)
                                }
                            }, { throwable -> onRegisterError(throwable) }))
                }
            }
        }
    }

    /**
     * Card numbers are digits; a given card must differ from the other, and type other than 0 needs one.
     */
    private fun checkRabbitNumber(rabbitNumber1: String, rabbitNumber2: String, type: Int): Boolean {
        // With a non-zero type and no card, only requestRabbit is shown and no other card error.
        if (type != 0 && rabbitNumber1.isBlank() && rabbitNumber2.isBlank()) {
            view.requestRabbit()
            return false
        }
        var isValid = true
        // Blank numbers are allowed here and skip the pattern check.
        if (rabbitNumber1.isNotBlank() && !rabbitNumber1.matches(RABBIT_NUMBER_PATTERN)) {
            view.responseRabbit1Fail()
            isValid = false
        }
        if (rabbitNumber2.isNotBlank() && !rabbitNumber2.matches(RABBIT_NUMBER_PATTERN)) {
            view.responseRabbit2Fail()
            isValid = false
        }
        // Duplicates are checked only when both passed the pattern; e.g. "123" and "123" give
        // responseRabbitDouble.
        if (isValid && rabbitNumber1.isNotBlank() && rabbitNumber1 == rabbitNumber2) {
            view.responseRabbitDouble()
            isValid = false
        }
        return isValid
    }

    /**
     * A blank number needs no check. A card the server refuses shows its message on the card's field.
     */
    private fun checkRabbitCard(rabbitNumber: String, onInvalid: (String, String) -> Unit, onValid: () -> Unit) {
        // A blank number costs no request and goes straight to the next step.
        if (rabbitNumber.isBlank()) {
            onValid()
            return
        }
        // Each card check is its own request; the progress register showed stays up while it runs.
        compositeDisposable.add(service.getCheckCardPrivilegeWithMember(rabbitNumber, 0, null)
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccess) {
                        // Progress is left showing; the final registration callbacks hide it.
                        onValid()
                    } else {
                        // A refused card hides progress and ends the chain, so no registration is
                        // sent.
                        view.hideProgress()
                        // errMessage goes first and errMassageEng second, matching the view's
                        // (errorTH, errorEN) order.
                        onInvalid(response.errMessage, response.errMassageEng)
                    }
                }, { throwable -> onRegisterError(throwable) }))
    }

    private fun onRegisterSuccess(memberId: Int, tokenId: String) {
        view.hideProgress()
        // The same keys login writes and the card presenters read.
        Hawk.put("member_id", memberId)
        Hawk.put("token_id", tokenId)
        view.onShowRegisterCallbackSuccess(tokenId)
    }

    private fun onRegisterFailed(response: ResponseAuthenModel) {
        view.hideProgress()
        // Example: errCode 2 marks the phone field only; codes other than 1, 2 and 3 show the
        // server's message.
        when (response.errCode) {
            ERROR_EMAIL -> view.setEmailError()
            ERROR_PHONE_NUMBER -> view.setPhoneNumberError()
            ERROR_ID_NUMBER -> view.setIdNumberError()
            else -> view.onShowRegisterCallbackFailed(LanguageUtil.getTextFromLanguage(response.errMassageEng, response.errMessage))
        }
    }

    private fun onRegisterError(throwable: Throwable) {
        view.hideProgress()
        // Shared by the card checks and both registration calls; a null message becomes "".
        view.onShowRegisterCallbackFailed(FunctionCustoms().getResponseError(throwable, activity).errorMessage ?: "")
    }

    override fun unSubscribe() {
        // After this, no callback reaches the view and the presenter cannot send again.
        compositeDisposable.dispose()
    }

    companion object {
        /**
         * Used with matches, so the whole string must be digits; "0123" passes, "12-3" and "" do
         * not.
         */
        val RABBIT_NUMBER_PATTERN = Regex("[0-9]+")
        /**
         * Compared against errCode in onRegisterFailed to mark a single field instead of showing a
         * message.
         */
        const val ERROR_EMAIL = 1
        const val ERROR_PHONE_NUMBER = 2
        const val ERROR_ID_NUMBER = 3
    }
}
