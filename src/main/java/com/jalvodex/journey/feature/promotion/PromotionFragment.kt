/*
 * setupView builds the presenter and interactor links once per view and then fires four requests.
 * The interactor is given the presenter and the presenter this fragment, so results can reach the
 * public display methods. Each display method fills one horizontal list or the toolbar. A banner
 * tap that needs checks keeps the banner in clickedBanner and asks the interactor. The answer
 * returns to displayOnClickBanner, which opens the page, goes to login or profile, or shows a
 * dialog whose OK leads to the profile screen.
 */
package com.jalvodex.journey.feature.promotion

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractFragment
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.feature.promotion.Model.banner.BannerData
import com.jalvodex.journey.feature.promotion.Model.promotion.PromotionData
import com.jalvodex.journey.feature.promotion.adapter.BannerAdapter
import com.jalvodex.journey.feature.promotion.adapter.PromotionAdapter
import com.jalvodex.journey.feature.promotion.event.CheckBannerEvent
import com.jalvodex.journey.ui.editprofile.EditProfileActivity
import com.jalvodex.journey.ui.editprofile.EditProfilePresenter
import com.jalvodex.journey.ui.login.LoginActivity
import com.jalvodex.journey.ui.rabbitcard.RabbitCardActivity
import com.jalvodex.journey.ui.routes.RoutesFragment
import com.jalvodex.journey.ui.web.WebActivity
import com.orhanobut.hawk.Hawk

/**
 * The promotion tab: banners, promotions and news. Wires interactor -> presenter -> this fragment;
 * lists and details open through PromotionRouter.
 */
class PromotionFragment : AbstractFragment(), MyDialog.OnAddAllCondition, MyDialog.OnAddRabbitConfirmListener {

    private lateinit var interactor: PromotionInteractor
    private lateinit var router: PromotionRouter
    private val dialog = MyDialog()
    /**
     * This is replaced in setupView from the stored setting, before any list exists to tap.
     */
    private var lang: Int = 1

    /**
     * The banner whose login/card check is running.
     */
    private var clickedBanner: BannerData? = null

    override fun setLayoutView(): Int = R.layout.promotion_fragment

    override fun setupView() {
        goneIconLeftButton()
        setToolbarTitle(R.string.promotion_title)
        // With nothing stored, this gives Constants.LanguageEN.
        lang = SharedPrefs(context).getInstance().language
        router = PromotionRouter(requireActivity())
        val presenter = PromotionPresenter()
        // Both links are set before the requests at the end of setupView are made.
        presenter.fragment = this
        interactor = PromotionInteractor(requireContext())
        interactor.presenter = presenter

        requireView().findViewById<View>(R.id.tvPromotionAll).setOnClickListener { router.displayPromotionList(lang) }
        requireView().findViewById<View>(R.id.tvActivityAll).setOnClickListener { router.displayNewsList(lang) }

        interactor.requestBanner()
        interactor.requestPromotion()
        interactor.requestActivity()
        interactor.checkRabbitCard()
    }

    private fun setList(id: Int, adapter: RecyclerView.Adapter<*>) {
        // After the view is gone, view is null and a late reply is dropped. Each call replaces the
        // layout manager and adapter, so a repeated reply redraws the list.
        val recyclerView = view?.findViewById<RecyclerView>(id) ?: return
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    fun displayPromotion(data: List<PromotionData>?) {
        // A null list shows an empty row, and a missing newsID is passed to the router as an empty
        // id.
        setList(R.id.rvPromotion, PromotionAdapter(data ?: listOf()) { router.displayPromotionDetail(it.newsID ?: "", lang) })
    }

    fun displayActivity(data: List<PromotionData>?) {
        setList(R.id.rvActivity, PromotionAdapter(data ?: listOf()) { router.displayNewsDetail(it.newsID ?: "", lang) })
    }

    fun displayBanner(data: List<BannerData>?) {
        // Inactive banners are filtered out before the adapter sees them.
        setList(R.id.rvBanner, BannerAdapter(data?.filter { it.isActive } ?: listOf()) { onClickBanner(it) })
    }

    /**
     * A logged-in member gets the toolbar action to the card list.
     */
    fun displayRabbitCart(memberId: Int, tokenId: String) {
        // A member id of -1 or a blank token counts as logged out. isAdded drops a reply that
        // arrives after the fragment has left its activity.
        if (memberId != -1 && tokenId.isNotBlank() && isAdded) {
            setActionIconRight(R.mipmap.img_services_rabbit2x, View.OnClickListener {
                startActivity(Intent(requireActivity(), RabbitCardActivity::class.java))
            })
        }
    }

    /**
     * A banner needing nothing opens at once; others are checked first.
     */
    private fun onClickBanner(banner: BannerData) {
        if (banner.isLogin || banner.isRabbit || banner.isSpecialBannerActive) {
            clickedBanner = banner
            interactor.checkLoginAndRabbit()
        } else {
            openBanner(banner, "")
        }
    }

    /**
     * Order: failure (-2 is an expired token), not logged in goes to login, a special banner needs
     * ID card and phone, a card banner needs a card; then the banner opens with the token.
     */
    fun displayOnClickBanner(result: CheckBannerEvent) {
        // Without a stored banner, no tap is waiting for this reply.
        val banner = clickedBanner ?: return
        if (!isAdded) return
        // The tapped banner's flag overrides the reply's. For a logged-in member with ID card and
        // phone but no card on a card banner, the rabbit-card dialog is shown.
        result.isSpecialBannerActive = banner.isSpecialBannerActive
        if (!result.isSuccess) {
            if (result.errorCode == EditProfilePresenter.ERROR_TOKEN_EXPIRE) showTokenIdIsExpire(banner) else dialog.Dialog(requireContext(), result.errorMessage)
        } else if (!result.isLogIn) {
            navigateToLogIn(banner)
        } else if (result.isSpecialBannerActive && !(result.isIdCardNumber && result.isPhoneNumber)) {
            dialog.setOnAddAllConditionListener(this)
            dialog.DialogOnAddAllCondition(requireContext(), getString(R.string.routes_please_enter_id_card_and_phone_number_to_join_the_activities), result.tokenId, true)
        } else if (banner.isRabbit && !result.isRabbitCard) {
            dialog.setOnAddRabbitConfirmListener(this)
            dialog.DialogWarningRabbitCard(requireContext(), getString(R.string.router_please_add_a_rabbit_to_join_the_even), result.tokenId, true)
        } else {
            openBanner(banner, result.tokenId)
        }
    }

    /**
     * The mobile URL is preferred, then the general URL, then an empty string.
     */
    private fun bannerUrl(banner: BannerData): String = banner.uRLMobile ?: banner.uRL ?: ""

    private fun openBanner(banner: BannerData, tokenId: String) {
        val title = LanguageUtil.getTextFromLanguage(banner.titleEN, banner.titleTH)
        // The token is appended to the URL as is; the empty token from an unchecked banner opens
        // the plain URL.
        WebActivity.startActivity(requireActivity(), bannerUrl(banner) + tokenId, title, true)
    }

    private fun navigateToLogIn(banner: BannerData) {
        val intent = Intent(requireActivity(), LoginActivity::class.java)
        // The request key travels with the banner's titles and URL as extras.
        intent.putExtra("request", RoutesFragment.KEY_REQUEST_ALL)
        intent.putExtra("titleTH", banner.titleTH)
        intent.putExtra("titleEN", banner.titleEN)
        intent.putExtra("urlContent", bannerUrl(banner))
        startActivity(intent)
    }

    private fun showTokenIdIsExpire(banner: BannerData) {
        dialog.show(requireContext(), R.string.edit_profile_token_id_is_expire, false, object : MyDialog.OnDialogListener {
            override fun onPositiveButtonClick() {
                // Both stored login keys are removed before the login screen opens.
                Hawk.delete("member_id")
                Hawk.delete("token_id")
                navigateToLogIn(banner)
            }
        })
    }

    private fun navigateToEditProfile(tokenId: String) {
        // This uses the banner from the last check and does nothing if none is stored.
        val banner = clickedBanner ?: return
        val intent = Intent(requireActivity(), EditProfileActivity::class.java)
        intent.putExtra("request", RoutesFragment.KEY_REQUEST_ALL)
        intent.putExtra("tokenID", tokenId)
        intent.putExtra("titleTH", banner.titleTH)
        intent.putExtra("titleEN", banner.titleEN)
        intent.putExtra("urlContent", bannerUrl(banner))
        startActivity(intent)
    }

    /**
     * Both confirm dialogs lead to the same profile screen, carrying the token from the check.
     */
    override fun onAddAllConditionListener(tokenId: String) = navigateToEditProfile(tokenId)

    override fun onAddRabbitConfirmListener(tokenID: String) = navigateToEditProfile(tokenID)
}
