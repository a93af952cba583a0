/*
 * Shows the "more" screen: a settings shortcut in the toolbar, a RecyclerView of InfoItems and an
 * underlined privacy-policy link. setupView reads the language text and a custom-tabs helper from
 * the host activity before it builds the list, so it needs an attached activity. A tapped item
 * goes through a when over InfoItems, which opens a web page, a social app, another fragment
 * through fragmentNavigation, or a call confirmation. Calls are made only after MainActivity's
 * shared permission handler grants CALL_PHONE.
 */
package com.jalvodex.journey.ui.info

import android.Manifest
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractFragment
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.RequestPermissionHandler
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.ui.info.adapter.InfoAdapter
import com.jalvodex.journey.ui.info.typeitems.InfoItems
import com.jalvodex.journey.ui.main.MainActivity
import com.jalvodex.journey.ui.setting.SettingFragment
import com.jalvodex.journey.ui.web.WebActivity
import com.jalvodex.journey.utils.ChromeCustomTabs
import com.jalvodex.journey.utils.Constants
import com.jalvodex.journey.utils.FunctionCustoms

import kotlinx.android.synthetic.main.info_fragment.*

import timber.log.Timber

class InfoFragment : AbstractFragment(), View.OnClickListener {

    /**
     * Language text appended to the FAQ URL; it stays null until setupView runs.
     */
    private var txtLanguage: String? = null

    private var chromeCustomTabs: ChromeCustomTabs? = null

    companion object {

        /**
         * Request code that the permission handler uses for the CALL_PHONE request.
         */
        const val REQUEST_CODE_CALL_PERMISSIONS = 101

    }

    override fun setLayoutView(): Int {
        return R.layout.info_fragment
    }

    var titleEN: String = ""
    var titleTH: String = ""

    /**
     * Opens SettingFragment with animation. fragmentNavigation must already be set when the user
     * taps, because !! throws NullPointerException if it is not.
     */
    private val settingClickListener = View.OnClickListener {
        fragmentNavigation!!.replace(SettingFragment(), animate = true)
    }


    override fun setupView() {
        goneIconLeftButton()
        setTextActionIconRight(R.string.title_setting)
        setActionIconRight(R.mipmap.img_icon_setting, settingClickListener)
        setToolbarTitle(R.string.title_more)

        // OR adds the underline flag and keeps the paint flags already set.
        tvPolicy.paintFlags = tvPolicy.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        txtLanguage = FunctionCustoms().getTextLanguage(activity!!)
        chromeCustomTabs = ChromeCustomTabs.getInstance(activity!!)

        initRecyclerView()
        setListener()
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager

        val adapter = InfoAdapter()
        recyclerView.adapter = adapter
        // The items are loaded after the adapter is attached, so the list fills in as soon as
        // setLists returns.
        adapter.setLists(InfoItems.getInfoItems())

        adapter.setOnClickListener(object : InfoAdapter.OnClickListener {
            override fun onClickedItem(infoItems: InfoItems) {
                // The when covers every InfoItems case, and GridGroup deliberately does nothing on
                // tap.
                when (infoItems) {
                    InfoItems.WebSite -> {
                        WebActivity.startActivity(
                            activity!!,
                            Constants.URL_WEB_SITE,
                            getString(R.string.info_website)
                        )
                    }
                    InfoItems.FacebookBTS -> {
                        FunctionCustoms().sentFacebook(
                            activity!!,
                            "example.page",
                            "000000000000000"
                        )
                    }
                    InfoItems.TwitterBTS -> {
                        FunctionCustoms().startTwitter(activity!!)
                    }
                    InfoItems.LineBTS -> {
                        FunctionCustoms().startLine(activity!!)
                    }
                    // The language text is joined straight onto URL_HOWTO with no separator.
                    InfoItems.FAQs -> {
                        WebActivity.startActivity(
                            activity!!,
                            Constants.URL_HOWTO + txtLanguage,
                            getString(R.string.info_faqs)
                        )
                    }
                    // The dialog shows a formatted display number, while confirming dials a
                    // digits-only form of it.
                    InfoItems.HotLine -> {
                        val tel = String.format(
                            activity!!.getString(R.string.info_tel_dialog),
                            "(0) 2555 0100 "
                        )
                        val dialog = MyDialog()
                        dialog.Dialog(
                            activity!!, tel, true
                        )
                        dialog.setOnDialogConfirmListener(object :
                            MyDialog.OnDialogConfirmListener {


                            override fun onDialogConfirmListener() {
                                telHotLine("025550100")
                            }

                        })
                    }
                    InfoItems.LostAndFound -> {
                        // Uses safe calls, so a tap does nothing when no navigation is set.
                        fragmentNavigation?.replace(LostFoundFragment(), true)
                    }
                    InfoItems.ParkAndRide -> {
                        fragmentNavigation?.replace(ParkRideFragment(), true)
                    }
                    InfoItems.GridGroup -> {}
                }
            }

        })
    }

    private fun openWeb(url: String) {
        val uriUrl = Uri.parse(url)
        chromeCustomTabs!!.openCustomTabs(uriUrl)
    }

    /**
     * If the activity or MainActivity.mRequestPermissionHandler is null, no permission is
     * requested and no call is made.
     */
    internal fun telHotLine(number: String) {

        var permission = ArrayList<String>()
        permission.add(Manifest.permission.CALL_PHONE)

        activity?.run {
            MainActivity.mRequestPermissionHandler?.let {
                it.requestPermission(this, permission, REQUEST_CODE_CALL_PERMISSIONS,
                    object : RequestPermissionHandler.RequestPermissionListener {
                        override fun onSuccess() {
                            // The permission answer can arrive after the activity has started
                            // finishing, and in that case the call is skipped.
                            if (isFinishing) {
                                return
                            } else {
                                // ACTION_CALL dials at once without the dialer confirming, which
                                // is why CALL_PHONE has to be granted first.
                                val call = Intent(Intent.ACTION_CALL, Uri.parse("tel:$number"))
                                // The qualifier makes the fragment start the intent rather than
                                // the activity that run provides.
                                this@InfoFragment.startActivity(call)
                            }

                        }

                        override fun onFailed() {
                            if (isFinishing) {
                                return
                            }

                            Toast.makeText(
                                this@run,
                                "PERMISSIONS REQUEST CALL_PHONE",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
            }
        }
    }

    private fun setListener() {
        tvPolicy.setOnClickListener(this)
    }

    /**
     * Chooses the policy URL from the saved language. Only the TH and EN constants open a page, so
     * any other stored value opens nothing.
     */
    private fun navToOpenPolicy() {
        val title = LanguageUtil.getTextFromLanguage(titleEN, titleTH)
        val language = SharedPrefs(context).getInstance().language

        if (language == Constants.LanguageTH) {
            Timber.e("title > " + Constants.URL_PRIVACY_POLICY + " // " + SharedPrefs(context).getInstance().language)
            WebActivity.startActivity(
                requireActivity(), Constants.URL_PRIVACY_POLICY,
                getString(R.string.register_view_policy)
            )
        } else if (language == Constants.LanguageEN) {
            Timber.e("title 2 > " + Constants.URL_PRIVACY_POLICY_EN + " // " + SharedPrefs(context).getInstance().language)
            WebActivity.startActivity(
                requireActivity(), Constants.URL_PRIVACY_POLICY_EN,
                getString(R.string.register_view_policy)
            )
        }
    }

    /**
     * Only tvPolicy has this listener set, so every other id is ignored.
     */
    override fun onClick(v: View?) {
        if (v!!.id == R.id.tvPolicy) {
            navToOpenPolicy()
        }
    }


}
