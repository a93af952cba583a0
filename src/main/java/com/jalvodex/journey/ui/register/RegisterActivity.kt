/*
 * Registration screen that gathers account details, birth date, usual ticket type, optional Rabbit
 * card numbers and a profile picture, and hands them to RegisterPresenter. The presenter calls
 * back through the RegisterContract.View methods here: the check methods report each field's
 * validity, and the other callbacks set field errors, show progress, network and result dialogs,
 * and fill the year spinner. setupView must run first, because it reads the launch extras and
 * builds the presenter, progress, network dialog and MyDialog that every later callback uses. The
 * Register button is enabled only while both acceptance checkboxes are ticked. After a successful
 * registration, confirming the dialog passes a token to onRegisterFromContentListener, which opens
 * MainActivity and clears the task.
 */
package com.jalvodex.journey.ui.register

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.Uri
import android.provider.MediaStore
import android.text.Editable
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractActivity
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.customs.MultiTextWatcher
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.MyProgress
import com.jalvodex.journey.customs.SpinnerAdapter
import com.jalvodex.journey.retrofit.RetrofitBase
import com.jalvodex.journey.ui.main.MainActivity
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.ui.network.OnNetworkClickListener
import com.jalvodex.journey.ui.web.WebActivity
import com.jalvodex.journey.utils.Constants
import com.jalvodex.journey.utils.DateTimeUtils
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.ImageGlide
import com.jalvodex.journey.utils.PermissionUtils
import com.jalvodex.journey.utils.showToast
import kotlinx.android.synthetic.main.activity_register.*
import timber.log.Timber

class RegisterActivity : AbstractActivity(), RegisterContract.View, View.OnClickListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener,
    CompoundButton.OnCheckedChangeListener, MyDialog.OnRegisterFromContent, OnNetworkClickListener {


    /**
     * Base link read from the "urlContent" extra; after registration the returned token is
     * appended to it when type is nonzero.
     */
    var urlContent: String = ""
    /**
     * Value of the "request" extra. 0 is a plain registration. Any other value makes phone and ID
     * number required and sends the user on to a link once registration succeeds.
     */
    var type: Int = 0
    /**
     * The English and Thai titles are both kept; LanguageUtil.getTextFromLanguage picks one when
     * the link is opened after registration.
     */
    var titleEN: String = ""
    var titleTH: String = ""

    /**
     * Language code set in setupView. The code "th" selects the Thai privacy policy, and the code
     * is appended to the terms URL. It is null before setupView runs.
     */
    private var txtLanguage: String? = null


    companion object {
        /**
         * Tags both chooser launches in chooseOrTakePicture; onActivityResult forwards every
         * result, with its code, to the presenter.
         */
        const val REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE = 10
    }

    /**
     * The lateinit fields below are assigned in setupView; touching one before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: RegisterPresenter
    private lateinit var progress: MyProgress
    private lateinit var networkDialog: NetworkDialog
    private lateinit var dialog: MyDialog

    override fun setLayoutView(): Int = R.layout.activity_register

    override fun setupView() {

        //For LinkRegister Extra
        intent.extras?.getInt("request", 0).let {
            if (it != null) {
                type = it
            }
        }
        intent.extras?.getString("titleEN", "").let {
            if (it != null) {
                titleEN = it
            }
        }
        intent.extras?.getString("titleTH", "").let {
            if (it != null) {
                titleTH = it
            }
        }

        intent.extras?.getString("urlContent", "").let {
            if (it != null) {
                urlContent = it
            }
        }

        // Only a link-driven launch (type nonzero) marks phone and ID number as required fields.
        if (type != 0) {
            edtPhoneNumber.setRequireField(true)
            edtIdNumber.setRequireField(true)
        }
        txtLanguage = FunctionCustoms().getTextLanguage(this)

        setToolbar()
        bindListener()
        // The presenter must be built before presenter.setYearFromLanguage below and before any
        // listener bound just above can fire.
        setupPresenter()
        setupProgress()
        setupNetworkDialog()

        setupDialog()

        setTermsAndCondition()

        setTitleName()
        setDayOfBirth()
        setMonthOfBirth()
        presenter.setYearFromLanguage()

        // Both Rabbit card fields are registered on one watcher, so a single callback receives
        // changes together with the EditText that changed.
        MultiTextWatcher()
            .registerEditText(edtRabbit1)
            .registerEditText(edtRabbit2)
            .setCallback(object : MultiTextWatcher.TextWatcherWithInstance {
                override fun afterTextChanged(editText: EditText, editable: Editable) {

                }

                override fun beforeTextChanged(editText: EditText, s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(editText: EditText, s: CharSequence, start: Int, before: Int, count: Int) {

                }

            })


    }

    private fun setToolbar() {
        enableBackPressedButton()
        setToolbarTitle(R.string.register_title)
    }

    private fun bindListener() {
        imvChooseProfile.setOnClickListener(this)
        imvEditProfile.setOnClickListener(this)
        btnRegister.setOnClickListener(this)
        radioGroup.setOnCheckedChangeListener(this)
        tvTermsAndCondition.setOnClickListener(this)
        cbAccept.setOnCheckedChangeListener(this)
        cbAcceptPolicy.setOnCheckedChangeListener(this)
        tvPolicy.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its subscriptions so no callback reaches this activity after
        // it is destroyed.
        presenter.unSubscribe()
    }

    private fun setupProgress() {
        progress = MyProgress(this)
    }

    private fun setupPresenter() {
        presenter = RegisterPresenter(this, this, RetrofitBase().creates())
    }

    private fun setupNetworkDialog() {
        networkDialog = NetworkDialog(this, this)
    }

    private fun setupDialog() {
        dialog = MyDialog()
    }

    override fun onClickTryAgain() {
        // Retry from the network dialog repeats the whole submission, reading the field values as
        // they are at that moment.
        register()
    }

    private fun setTitleName() {
        spnTitleName.adapter = SpinnerAdapter(this, DateTimeUtils.getTitleName(this))
    }

    private fun setDayOfBirth() {
        spnDay.adapter = SpinnerAdapter(this, DateTimeUtils.getDay())
    }

    private fun setMonthOfBirth() {
        spnMonth.adapter = SpinnerAdapter(this, DateTimeUtils.getMonth(this))
    }

    /**
     * Called back by the presenter; unlike day and month, the year list depends on the language
     * the presenter resolves.
     */
    override fun setYearOfBirth(year: List<String>) {
        spnYear.adapter = SpinnerAdapter(this, year)
    }

    private fun setTermsAndCondition() {
        // OR-ing in the flag keeps any paint flags already set and only adds the underline, so the
        // texts look like links.
        tvTermsAndCondition.paintFlags = tvTermsAndCondition.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        tvPolicy.paintFlags = tvPolicy.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Both the empty placeholder and the edit icon start the same picture flow through the
            // presenter.
            R.id.imvChooseProfile -> {
                presenter.chooseProfileImage()
            }
            R.id.imvEditProfile -> {
                presenter.chooseProfileImage()
            }
            R.id.btnRegister -> {
                register()
            }
            R.id.tvTermsAndCondition -> {

                navigateToTermAndCondition()
            }
            R.id.tvPolicy -> {

                navigateToPolicy()
            }
        }
    }

    private fun navigateToPolicy() {

        // Only the exact code "th" gets the Thai page; any other code, or null, falls through to
        // the English URL.
        if (txtLanguage == "th") {
            WebActivity.startActivity(this, Constants.URL_PRIVACY_POLICY, getString(R.string.register_view_policy))
            Timber.e("Constants.URL_PRIVACY_POLICY > " + Constants.URL_PRIVACY_POLICY)

        } else {
            Timber.e("Constants.URL_PRIVACY_POLICY_EN > " + Constants.URL_PRIVACY_POLICY_EN)
            WebActivity.startActivity(this, Constants.URL_PRIVACY_POLICY_EN, getString(R.string.register_view_policy))
        }

    }

    private fun navigateToTermAndCondition() {
        // The language code is appended directly to the base URL, for example base plus "th", so
        // the page is chosen by that suffix.
        WebActivity.startActivity(this, Constants.URL_TERM_AND_CONDITION + txtLanguage, getString(R.string.register_term_and_condition))

    }

    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        // The presenter receives the localized label of the chosen button, not its id, so the text
        // it gets depends on the app language. Ids not listed are ignored.
        when (checkedId) {
            R.id.rbRabbitTicket -> {
                presenter.setTicketUsually(getString(R.string.register_rabbit_ticket))
            }
            R.id.rbSingleJourneyTicket -> {
                presenter.setTicketUsually(getString(R.string.register_single_journey_ticket))
            }
            R.id.rbOneDayTicket -> {
                presenter.setTicketUsually(getString(R.string.register_one_day_ticket))
            }
            R.id.rbNotPassenger -> {
                presenter.setTicketUsually(getString(R.string.register_not_a_passenger))
            }
        }
    }

    /**
     * Shared by both acceptance checkboxes. Ticking one while the other is unticked changes
     * nothing. Ticking the second makes both true, which enables the button in green. Unticking
     * either one disables it again.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isCheked: Boolean) {
        if (isCheked) {
            if (cbAccept.isChecked && cbAcceptPolicy.isChecked) {
                btnRegister.setBackgroundResource(R.drawable.selector_button_green_shadow)
                btnRegister.isEnabled = true
            }
        } else if (!isCheked) {
            btnRegister.setBackgroundResource(R.drawable.selector_button_register)
            btnRegister.isEnabled = false
        }


    }

    /**
     * Every value is read at call time and passed to the presenter with type. The confirm password
     * is not passed here; it is reached through the check methods below.
     */
    private fun register() {

        presenter.register(
            edtEmail.text.toString(),
            edtPassword.text.toString(),
            spnTitleName.selectedItem.toString(),
            edtFirstName.text.toString(),
            edtLastName.text.toString(),
            spnDay.selectedItem.toString(),
            spnMonth.selectedItem.toString(),
            spnYear.selectedItem.toString(),
            edtPhoneNumber.text.toString(),
            edtIdNumber.text.toString(),
            edtRabbit1.text.toString(),
            edtRabbit2.text.toString(),
            type
        )
    }

    override fun checkEmailIsNotEmptyAndMatchPattern(): Boolean {
        return edtEmail.isNotEmptyAndMatchPattern()
    }

    override fun checkPasswordIsNotEmptyAndMatchPattern(): Boolean {
        return edtPassword.isNotEmptyAndMatchPattern()
    }

    override fun checkConfirmPasswordIsNotEmptyAndMatchPattern(): Boolean {
        return edtConfirmPassword.isNotEmptyAndMatchPattern()
    }

    override fun checkPasswordIsMatchConfirmPassword(): Boolean {
        // Compares the two fields' pureText values; any difference in text makes the passwords
        // mismatch.
        return edtPassword.pureText == edtConfirmPassword.pureText
    }

    override fun checkFirstNameIsNotEmpty(): Boolean {
        return edtFirstName.isNotEmpty()
    }

    override fun checkLastNameIsNotEmpty(): Boolean {
        return edtLastName.isNotEmpty()
    }

    override fun checkPhoneNumberIsMatchPattern(): Boolean {
        // Optional variant: a blank phone number passes, and a non-blank one must match the
        // field's pattern. The strict variant below also fails when the field is empty.
        return if (!edtPhoneNumber.pureText.isBlank()) edtPhoneNumber.isMathPattern() else true
    }

    override fun checkIdNumberIsMatchPattern(): Boolean {
        // Same rule as the phone check: blank passes and non-blank must match the pattern.
        return if (!edtIdNumber.pureText.isBlank()) edtIdNumber.isMathPattern() else true
    }

    override fun checkPhoneNumberIsNotEmptyAndMatchPattern(): Boolean {
        return edtPhoneNumber.isNotEmptyAndMatchPattern()
    }

    override fun checkIdNumberIsNotEmptyAndMatchPattern(): Boolean {
        return edtIdNumber.isNotEmptyAndMatchPattern()
    }


    override fun checkIsAcceptTermAndCondition(): Boolean {
        return cbAccept.isChecked
    }

    override fun checkIsAcceptPolicy(): Boolean {
        return cbAcceptPolicy.isChecked
    }

    override fun setErrorPasswordNotMatchConfirmPassword() {
        edtConfirmPassword.setEditTextError(R.string.register_password_not_match_confirm_password)
    }

    override fun requestPermission() {
        // Requests all permissions from PermissionUtils under one request code; the answer reaches
        // the presenter through onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, PermissionUtils.getAllPermission(), PermissionUtils.REQUEST_CODE_ALL_PERMISSION)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Builds a chooser around a gallery pick for any image type. When a camera app exists, a
     * capture intent is added as an extra initial choice; the camera saves its photo to
     * pictureUri.
     */
    override fun chooseOrTakePicture(pictureUri: Uri) {
        val pickImageIntent = Intent()
        pickImageIntent.action = Intent.ACTION_PICK
        pickImageIntent.type = "image/*"


        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera is offered beside the gallery pick only when a camera app resolves.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri)

            // Each app that can handle the capture intent is granted read and write access to
            // pictureUri, because the camera app must write to a URI owned by this app.
            val resInfoList = packageManager.queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                grantUriPermission(packageName, pictureUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            val chooserIntent = Intent.createChooser(pickImageIntent, getString(R.string.register_choose_or_take_picture))
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(takePictureIntent))
            startActivityForResult(chooserIntent, REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE)
        } else {
            startActivityForResult(Intent.createChooser(pickImageIntent, getString(R.string.register_choose_or_take_picture)), REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE)
        }
    }

    override fun showChoosePictureNotSupported() {
        showToast(R.string.register_choose_picture_not_supported, Toast.LENGTH_SHORT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Loads the image as a circle, then swaps the placeholder for the picture and its edit icon.
     */
    override fun showProfileImage(profilePath: String) {
        ImageGlide().setCircleImage(this, profilePath, imvProfile)

        imvChooseProfile.visibility = View.GONE
        imvProfile.visibility = View.VISIBLE
        imvEditProfile.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress.dismiss()
    }

    override fun showProgress() {
        progress.show()
    }

    override fun showNetworkDialog() {
        networkDialog.show()
    }

    override fun hideNetworkDialog() {
        networkDialog.hide()
    }

    override fun onShowRegisterCallbackFailed(error: String) {
        // Shows the failure text from the presenter as it is, in a plain dialog.
        dialog.Dialog(this, error)
    }

    override fun onShowRegisterCallbackSuccess(tokenId: String) {

        // The listener is registered before the dialog opens, so confirming it calls
        // onRegisterFromContentListener with tokenId.
        dialog.setOnRegisterFromContentListener(this)
        dialog.DialogRegisterFromContent(this, getString(R.string.register_success), tokenId, true)
    }

    override fun onRegisterFromContentListener(tokenID: String) {
        // For a link launch, the opened link is urlContent followed by the token, so base "B" and
        // token "T" give "BT", sent with type_from 8. finishAffinity removes this activity and
        // those below it in the task, so Back cannot return to the form.
        if (type != 0) {
            val title = LanguageUtil.getTextFromLanguage(titleEN, titleTH)
            val urlLink = urlContent + tokenID
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("type_from", 8)
            intent.putExtra("titleLink", title)
            intent.putExtra("urlLink", urlLink)
            startActivity(intent)
            finishAffinity()

        } else if (type == 0) {
            val intent = Intent(this, MainActivity::class.java)
            // Plain registration opens MainActivity with type_from 0.
            intent.putExtra("type_from", 0)
            startActivity(intent)
            finishAffinity()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finishAffinity()
        }
    }

    override fun setEmailError() {
        edtEmail.setEditTextError(R.string.register_email_already_exists)
    }

    override fun setPhoneNumberError() {
        edtPhoneNumber.setEditTextError(R.string.register_phone_number_already_exists)
    }

    override fun setIdNumberError() {
        edtIdNumber.setEditTextError(R.string.register_id_card_already_exists)
    }

    override fun showNotChooseOrTakePicture() {
        showToast(R.string.register_please_choose_or_take_picture, Toast.LENGTH_SHORT)
    }

    override fun setBirthDayError() {
        showToast(R.string.edit_profile_birth_day_wrong_format, Toast.LENGTH_SHORT)
    }

    override fun onBackPressed() {
        // Closes only this screen, without calling the superclass.
        finish()
    }

    override fun responseTicketUsually() {
        // The prompts shown for a missing ticket choice and for missing acceptances both go
        // through MyDialog with the same two flags.
        dialog.Dialog(this, getString(R.string.register_choose_ticket), true, false)
    }

    override fun responseIsAcceptTermAndConditionFail() {
        dialog.Dialog(this, getString(R.string.register_choose_accept), true, false)
    }

    override fun responseAcceptPolicyFail() {
        dialog.Dialog(this, getString(R.string.register_choose_accept), true, false)
    }

    override fun responseRabbit1Fail() {
        edtRabbit1.setEditTextError(getString(R.string.please_check_rabbit_number))
    }

    override fun responseRabbit2Fail() {
        edtRabbit2.setEditTextError(getString(R.string.please_check_rabbit_number))
    }

    override fun rabbit1Invalid(errorTH: String, errorEN: String) {
        // The English text is passed first, matching the order used for titleEN and titleTH above.
        val errorRabbit = LanguageUtil.getTextFromLanguage(errorEN, errorTH)
        edtRabbit1.setEditTextError(errorRabbit)
    }

    override fun rabbit2Invalid(errorTH: String, errorEN: String) {
        val errorRabbit = LanguageUtil.getTextFromLanguage(errorEN, errorTH)
        edtRabbit2.setEditTextError(errorRabbit)
    }

    override fun requestPhoneNumber() {
        edtPhoneNumber.setEditTextError(getString(R.string.register_phone_number_require_field))
    }

    override fun requestIdNumber() {
        edtIdNumber.setEditTextError(getString(R.string.register_id_card))
    }

    override fun requestRabbit() {
        // A missing Rabbit card is reported on the first card field only.
        edtRabbit1.setEditTextError(getString(R.string.please_add_rabbit_card))
    }

    override fun responseRabbitDouble() {
        // A duplicated card number is marked on the second field.
        edtRabbit2.setEditTextError(getString(R.string.please_check_rabbit_number))
    }

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {
    }
}
