/*
 * Screen where the user enters an email address to ask for a password-reset link. setupView sets
 * the toolbar and the OK listener, then builds a ForgotPasswordPresenter on a Retrofit API from
 * RetrofitBase, together with the progress, result dialog and network dialog. The OK button and
 * the network dialog's try-again both send the email currently in the field to the presenter. The
 * presenter reports back through the View methods, which only toggle progress, mark the email
 * field or show a dialog.
 */
package com.jalvodex.journey.ui.forgotpassword

import android.view.View

import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractActivity
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.MyProgress
import com.jalvodex.journey.retrofit.RetrofitBase
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.ui.network.OnNetworkClickListener

import kotlinx.android.synthetic.main.activity_forgot_password.*

class ForgotPasswordActivity : AbstractActivity(), ForgotPasswordContract.View,
    View.OnClickListener, OnNetworkClickListener {

    private lateinit var presenter: ForgotPasswordPresenter
    private lateinit var progress: MyProgress
    private lateinit var dialog: MyDialog
    private lateinit var networkDialog: NetworkDialog

    // All four lateinit fields are assigned here, so a View callback or onDestroy that runs before
    // setupView would throw UninitializedPropertyAccessException.
    override fun setupView() {
        setToolbar()
        bindListener()
        setupPresenter()
        setupProgress()
        setupDialog()
        setupNetworkDialog()
    }

    // Dismisses the progress so it does not outlive the window, then lets the presenter drop work
    // that is tied to this screen.
    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
        presenter.unsubscribe()
    }

    override fun setLayoutView(): Int {
        return R.layout.activity_forgot_password
    }

    private fun setToolbar() {
        enableBackPressedButton()
        setToolbarTitle(R.string.forgot_password_title)
    }

    private fun bindListener() {
        btnOk.setOnClickListener(this)
    }

    private fun setupPresenter() {
        val api = RetrofitBase().creates()
        presenter = ForgotPasswordPresenter(this, this, api)
    }

    private fun setupProgress() {
        progress = MyProgress(this)
    }

    private fun setupDialog() {
        dialog = MyDialog()
    }

    private fun setupNetworkDialog() {
        networkDialog = NetworkDialog(this, this)
    }

    // A retry takes the same path as the OK button and reads the field again, so any edits made
    // while the network dialog was open are sent.
    override fun onClickTryAgain() {
        presenter.sendLinkToEmailForResetPassword(edtEmail.pureText)
    }

    override fun onClick(view: View) {

        if (view.id == com.jalvodex.journey.R.id.btnOk) {

            presenter.sendLinkToEmailForResetPassword(edtEmail.pureText)

        }
    }

    // Called by the presenter to validate the field before a request is sent.
    override fun checkEmailIsNotEmptyAndMatchPattern(): Boolean {
        return edtEmail.isNotEmptyAndMatchPattern()
    }

    override fun setEmailError() {
        edtEmail.setEditTextError(R.string.forgot_password_email_is_not_found)
    }

    override fun showProgress() {
        progress.show()
    }

    override fun hideProgress() {
        progress.dismiss()
    }

    override fun showNetworkDialog() {
        networkDialog.show()
    }

    override fun hideNetworkDialog() {
        networkDialog.dismiss()
    }


    override fun onShowSendLinkToEmailForResetPasswordCallbackSuccess() {

        dialog.Dialog(
            this,
            getString(R.string.forgot_password_email_send_password_to_email_success)
        )

    }

    // The error string is shown exactly as the presenter passes it.
    override fun onShowSendLinkToEmailForResetPasswordCallbackFailed(error: String) {

        dialog.Dialog(this, error)

    }

    // Back closes this screen directly, with no confirmation step.
    override fun onBackPressed() = finish()

}
