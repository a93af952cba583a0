/*
 * Lists the member's cards in a RecyclerView and lets them add or delete one. setupView builds
 * progress, dialogs and the adapter before it creates the presenter and asks for the list, so a
 * result can always be handed to the adapter. The adapter's listener callbacks either open
 * AddRabbitCardActivity or start a delete. For a delete, the card id is stored in the presenter
 * first, then confirmed through a dialog whose positive button calls deleteRabbitCard. Retry is
 * forwarded to presenter.clickTryAgain, and an expired token clears credentials, posts a login
 * event and opens LoginActivity.
 */
package com.jalvodex.journey.ui.rabbitcard

import android.content.Intent
import android.os.Build

import androidx.recyclerview.widget.LinearLayoutManager

import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractActivity
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.MyProgress
import com.jalvodex.journey.eventbus.RxBus
import com.jalvodex.journey.feature.login.model.LogInEventBus
import com.jalvodex.journey.retrofit.RetrofitBase
import com.jalvodex.journey.ui.login.LoginActivity
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.ui.network.OnNetworkClickListener
import com.jalvodex.journey.ui.rabbitcard.adapter.RabbitCardAdapter
import com.jalvodex.journey.ui.rabbitcard.model.RabbitDetailModel
import kotlinx.android.synthetic.main.activity_rabbit_card.*

class RabbitCardActivity : AbstractActivity(),
    RabbitCardContract.View,
    OnNetworkClickListener,
    MyDialog.OnDialogConfirmListener,
    RabbitCardAdapter.OnRabbitCardListener {

    private lateinit var dialog: MyDialog
    private lateinit var networkDialog: NetworkDialog
    private lateinit var presenter: RabbitCardPresenter
    private lateinit var progress: MyProgress
    private lateinit var rabbitCardAdapter: RabbitCardAdapter

    override fun setLayoutView(): Int {
        return R.layout.activity_rabbit_card
    }

    override fun setupView() {
        setToolbar()
        setupProgress()
        setupDialog()
        setupNetworkDialog()
        initRecyclerView()
        setupPresenter()
        // The list is fetched once from setupView, after every view piece exists.
        presenter.getRabbitCard()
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

    // Hands the whole list to the adapter, which takes its rows from it.
    override fun onShowRabbitCardCallbackSuccess(rabbitCardList: List<RabbitDetailModel>) {
        rabbitCardAdapter.setRabbitCardList(rabbitCardList)
    }

    override fun onShowRabbitCardCallbackFailed(error: String) {
        dialog.Dialog(this, error)
    }

    // Registers this activity before showing, so confirming leads to onDialogConfirmListener and
    // the logout steps.
    override fun onShowTokenIdIsExpire() {
        dialog.setOnDialogConfirmListener(this)
        dialog.Dialog(this, getString(R.string.edit_profile_token_id_is_expire), true, false)
    }

    override fun onBackPressed() {
        finish()
    }

    private fun setToolbar() {
        enableBackPressedButton()
        setToolbarTitle(R.string.rabbit_card_my_rabbit_card)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.unSubscribe()
    }

    private fun setupProgress() {
        progress = MyProgress(this)
    }

    private fun setupPresenter() {
        val service = RetrofitBase().creates()
        presenter = RabbitCardPresenter(this, this, service)
    }

    private fun setupNetworkDialog() {
        networkDialog = NetworkDialog(this, this)
    }

    private fun setupDialog() {
        dialog = MyDialog()
    }

    // Unlike the add screen, retry is left to the presenter to decide which request to repeat.
    override fun onClickTryAgain() {
        presenter.clickTryAgain()
    }

    // Clears credentials and announces the login event before opening the login screen and closing
    // this one.
    override fun onDialogConfirmListener() {
        presenter.clearRememberMemberIdAndTokenId()
        RxBus.post(LogInEventBus())
        navigateToLogIn()
    }

    private fun navigateToLogIn() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private fun initRecyclerView() {
        rabbitCardAdapter = RabbitCardAdapter()
        // The adapter calls back through this listener for its add and delete actions.
        rabbitCardAdapter.setOnRabbitCardListener(this)
        rvRabbitCard.layoutManager = LinearLayoutManager(this)
        rvRabbitCard.adapter = rabbitCardAdapter
    }

    override fun onAddRabbitCard() {
        // No token extra is passed, so a successful add on that screen only closes it and does not
        // open the web page.
        startActivity(Intent(this, AddRabbitCardActivity::class.java))
    }

    override fun onDeleteRabbitCard(rabbitId: Int, rabbitNumber: String) {
        // deleteRabbitCard takes no arguments, so the id must be stored here before the dialog's
        // positive button can fire.
        presenter.setRabbitId(rabbitId)
        dialog.deleteRabbit(this,
            getString(
                when {
                    // API levels up to and including KITKAT get a separate version of the delete
                    // prompt string.
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ->
                        R.string.rabbit_card_do_you_want_to_delete_rabbit_card_version_kitkat
                    else -> R.string.rabbit_card_do_you_want_to_delete_rabbit_card
                }
            ), object : MyDialog.OnDialogListener {
                override fun onPositiveButtonClick() {
                    presenter.deleteRabbitCard()
                }
            })
    }

}
