/*
 * Shows a web page in a WebView, using the URL and title passed in intent extras, and adds a
 * JavaScript bridge named "Android" only when the is_activities extra is true. onCreate sets the
 * layout and then runs setupView, which configures the settings, installs both clients and loads
 * the URL. The page client shares isError and urlPath across its callbacks to hide a failed page
 * and return to the start URL. While the activity is resumed it is registered on MainEventBus, so
 * a NotificationsNews event swaps the title and page.
 */
package com.jalvodex.journey.ui.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.jalvodex.journey.R
import com.jalvodex.journey.customs.MyProgress
import com.jalvodex.journey.eventbus.MainEventBus
import com.jalvodex.journey.eventbus.RxBus
import com.jalvodex.journey.feature.login.model.LogInEventBus
import com.jalvodex.journey.feature.message.notifications.NotificationsNews
import com.jalvodex.journey.firebase.CustomsDynamicLink
import com.jalvodex.journey.ui.login.LoginActivity
import com.orhanobut.hawk.Hawk
import com.squareup.otto.Subscribe

import java.net.URISyntaxException

import kotlinx.android.synthetic.main.activity_web.*

import timber.log.Timber

class WebActivity : AppCompatActivity(), WebAppInterface.OnWebViewListener {

    companion object {
        const val TITLE: String = "title"
        const val KEY_URL: String = "url"
        const val IS_ACTIVITIES: String = "is_activities"

        /**
         * No IS_ACTIVITIES extra is sent, so setupView reads false: there is no JavaScript bridge,
         * and back steps through page history.
         */
        fun startActivity(activity: Activity, url: String, title: String) {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(TITLE, title)
            activity.startActivity(intent)
        }

        /**
         * With isActivities true the page gets the "Android" bridge, and back closes the activity
         * instead of walking page history.
         */
        fun startActivity(activity: Activity, url: String, title: String, isActivities: Boolean) {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(TITLE, title)
            intent.putExtra(IS_ACTIVITIES, isActivities)
            activity.startActivity(intent)
        }
    }

    private var myProgress: MyProgress? = null
    /**
     * onReceivedError sets this, onLoadResource clears it, and onPageFinished reads it to decide
     * whether the WebView stays visible.
     */
    private var isError = false
    /**
     * Holds the start URL so onReceivedError can return to it when a later main-frame load fails.
     */
    private var urlPath = ""
    /**
     * webChromeClient sets this; a pending callback is answered with null when a new chooser
     * opens.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var isActivities = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutView())
        setupView()
    }


    override fun onResume() {
        super.onResume()
        // Registration lasts only from resume to pause, so notification events change the page
        // only while the activity is in the foreground.
        MainEventBus.getInstance().register(this@WebActivity)
    }

    override fun onPause() {
        MainEventBus.getInstance().unregister(this@WebActivity)
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()
        myProgress?.dismiss()
    }

    fun setLayoutView(): Int {
        return R.layout.activity_web
    }

    fun setupView() {
        myProgress = MyProgress(this)
        val url = intent.getStringExtra(KEY_URL)
        val title = intent.getStringExtra(TITLE)
        // The KEY_URL extra is required, and a missing one throws here; both startActivity helpers
        // always supply it.
        this.urlPath = url!!
        // A missing extra reads as false.
        intent?.apply { isActivities = getBooleanExtra(IS_ACTIVITIES, false) }
        setToolbarTitle(title)
        setBar()
        this.wbPage.settings.apply {
            wbPage.apply {
                wbPage.settings.javaScriptEnabled = true

                wbPage.reload()
                // takeIf returns the WebView only when isActivities is true. The bridge's methods
                // then call back into this activity through OnWebViewListener.
                takeIf { isActivities }?.apply {
                    wbPage.addJavascriptInterface(WebAppInterface(this@WebActivity), "Android")
                }
            }

            setDomStorageEnabled(true)
            databaseEnabled = true
            wbPage.clearCache(true)

            // The database path is set only on versions below KitKat.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                val databasePath = this@WebActivity.getDatabasePath("yourDbName").path
                setDatabasePath(databasePath)
            }
        }
        // setZoom runs after the block above and sets the final zoom, viewport, mixed-content and
        // cache settings.
        setZoom()
        wbPage.clearCache(true)
        // Both clients are installed before loadUrl, so the first load already goes through the
        // URL filter and error handling.
        wbPage.webViewClient = webViewClientListener
        wbPage.webChromeClient = webChromeClient
        loadUrl(url)
    }

    private fun loadUrl(url: String) {
        wbPage.loadUrl(url)
    }


    private fun intiCheckUrl(url: String) {
        if (url.isNotEmpty()) {
            if (!url.contains("thaichana://qr/?")) {
                wbPage.loadUrl(url)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setZoom() {
        //enable zoom on webview
        wbPage.settings.setSupportZoom(true)
        wbPage.settings.builtInZoomControls = true
        wbPage.settings.displayZoomControls = true
        wbPage.settings.loadWithOverviewMode = true
        wbPage.settings.useWideViewPort = true
        wbPage.settings.javaScriptEnabled = true
        wbPage.settings.javaScriptCanOpenWindowsAutomatically = true
        wbPage.settings.useWideViewPort
        wbPage.settings.allowContentAccess = true
        wbPage.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        wbPage.settings.apply {
            setDomStorageEnabled(true)
            setDatabaseEnabled(true)
            loadsImagesAutomatically = true
            // On an https page, resources requested over http are blocked.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            // Content is always fetched from the network and never served from the cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

    }


    private val webViewClientListener = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            // Returning false lets the WebView load the URL itself, and the "http" test already
            // covers https. An "intent" URL only loads its browser_fallback_url. Any other scheme,
            // such as "tel:123", returns true and nothing is opened.
            return when {
                url.startsWith("http") || url.startsWith("https") -> {
                    false
                }
                url.startsWith("intent") -> {
                    try {
                        // If the intent has no fallback URL, or parsing fails below, the link is
                        // dropped without navigating.
                        val fallbackUrl = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                                .getStringExtra("browser_fallback_url") ?: return true
                        wbPage.loadUrl(fallbackUrl)
                        return true
                    } catch (e: URISyntaxException) {
                        Timber.e("URISyntaxException")
                        return true
                    }
                }
                else -> {
                    return true
                }
            }

        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // An error earlier in this load hides the view. A resource that loads after the error
            // resets the flag, so the page is shown again.
            if (isError) {
                view?.visibility = View.GONE
            } else {
                super.onPageFinished(view, url)
                view?.visibility = View.VISIBLE
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            isError = true
            // Only another page that fails falls back to the start page; a failing start page or
            // part of a page is not loaded again, as it would fail again.
            if (request?.isForMainFrame == true && request.url.toString() != urlPath) wbPage.loadUrl(urlPath)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            // Any resource load clears the error flag, so only an error with no later resource
            // load leaves the page hidden.
            isError = false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Logs the URL of every page start at error level.
            Timber.e("schema > $url")
        }
    }

    /**
     * Keeps the latest file chooser callback, cancelling any pending one.
     */
    private val webChromeClient = object : WebChromeClient() {
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
            this@WebActivity.filePathCallback?.onReceiveValue(null)
            this@WebActivity.filePathCallback = filePathCallback
            // Returning true tells the WebView the chooser is handled, so it waits for the stored
            // callback to be answered.
            return true
        }
    }

    private fun setToolbarTitle(title: String?) {
        txtTitle.text = title
    }

    private fun setBar() {
        btnIconLeft.visibility = View.VISIBLE
        btnIconLeft.setImageResource(R.mipmap.img_icon_back_white)
        btnIconLeft.contentDescription = getString(R.string.action_bar_back)
        // The toolbar back icon uses the same onBackPressed rules as the system back key.
        btnIconLeft.setOnClickListener {
            onBackPressed()
        }
    }

    override fun shareActivities(url: String) {
        // Reached from page JavaScript through WebAppInterface, and only when the bridge was added
        // in activities mode.
        CustomsDynamicLink().createShortURL(this, "", url)
    }

    override fun navigateToLogIn() {
        // The stored ids are cleared before LogInEventBus is posted. This activity is then
        // finished, so back from the login screen does not return here.
        clearRememberMemberIdAndTokenId()
        RxBus.post(LogInEventBus())
        startActivity(Intent(this@WebActivity, LoginActivity::class.java))
        finish()

    }

    override fun gotoHomePage() {
        // Only finishes, returning to whichever screen started this activity.
        finish()
    }

    fun clearRememberMemberIdAndTokenId() {
        Hawk.delete("member_id")
        Hawk.delete("token_id")
    }

    /**
     * This method used to receive notifications news then update view.
     */
    @Subscribe
    fun receiveNotificationsNewAndPromotion(notificationsNews: NotificationsNews) {
        // urlPath is not updated here, so a later main-frame error still falls back to the
        // original start URL.
        setToolbarTitle(notificationsNews.title)
        loadUrl(notificationsNews.url)
    }

    override fun onBackPressed() {
        // In activities mode, back skips the WebView history and closes the activity at once.
        if (!isActivities) {
            if (wbPage.canGoBack()) {
                wbPage.goBack()
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()

        }
    }

}
