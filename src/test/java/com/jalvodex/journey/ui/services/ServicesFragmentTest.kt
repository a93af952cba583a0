/*
 * Checks under Robolectric that each entry on the main screen's services tab leads to the right
 * web page, screen or tab, and that Rabbit Rewards moves through its login, card and token cases.
 * The first test stores Thai as the language before the main screen is built, so both the labels
 * it taps and the lang=th addresses it expects depend on that. The second test changes the member
 * and token stored through Hawk between taps on the same screen, so each tap sees the state left
 * by the one before it.
 */
package com.jalvodex.journey.ui.services

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.feature.promotion.PromotionFragment
import com.jalvodex.journey.ui.editprofile.EditProfileActivity
import com.jalvodex.journey.ui.login.LoginActivity
import com.jalvodex.journey.ui.main.alert
import com.jalvodex.journey.ui.main.mainOnTab
import com.jalvodex.journey.ui.main.started
import com.jalvodex.journey.ui.main.startedWeb
import com.jalvodex.journey.ui.main.tap
import com.jalvodex.journey.ui.routes.RoutesFragment
import com.jalvodex.journey.ui.trafficinfo.TrafficInfoActivity
import com.jalvodex.journey.utils.Constants
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Every test runs on a screen 2000dp high, which gives the services list room to lay out all of
 * its rows.
 */
@Config(qualifiers = "h2000dp")
class ServicesFragmentTest : AppTest() {

    @Test
    fun everyServicesItemOpensItsPageScreenOrTabInTheStoredLanguage() {
        // Stored before mainOnTab builds the screen, because the Thai labels and the lang=th
        // addresses below both depend on it.
        SharedPrefs(RuntimeEnvironment.getApplication()).setLanguage(Constants.LanguageTH)
        val main = mainOnTab(R.id.navigation_services)
        val web = Constants.URL_WEB
        // Each pair is a visible label and the address it must open. All of them except the bus
        // search use the app's web root with lang=th; the bus search uses Constants.URL_BMTA
        // unchanged.
        val pages = listOf(
            "บัตรโดยสารเที่ยวเดียว" to "${web}ticket-journey.html?lang=th",
            "บัตรโดยสารหนึ่งวัน" to "${web}ticket-daypass.html?lang=th",
            "บัตร Rabbit" to "${web}ticket-rabbit.html?lang=th",
            "แผนที่บริเวณสถานี" to "${web}landmark.html?lang=th",
            "เวลาให้บริการ" to "${web}timetable.html?lang=th",
            "ค้นหาเส้นทางรถโดยสารประจำทาง" to Constants.URL_BMTA,
            "Nuduan Tour" to "${web}nuduan.html?lang=th",
            "ข่าวสาร" to "${web}news-marketing.html?lang=th",
        )
        for ((item, url) in pages) {
            tap(main, item)
            // The assertion expects startedWeb for this URL to return the tapped label, so a label
            // matched to the wrong address fails here.
            assertEquals(item, startedWeb(main, url))
        }
        tap(main, "ข้อมูลการเดินรถ")
        assertEquals(TrafficInfoActivity::class.java.name, started(main).component!!.className)

        // The route map replaces the fragment in the main screen's container instead of starting a
        // screen, so the check reads the fragment manager.
        tap(main, "แผนที่เส้นทาง")
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is RoutesFragment)

        // The route map tap left the services tab, so that tab is selected again and the screen
        // settled before the promotion label can be found.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_services
        settle()
        tap(main, "โปรโมชั่น")
        // A promotion tap must change both the selected bottom navigation item and the fragment in
        // the container.
        assertEquals(R.id.navigation_promotion, main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is PromotionFragment)
    }

    @Test
    fun rabbitRewardNeedsLoginThenACardThenOpensTheRewardWithTheToken() {
        val main = mainOnTab(R.id.navigation_services)
        // No language and no member are stored yet, so the English label is tapped. The tap must
        // open LoginActivity, carrying the Rabbit deep link as urlContent.
        tap(main, "Rabbit Rewards")
        val login = started(main)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(Constants.DEEPLINK_RABBIT, login.getStringExtra("urlContent"))

        // The test expects member 2 to have no Rabbit card. The alert must be confirmed, and
        // EditProfileActivity must then receive this token as tokenID.
        Hawk.put("member_id", 2); Hawk.put("token_id", "token-member-2")
        tap(main, "Rabbit Rewards")
        alert("Please add a Rabbit card to join the event", confirm = true)
        val edit = started(main)
        assertEquals(EditProfileActivity::class.java.name, edit.component!!.className)
        assertEquals("token-member-2", edit.getStringExtra("tokenID"))

        Hawk.put("member_id", 1); Hawk.put("token_id", "token-member-1")
        tap(main, "Rabbit Rewards")
        // For member 1 the expected page is DEEPLINK_RABBIT with the token appended, for example
        // the deep link followed by token-member-1.
        startedWeb(main, Constants.DEEPLINK_RABBIT + "token-member-1")

        // Member 1 is kept but the token is replaced; the expected result is the session-expired
        // alert rather than a page.
        Hawk.put("token_id", "token-old")
        tap(main, "Rabbit Rewards")
        alert("Your session has expired, please log in again")
    }
}
