/*
 * Screen where a member enters a card number and adds it through AddRabbitCardPresenter, which
 * calls back into the View methods here. Confirm sends the field's getPureText value to
 * checkRabbitCard. The confirm dialog's positive button and the network dialog's retry both send
 * addRabbitCard with the field's current text. On success, a dialog either opens a web page built
 * from a remote-config banner plus the token extra, or just closes the screen. An expired token
 * clears stored credentials, posts a login event and moves to LoginActivity, and onDestroy
 * unsubscribes the presenter.
 */
package com.jalvodex.journey.ui.rabbitcard

import android.content.Intent
import android.view.View

import com.jalvodex.journey.BuildConfig
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractActivity
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.MyProgress
import com.jalvodex.journey.eventbus.RxBus
import com.jalvodex.journey.feature.login.model.LogInEventBus
import com.jalvodex.journey.feature.promotion.Model.banner.BannerDataNew
import com.jalvodex.journey.retrofit.RetrofitBase
import com.jalvodex.journey.ui.login.LoginActivity
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.ui.network.OnNetworkClickListener
import com.jalvodex.journey.ui.routes.model.MainRoutesModel
import com.jalvodex.journey.ui.web.WebActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_add_rabbit_card.*

class AddRabbitCardActivity : AbstractActivity(), AddRabbitCardContract.View,
        OnNetworkClickListener, MyDialog.OnDialogConfirmListener, View.OnClickListener {

    private lateinit var dialog: MyDialog
    private lateinit var networkDialog: NetworkDialog
    private lateinit var presenter: AddRabbitCardPresenter
    private lateinit var progress: MyProgress

    override fun setLayoutView(): Int {
        return R.layout.activity_add_rabbit_card
    }

    override fun setupView() {
        setToolbar()
        bindListener()
        setupProgress()
        setupPresenter()
        setupNetworkDialog()
        setupDialog()

        // The token comes only from the "token" extra; without it the field stays null, and the
        // success dialog then just closes the screen.
        intent.extras?.let { bundle ->
            token = bundle.getString("token")
        }

    }

    private fun setToolbar() {
        enableBackPressedButton()
        setToolbarTitle(R.string.add_rabbit_card_title)
    }

    private fun bindListener() {
        btnConfirm.setOnClickListener(this)
    }

    // Runs after super.onDestroy, so presenter must have been set in setupView or this lateinit
    // read throws.
    override fun onDestroy() {
        super.onDestroy()
        presenter.unSubscribe()
    }

    private fun setupProgress() {
        progress = MyProgress(this)
    }

    private fun setupPresenter() {
        val service = RetrofitBase().creates()
        presenter = AddRabbitCardPresenter(this, this, service)
    }

    private fun setupNetworkDialog() {
        networkDialog = NetworkDialog(this, this)
    }

    // Retry goes straight to adding, not back through checkRabbitCard, and reads the field again,
    // so any edit made since is what gets sent.
    override fun onClickTryAgain() {
        addRabbitCard()
    }

    private fun setupDialog() {
        dialog = MyDialog()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Only the check is requested here; the confirm dialog and the actual add come later
            // through the View callbacks.
            R.id.btnConfirm -> presenter.checkRabbitCard(edtRabbitNumber.getPureText())
        }
    }

    override fun showProgress() {
        progress.show()
    }

    override fun showNetworkDialog() {
        networkDialog.show()
    }

    override fun hideProgress() {
        progress.dismiss()
    }

    override fun hideNetworkDialog() {
        networkDialog.dismiss()
    }

    override fun checkRabbitNumberIsNotEmpty(): Boolean {
        return edtRabbitNumber.isNotEmpty()
    }

    override fun setRabbitNumberError(error: Int) {
        edtRabbitNumber.setEditTextError(error)
    }

    private fun addRabbitCard() {
        presenter.addRabbitCard(edtRabbitNumber.getPureText())
    }

    // The dialog shows the same getPureText value that its positive button then submits through
    // addRabbitCard.
    override fun showRabbitConfirmDialog() {
        dialog.confirmRabbit(
            this,
            getString(R.string.add_rabbit_confirm),
            edtRabbitNumber.getPureText(),
            object : MyDialog.OnDialogListener {
                override fun onPositiveButtonClick() {
                    addRabbitCard()
                }
            })
    }

    override fun onShowAddRabbitCardCallbackSuccess() {
        dialog.show(this, R.string.add_rabbit_success, true, object : MyDialog.OnDialogListener {
            override fun onPositiveButtonClick() {
                // A non-empty token selects the web page path; a null or empty token skips it and
                // only closes the screen.
                if (!token.isNullOrEmpty()) {
                    val remoteConfig = FirebaseRemoteConfig.getInstance()
                    // The build flavor picks the remote-config key: "production" reads
                    // SPECIAL_BUTTON, any other flavor reads SPECIAL_BUTTON_UAT.
                    val specialButton = remoteConfig.getString(if (BuildConfig.FLAVOR == "production") SPECIAL_BUTTON else SPECIAL_BUTTON_UAT)

                    val gson = Gson()
                    // The config string is parsed as JSON into BannerDataNew; the titles are put
                    // into string templates, so a missing title shows as the text "null".
                    val bdn = gson.fromJson(specialButton, BannerDataNew::class.java)
                    val textFromLanguage = LanguageUtil.getTextFromLanguage("${bdn.titleEN}", "${bdn.titleTH}")
                    val url = bdn.url
                    // The banner url is opened with the token appended to it
                    if (!url!!.isEmpty()) {
                        // The token is joined straight onto the end of the url with no separator,
                        // so the configured url must already end where the token belongs.
                        WebActivity.startActivity(this@AddRabbitCardActivity, "$url$token", textFromLanguage, true)
                    }
                }
                else {
                    finish()
                }
                // This runs after the web activity starts, so this screen closes behind it.
                finish()
            }
        })
    }

    override fun onShowAddRabbitCardCallbackFailed(error: String) {
        dialog.Dialog(this, error)
    }

    // The listener is registered before showing, so confirming this dialog reaches
    // onDialogConfirmListener below.
    override fun onShowTokenIdIsExpire() {
        dialog.setOnDialogConfirmListener(this)
        dialog.Dialog(this, getString(R.string.edit_profile_token_id_is_expire), true, false)
    }

    // Credentials are cleared and the login event is posted before the login screen opens; this
    // screen then finishes.
    override fun onDialogConfirmListener() {
        presenter.clearRememberMemberIdAndTokenId()
        RxBus.post(LogInEventBus())
        navigateToLogIn()
    }

    private fun navigateToLogIn() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    override fun onBackPressed() {
        finish()
    }

    // Filled only from the intent extra in setupView and read in the success dialog.
    var token: String? = null;

    companion object {
        const val REQUEST_CHECK_SETTINGS = 500

        /**
         * Kept in the companion, so these values are shared by every instance and outlive any one
         * activity.
         */
        var mainRoutesModel: MainRoutesModel? = null
        var isRoutes: Boolean = false
        /**
         * Remote-config keys; the flavor check in the success dialog chooses between the
         * production and UAT button keys.
         */
        private const val SPECIAL_BUTTON = "special_button"
        private const val SPECIAL_BUTTON_UAT = "special_button_uat"
        private const val SPECIAL_POPUP = "special_popup"
        private const val SPECIAL_POPUP_UAT = "special_popup_uat"
    }
}
