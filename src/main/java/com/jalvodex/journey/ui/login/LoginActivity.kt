/*
 * A login screen that takes an email and password and hands them to a LoginPresenter, which
 * answers through the LoginContract.View callbacks this class implements. setupView first reads
 * optional launch extras and then builds the toolbar, click listeners, progress indicator, network
 * dialog, message dialog and presenter, so every lateinit field is set before any click or
 * callback can use it. The "request" extra, stored in type, decides what a successful login leads
 * to. The titles and URL from the extras are passed on to the register, edit-profile and web
 * screens.
 */
package com.jalvodex.journey.ui.login

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractActivity
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.MyProgress
import com.jalvodex.journey.customs.UltimateEditText
import com.jalvodex.journey.retrofit.RetrofitBase
import com.jalvodex.journey.retrofit.RetrofitService
import com.jalvodex.journey.ui.editprofile.EditProfileActivity
import com.jalvodex.journey.ui.forgotpassword.ForgotPasswordActivity
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.ui.network.OnNetworkClickListener
import com.jalvodex.journey.ui.register.RegisterActivity
import com.jalvodex.journey.ui.routes.RoutesFragment
import com.jalvodex.journey.ui.web.WebActivity

class LoginActivity : AbstractActivity(), LoginContract.View, View.OnClickListener, OnNetworkClickListener,
        MyDialog.OnAddRabbitConfirmListener {

    private lateinit var presenter: LoginPresenter
    private lateinit var progress: MyProgress
    private lateinit var networkDialog: NetworkDialog
    private lateinit var dialog: MyDialog

    /**
     * Zero, the default, means a plain login that just closes on success; any other value makes
     * success open web content and makes register pass the extras on.
     */
    var type: Int = 0
    var titleEN: String = ""
    var titleTH: String = ""
    /**
     * Base address that the login token is appended to, so "abc" as the token yields urlContent
     * followed by "abc".
     */
    var urlContent: String = ""

    override fun setupView() {
        // With no extras at all the block is skipped, and a missing key falls back to the default
        // given, so every field keeps a defined value.
        intent.extras?.apply {
            type = getInt("request", 0)
            titleEN = getString("titleEN", "")
            titleTH = getString("titleTH", "")
            urlContent = getString("urlContent", "")
        }
        setToolbar()
        bindListener()
        setupProgress()
        setupNetworkDialog()
        setupDialog()
        // The presenter is built last, after the views and dialogs it calls back into.
        setupPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
        // Both calls need fields set in setupView, so this relies on setupView having run.
        presenter.unSubscribe()
    }

    override fun setLayoutView(): Int = R.layout.activity_login

    private fun setToolbar() = run {
        enableBackPressedButton()
        setToolbarTitle(R.string.login_title)
    }

    private fun bindListener() = run {
        findViewById<Button>(R.id.btnLogin).setOnClickListener(this)
        findViewById<Button>(R.id.btnRegister).setOnClickListener(this)
        findViewById<TextView>(R.id.tvForgotPassword).setOnClickListener(this)
    }

    private fun setupPresenter() = run {
        val service: RetrofitService = RetrofitBase().creates()
        presenter = LoginPresenter(this, this, service)
    }

    private fun setupProgress() = run {
        progress = MyProgress(this)
    }

    private fun setupNetworkDialog() = run {
        networkDialog = NetworkDialog(this, this)
    }

    private fun setupDialog() = run {
        dialog = MyDialog()
    }

    /**
     * Fields are read again at retry time, so any edits made while the network dialog was open are
     * used.
     */
    override fun onClickTryAgain() {
        presenter.checkLogin(findViewById<UltimateEditText>(R.id.edtEmail).getPureText(),
                findViewById<UltimateEditText>(R.id.edtPassword).getPureText())
    }

    /**
     * A when expression that returns Unit; ids not listed fall to the empty else and are ignored.
     */
    override fun onClick(view: View) = when (view.id) {
        com.jalvodex.journey.R.id.btnLogin -> {
            presenter.checkLogin(findViewById<UltimateEditText>(R.id.edtEmail).getPureText(),
                    findViewById<UltimateEditText>(R.id.edtPassword).getPureText())
        }
        com.jalvodex.journey.R.id.btnRegister -> {
            navigateToRegister()
        }
        com.jalvodex.journey.R.id.tvForgotPassword -> {
            navigateToForgotPassword()
        }
        else -> {
        }
    }

    override fun checkEmailIsNotEmptyAndMatchPattern(): Boolean {
        return findViewById<UltimateEditText>(R.id.edtEmail).isNotEmptyAndMatchPattern()
    }

    override fun checkPasswordIsNotEmptyAndMatchPattern(): Boolean {
        return findViewById<UltimateEditText>(R.id.edtPassword).isNotEmptyAndMatchPattern()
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
        if (networkDialog.isShowing) {
            networkDialog.dismiss()
        }
    }

    /**
     * Three outcomes: type 0 only finishes; otherwise both rabbit values empty shows a warning and
     * keeps this screen open; anything else opens the web page with the token appended and a title
     * picked from the two languages, then finishes.
     */
    override fun onShowLogInCallbackSuccess(rabbit1: String, rabbit2: String, tokenId: String) {
        if (type != 0) {
            // Both must be empty; a single non-empty value is enough to go to the web page.
            if (rabbit1 == "" && rabbit2 == "") {
                showRabbitCardWarningDialog(tokenId)
            } else {
                val title = LanguageUtil.getTextFromLanguage(titleEN,titleTH)
                WebActivity.startActivity(this, urlContent + tokenId, title,true)
                finish()
            }
        } else
            finish()
    }

    private fun showRabbitCardWarningDialog(tokenID: String) {
        dialog.setOnAddRabbitConfirmListener(this)
        dialog.DialogWarningRabbitCard(
                this,
                getString(R.string.router_please_add_a_rabbit_to_join_the_even),
                tokenID,
                true)
    }

    /**
     * Sends the token and the original titles and URL to profile editing with the all-request
     * constant; this screen is not finished here.
     */
    override fun onAddRabbitConfirmListener(tokenID: String) {
        val intent = Intent(this, EditProfileActivity::class.java)
        intent.putExtra("request", RoutesFragment.KEY_REQUEST_ALL)
        intent.putExtra("tokenID", tokenID)
        intent.putExtra("titleTH", titleTH)
        intent.putExtra("titleEN", titleEN)
        intent.putExtra("urlContent", urlContent)
        startActivity(intent)
    }

    /**
     * The error text is shown exactly as received.
     */
    override fun onShowLogInCallbackFailed(error: String) {
        dialog.Dialog(this, error)
    }

    override fun setEmailError() {
        findViewById<UltimateEditText>(R.id.edtEmail).setEditTextError(R.string.login_email_or_password_is_wrong)
    }

    /**
     * When type is non-zero, the request is sent as the all-request constant rather than the
     * stored type value, together with both titles and the URL.
     */
    private fun navigateToRegister() {
        if (type != 0) {
            val intent = Intent(this, RegisterActivity::class.java)
            intent.putExtra("request", RoutesFragment.KEY_REQUEST_ALL)
            intent.putExtra("titleTH", titleTH)
            intent.putExtra("titleEN", titleEN)
            intent.putExtra("urlContent", urlContent)
            startActivity(intent)
        } else
            startActivity(Intent(this, RegisterActivity::class.java))
    }

    private fun navigateToForgotPassword() {
        startActivity(Intent(this, ForgotPasswordActivity::class.java))
    }
}
