/*
 * Launches MainActivity directly and checks its bottom tabs, the fragment placed in R.id.container
 * for each, and how launch extras send it straight on to another activity. Remote config defaults
 * are set before every test because the screen reads them as it would after the splash screen.
 * opened drains the started intents, so each check sees only the screens one launch opened.
 */
package com.jalvodex.journey.ui.main

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.R
import com.jalvodex.journey.feature.promotion.PromotionFragment
import com.jalvodex.journey.ui.info.InfoFragment
import com.jalvodex.journey.ui.routes.RoutesFragment
import com.jalvodex.journey.ui.services.ServicesFragment
import com.jalvodex.journey.ui.setting.SettingFragment
import com.jalvodex.journey.ui.trafficinfo.TrafficInfoActivity
import com.jalvodex.journey.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MainActivityTest : AppTest() {

    /** Remote config as the splash screen leaves it for the main screen: its defaults set. */
    @Before
    fun remoteConfigDefaults() = FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults)
    /** The screens an activity opened (the routes tab's permission request aside). */
    private fun opened(main: MainActivity) = generateSequence { shadowOf(main).nextStartedActivity }.filter { it.component != null }.toList()

    /**
     * The fragment now in the container; the !! fails the test if none is placed.
     */
    private fun shown(main: MainActivity): Fragment = main.supportFragmentManager.findFragmentById(R.id.container)!!

    @Test
    fun bottomTabsShowTheirScreensAndAnInTabScreenGoesBackToItsTab() {
        val main = launch<MainActivity>()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        assertTrue(shown(main) is RoutesFragment)
        // The badge view is already attached to the bottom navigation when the screen starts.
        assertNotNull(tabs.findViewById<View>(R.id.tvBadge))

        tabs.selectedItemId = R.id.navigation_more
        settle()
        assertTrue(shown(main) is InfoFragment)
        // The More screen's right icon opens settings inside the same tab, and back returns to the
        // More screen rather than leaving the activity.
        shown(main).requireView().findViewById<View>(R.id.btnIconRight).performClick()
        settle()
        assertTrue(shown(main) is SettingFragment)
        main.onBackPressed()
        settle()
        assertTrue(shown(main) is InfoFragment)

        tabs.selectedItemId = R.id.navigation_services
        settle()
        assertTrue(shown(main) is ServicesFragment)
        // onNavigationToPromotion changes the selected tab as well as the fragment, so the bottom
        // bar stays in step with what is shown.
        main.onNavigationToPromotion()
        settle()
        assertEquals(R.id.navigation_promotion, tabs.selectedItemId)
        assertTrue(shown(main) is PromotionFragment)
    }

    @Test
    fun extrasOpenTheContentLinkTrafficInfoOrTheNewsPage() {
        val app = RuntimeEnvironment.getApplication()
        // Each call launches a fresh MainActivity with an Intent built by the lambda.
        fun start(extras: Intent.() -> Unit) = launch<MainActivity>(Intent(app, MainActivity::class.java).apply(extras))

        // type_from 8 with a link and a title opens WebActivity flagged IS_ACTIVITIES; single()
        // fails if the launch also opened any other screen.
        val content = opened(start { putExtra("type_from", 8); putExtra("urlLink", "http://web/content"); putExtra("titleLink", "Content") }).single()
        assertEquals(WebActivity::class.java.name, content.component!!.className)
        assertEquals("http://web/content", content.getStringExtra(WebActivity.KEY_URL))
        assertTrue(content.getBooleanExtra(WebActivity.IS_ACTIVITIES, false))

        val traffic = opened(start { putExtra("isNoti", 0) }).single()
        assertEquals(TrafficInfoActivity::class.java.name, traffic.component!!.className)

        // isNoti 1 opens the news URL titled with message_detail, while isNoti 0 above opens
        // TrafficInfoActivity.
        val news = opened(start { putExtra("isNoti", 1); putExtra("extra_news_url", "http://news/1") }).single()
        assertEquals("http://news/1", news.getStringExtra(WebActivity.KEY_URL))
        assertEquals(app.getString(R.string.message_detail), news.getStringExtra(WebActivity.TITLE))
    }
}
