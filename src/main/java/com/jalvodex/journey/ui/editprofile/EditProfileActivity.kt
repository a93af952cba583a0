/*
 * Shows the signed-in member's profile as an editable form and sends the edits back through
 * EditProfilePresenter, which does the network work and answers through the
 * EditProfileContract.View methods below. setupView reads the launch extras and creates the
 * presenter and the spinner adapters before it asks for the profile, because the profile callback
 * selects spinner entries by looking them up in those adapters. Buttons, permission results and
 * picker results are all passed to the presenter. The presenter answers by filling the form,
 * marking field errors, or showing dialogs that may open a web page, return to login, or close the
 * screen.
 */
package com.jalvodex.journey.ui.editprofile

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import android.text.Editable
import android.widget.EditText

import androidx.core.app.ActivityCompat

import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractActivity
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.customs.MultiTextWatcher
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.MyProgress
import com.jalvodex.journey.customs.SpinnerAdapter
import com.jalvodex.journey.dialog.logout.LogOutDialog
import com.jalvodex.journey.eventbus.RxBus
import com.jalvodex.journey.feature.login.model.LogInEventBus
import com.jalvodex.journey.model.MemberPrivilegeModel
import com.jalvodex.journey.retrofit.RetrofitBase
import com.jalvodex.journey.retrofit.RetrofitService
import com.jalvodex.journey.ui.login.LoginActivity
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.ui.network.OnNetworkClickListener
import com.jalvodex.journey.ui.web.WebActivity
import com.jalvodex.journey.utils.DateTimeUtils
import com.jalvodex.journey.utils.ImageGlide
import com.jalvodex.journey.utils.PermissionUtils
import com.jalvodex.journey.utils.showToast
import kotlinx.android.synthetic.main.activity_edit_profile.*

class EditProfileActivity :
    AbstractActivity(),
    EditProfileContract.View,
    OnNetworkClickListener,
    LogOutDialog.OnLogOutListener,
    MyDialog.OnDialogConfirmListener,
    View.OnClickListener {

    // A single MyDialog, created in setupDialog, is reused for the save result, the failure text,
    // the expired-token prompt and the reset-link message.
    private lateinit var dialog: MyDialog

    // Built in setupPresenter with this activity as both context and view, so every presenter
    // callback lands on the overrides below.
    private lateinit var presenter: EditProfilePresenter

    // Kept as fields because onGetProfileCallbackSuccess needs getPosition on them to select the
    // member's saved values.
    private lateinit var titleNameAdapter: SpinnerAdapter
    private lateinit var dayAdapter: SpinnerAdapter
    private lateinit var monthAdapter: SpinnerAdapter
    private lateinit var yearAdapter: SpinnerAdapter

    // The presenter shows and hides it; its try-again action comes back through onClickTryAgain.
    private lateinit var networkDialog: NetworkDialog

    private lateinit var progress: MyProgress

    // Read from the "request" extra, defaulting to 0, and passed unchanged as the last argument of
    // presenter.editProfile.
    var type: Int = 0

    // When non-empty after a successful save, WebActivity opens on urlContent + tokenId.
    var tokenId: String = ""

    // Passed with titleEN to LanguageUtil, which picks the title of the web page opened after
    // saving.
    var titleTH: String = ""

    var titleEN: String = ""

    // The token is appended with no separator, so this value must already end where the token
    // belongs.
    var urlContent: String = ""

    override fun setLayoutView(): Int {
        return R.layout.activity_edit_profile
    }

    // The order matters: extras are read first, the presenter must exist before anything calls it,
    // and the title, day and month adapters and the year request come before getProfile, so the
    // profile values have lists to be matched against.
    override fun setupView() {

        // This is null when the activity starts without extras, and then every field keeps its
        // default.
        val bundle = intent.extras

        if (bundle != null) {
            type = bundle.getInt("request", 0)

            // A missing key yields the given "" default, so the tokenId != "" check later only
            // passes for a real value.
            tokenId = bundle.getString("tokenID", "")
            titleEN = bundle.getString("titleEN", "")
            titleTH = bundle.getString("titleTH", "")
            urlContent = bundle.getString("urlContent", "")
        }

        setToolbar()

        bindListener()

        setupProgress()

        setupPresenter()

        setupNetworkDialog()

        setupDialog()

        setTitleName()

        setDayOfBirth()

        setMonthOfBirth()

        presenter.setYearFromLanguage()

        presenter.getProfile()

        /**
         * Rabbit 1st
         * Rabbit 2nd
         */
        MultiTextWatcher().registerEditText(edtEditRabbit1).registerEditText(edtEditRabbit2)
                .setCallback(object : MultiTextWatcher.TextWatcherWithInstance {
                    override fun afterTextChanged(
                        editText: EditText,
                        editable: Editable
                    ) {

                    }

                    override fun beforeTextChanged(
                        editText: EditText,
                        charSequence: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(
                        editText: EditText,
                        charSequence: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }
                })

    }

    // Passes this activity as the listener for the log-out button, which onClick routes to
    // showLogOutDialog through the btnLogOut id.
    private fun setToolbar() {
        enableBackPressedButton()
        setToolbarTitle(R.string.edit_profile_title)
        setLogOutButton(this)
    }

    private fun bindListener() {
        imvEditProfile.setOnClickListener(this)
        btnSave.setOnClickListener(this)
        btnChangePassword.setOnClickListener(this)
    }

    private fun setupProgress() {
        progress = MyProgress(this)
    }

    private fun setupPresenter() {
        val service: RetrofitService = RetrofitBase().creates()
        presenter = EditProfilePresenter(this, this, service)
    }

    private fun setupNetworkDialog() {
        networkDialog = NetworkDialog(this, this)
    }

    private fun setupDialog() {
        dialog = MyDialog()
    }

    override fun onClickTryAgain() {
        presenter.tryAgain()
    }

    private fun setTitleName() {
        titleNameAdapter = SpinnerAdapter(this, DateTimeUtils.getTitleName(this))
        spnTitleName.adapter = titleNameAdapter
    }

    private fun setDayOfBirth() {
        dayAdapter = SpinnerAdapter(this, DateTimeUtils.getDay())
        spnDay.adapter = dayAdapter
    }

    private fun setMonthOfBirth() {
        monthAdapter = SpinnerAdapter(this, DateTimeUtils.getMonth(this))
        spnMonth.adapter = monthAdapter
    }

    // The presenter supplies the year list, which depends on the language in use, so unlike the
    // other spinners this adapter is built on request.
    override fun setYearOfBirth(year: List<String>) {
        yearAdapter = SpinnerAdapter(this, year)
        spnYear.adapter = yearAdapter
    }

    // Ids not listed here are ignored.
    override fun onClick(view: View) {
        when (view.id) {
            R.id.imvEditProfile -> presenter.chooseProfileImage()
            R.id.btnSave -> editProfile()
            R.id.btnChangePassword -> presenter.sendLinkToEmailForResetPassword()
            R.id.btnLogOut -> showLogOutDialog()
        }
    }

    // The email is shown only as a hint and is not sent by editProfile. Spinner selections depend
    // on the day, month and year strings from the presenter matching the adapter entries exactly.
    override fun onGetProfileCallbackSuccess(member: MemberPrivilegeModel, titleName: String, day: String, month: String, year: String) {
        edtEmail.setHint(member.email)
        edtFirstName.setText(member.firstName)
        edtLastName.setText(member.lastName)
        edtPhoneNumber.setText(member.tel)
        setIdCardNumber(member.idCard)
        spnTitleName.setSelection(titleNameAdapter.getPosition(titleName))
        spnDay.setSelection(dayAdapter.getPosition(day))
        spnMonth.setSelection(monthAdapter.getPosition(month))
        spnYear.setSelection(yearAdapter.getPosition(year))
        showProfileImage(member.profileImage)
        edtEditRabbit1.setText(member.rabbit1)
        edtEditRabbit2.setText(member.rabbit2)
    }

    // A non-blank ID is filled in and locked against editing. A blank one leaves the field open so
    // the member can enter it.
    private fun setIdCardNumber(idCardNumber: String) {
        if (idCardNumber.isNotBlank()) {
            edtIdNumber.setText(idCardNumber)
            edtIdNumber.isEnabled = false
            edtIdNumber.isFocusableInTouchMode = false
        }
    }

    // The arguments are positional and must follow the presenter's parameter order. Spinner values
    // are sent as their display text.
    override fun editProfile() {
        presenter.editProfile(spnTitleName.selectedItem.toString(), edtFirstName.pureText, edtLastName.pureText, spnDay.selectedItem.toString(), spnMonth.selectedItem.toString(), spnYear.selectedItem.toString(), edtPhoneNumber.pureText, edtIdNumber.pureText, edtEditRabbit1.pureText, edtEditRabbit2.pureText, type)
    }

    // Exposed through the View contract so the presenter can validate fields without touching the
    // widgets.
    override fun checkFirstNameIsNotEmpty(): Boolean {
        return edtFirstName.isNotEmpty()
    }

    override fun checkLastNameIsNotEmpty(): Boolean {
        return edtLastName.isNotEmpty()
    }

    override fun checkPhoneNumberIsNotEmptyAndMatchPattern(): Boolean {
        return edtPhoneNumber.isNotEmptyAndMatchPattern()
    }

    override fun checkIdNumberIsNotEmptyAndMatchPattern(): Boolean {
        return edtIdNumber.isNotEmptyAndMatchPattern()
    }

    // The positive button always finishes this screen. It first opens the web page only when a
    // tokenId came in the extras.
    override fun onShowEditProfileCallbackSuccess() {
        dialog.show(this, R.string.edit_profile_save_profile_success, false, object : MyDialog.OnDialogListener {
            override fun onPositiveButtonClick() {

                if (tokenId != "") {
                    val titleNews = LanguageUtil.getTextFromLanguage(titleEN, titleTH)
                    WebActivity.startActivity(this@EditProfileActivity, urlContent + tokenId, titleNews, true)
                }
                finish()
            }
        })
    }

    override fun onShowEditProfileCallbackFailed(error: String) {
        dialog.Dialog(this, error)
    }

    // Registers this activity as the confirm listener so that confirming runs
    // onDialogConfirmListener.
    override fun onShowTokenIdIsExpire() {
        dialog.setOnDialogConfirmListener(this)
        dialog.Dialog(this, getString(R.string.edit_profile_token_id_is_expire), true, false)
    }

    // The stored member and token are cleared before LogInEventBus is posted, so subscribers react
    // to a state that is already logged out. Afterwards the login screen replaces this one.
    override fun onDialogConfirmListener() {
        presenter.clearRememberMemberIdAndTokenId()
        RxBus.post(LogInEventBus())
        navigateToLogIn()
    }

    private fun navigateToLogIn() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    override fun hideNetworkDialog() {
        networkDialog.dismiss()
    }

    override fun hideProgress() {
        progress.dismiss()
    }

    // Builds a chooser for gallery images, adding the camera when some app can capture. The picked
    // or taken image returns in onActivityResult under REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE.
    override fun chooseOrTakePicture(pictureUri: Uri) {

        var intent = Intent()
        intent.action = Intent.ACTION_PICK
        intent.type = "image/*"

        var getCameraImage = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // The camera is offered beside the gallery only when some app handles
        // ACTION_IMAGE_CAPTURE; otherwise the chooser holds the gallery alone.
        if (getCameraImage.resolveActivity(packageManager) != null) {
            // The camera writes the full image to pictureUri instead of returning it in the result
            // intent.
            getCameraImage.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri)

            // Each app that can handle the capture is granted read and write access to pictureUri,
            // because any one of them may be picked and must be able to write to it.
            val resolveInfoList = packageManager.queryIntentActivities(getCameraImage, PackageManager.MATCH_DEFAULT_ONLY)
            for(resolveInfo in resolveInfoList) {
                grantUriPermission(resolveInfo.activityInfo.packageName, pictureUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            val pickTitle = getString(R.string.register_choose_or_take_picture)
            var chooserIntent = Intent.createChooser(intent, pickTitle)
            // EXTRA_INITIAL_INTENTS puts the camera entry alongside the gallery apps in the same
            // chooser.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(getCameraImage))
            startActivityForResult(chooserIntent, EditProfilePresenter.REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE)
        } else {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.register_choose_or_take_picture)), EditProfilePresenter.REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE)
        }
    }

    override fun showChoosePictureNotSupported() {
        showToast(R.string.register_choose_picture_not_supported, Toast.LENGTH_SHORT)
    }

    // Requests every permission from PermissionUtils at once. The outcome arrives in
    // onRequestPermissionsResult with REQUEST_CODE_ALL_PERMISSION.
    override fun requestPermission() {
        ActivityCompat.requestPermissions(this, PermissionUtils.getAllPermission(), PermissionUtils.REQUEST_CODE_ALL_PERMISSION)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Passed on unchanged, and the presenter decides what to do from requestCode.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // data can be null, for example when the camera wrote straight to the EXTRA_OUTPUT uri, so the
    // presenter has to handle both cases.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun setPhoneNumberError() {
        edtPhoneNumber.setEditTextError(R.string.register_phone_number_already_exists)
    }

    override fun setIdNumberError() {
        edtIdNumber.setEditTextError(R.string.register_id_card_already_exists)
    }

    override fun setBirthDayError() {
        showToast(R.string.edit_profile_birth_day_wrong_format, Toast.LENGTH_SHORT)
    }

    override fun showNetworkDialog() {
        networkDialog.show()
    }

    override fun showProgress() {
        progress.show()
    }

    // A blank path shows the default drawable. Otherwise Glide loads the image cropped to a
    // circle.
    override fun showProfileImage(profilePath: String) {
        if (profilePath.isNotBlank()) {
            ImageGlide().setCircleImage(this, profilePath, imvProfile)
        } else {
            imvProfile.setImageResource(R.drawable.ic_profile)
        }
    }

    override fun onShowSendLinkToEmailForResetPasswordCallbackSuccess() {
        dialog.Dialog(this, getString(R.string.forgot_password_email_send_password_to_email_success))
    }

    private fun showLogOutDialog() {
        // Confirming in this dialog calls back onLogOut.
        LogOutDialog.Builder.build().show(supportFragmentManager, "tag_log_out_dialog")
    }

    // Clears the stored data and posts the same event as onDialogConfirmListener, but only
    // finishes this screen without starting LoginActivity.
    override fun onLogOut() {
        presenter.clearRememberMemberIdAndTokenId()
        RxBus.post(LogInEventBus())
        finish()
    }

    // The presenter passes the Thai text first, while LanguageUtil takes the English text first,
    // so the order is swapped here.
    override fun rabbit1Invalid(errorTH: String, errorEN: String) {
        edtEditRabbit1.setEditTextError(LanguageUtil.getTextFromLanguage(errorEN, errorTH))
    }

    override fun rabbit2Invalid(errorTH: String, errorEN: String) {
        edtEditRabbit2.setEditTextError(LanguageUtil.getTextFromLanguage(errorEN, errorTH))
    }

    // Only the first field is marked.
    override fun requestRabbit() {
        edtEditRabbit1.setEditTextError(R.string.please_add_rabbit_card)
    }

    override fun responseRabbit1Fail() {
        edtEditRabbit1.setEditTextError(R.string.please_check_rabbit_number)
    }

    override fun responseRabbit2Fail() {
        edtEditRabbit2.setEditTextError(R.string.please_check_rabbit_number)
    }

    // The error goes on the second field only, leaving the first field unmarked.
    override fun responseRabbitDouble() {
        edtEditRabbit2.setEditTextError(R.string.please_check_rabbit_number)
    }

}
