package com.jalvodex.journey.ui.web

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.R
import com.jalvodex.journey.eventbus.MainEventBus
import com.jalvodex.journey.ui.login.LoginActivity
import com.jalvodex.journey.ui.main.MainActivity
import com.jalvodex.journey.utils.Constants
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class WebActivityTest : AppTest() {

    /** Remote config as the splash screen leaves it for the main screen: its defaults set. */
    @Before
    fun remoteConfigDefaults() = FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults)
    private val app get() = RuntimeEnvironment.getApplication()

    private fun clickable(view: View, text: String): View? = when {
        view.hasOnClickListeners() && text in texts(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { clickable(view.getChildAt(it), text) }
        else -> null
    }

    private fun page(url: String, activities: Boolean) = launch<WebActivity>(Intent(app, WebActivity::class.java)
        .putExtra(WebActivity.KEY_URL, url).putExtra(WebActivity.TITLE, "Activity").putExtra(WebActivity.IS_ACTIVITIES, activities))

    private fun web(page: WebActivity) = shadowOf(page.findViewById<WebView>(R.id.wbPage))

    @Test
    fun servicesItemOpensItsPageAndBackGoesThroughItsHistoryThenCloses() {
        val main = launch<MainActivity>()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_services
        settle()
        val title = main.getString(R.string.service_single_journey_ticket)
        clickable(main.window.decorView, title)!!.performClick()

        val page = launch<WebActivity>(generateSequence { shadowOf(main).nextStartedActivity }.last { it.component?.className == WebActivity::class.java.name })
        assertEquals(Constants.URL_SINGLE + "en", web(page).lastLoadedUrl)
        assertEquals(title, page.findViewById<TextView>(R.id.txtTitle).text.toString())
        assertNull(web(page).getJavascriptInterface("Android"))

        web(page).setCanGoBack(true)
        page.onBackPressed()
        assertEquals(1, web(page).goBackInvocations)
        assertFalse(page.isFinishing)
        web(page).setCanGoBack(false)
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun newsPushedWhileShownReplacesThePage() {
        val page = page(server.webUrl() + "webview/timetable.html", false)
        MainEventBus.getInstance().notificationsNews("Message detail", "http://news/7")
        assertEquals("http://news/7", web(page).lastLoadedUrl)
        assertEquals("Message detail", page.findViewById<TextView>(R.id.txtTitle).text.toString())
    }

    @Test
    fun activityPageBridgeSharesItsDynamicLinkGoesHomeAndLogsInAfresh() {
        val url = server.webUrl() + "webview/activity.html"
        val page = page(url, true)
        val bridge = web(page).getJavascriptInterface("Android") as WebAppInterface
        bridge.shareActivities(url)
        val chooser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val link = Uri.parse(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(url, link.getQueryParameter("link"))
        bridge.gotoHomePage()
        assertTrue(page.isFinishing)

        Hawk.put("member_id", "1")
        Hawk.put("token_id", "token-member-1")
        val other = page(url, true)
        (web(other).getJavascriptInterface("Android") as WebAppInterface).navigateToLogIn()
        assertFalse(Hawk.contains("member_id") || Hawk.contains("token_id"))
        assertEquals(LoginActivity::class.java.name, shadowOf(other).nextStartedActivity.component!!.className)
        assertTrue(other.isFinishing)
    }

    private fun request(url: String, mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun aFailedPageFallsBackToTheStartPageWhileAFailedStartPageOrPartIsNotLoadedAgain() {
        val start = server.webUrl() + "webview/activity.html"
        val page = page(start, true)
        val view = page.findViewById<WebView>(R.id.wbPage)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.settings.mixedContentMode)
        val offline = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "offline"
        }
        fun fail(url: String, mainFrame: Boolean) = web(page).webViewClient.onReceivedError(view, request(url, mainFrame), offline)

        val other = server.webUrl() + "webview/other.html"
        view.loadUrl(other)
        fail(server.webUrl() + "img/missing.png", false)
        assertEquals(other, web(page).lastLoadedUrl)
        fail(other, true)
        assertEquals(start, web(page).lastLoadedUrl)

        view.loadUrl(other)
        fail(start, true)
        assertEquals(other, web(page).lastLoadedUrl)
    }
}
