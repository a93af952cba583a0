/*
 * Drives the promotion tab of the main screen against the test server. The first test waits for
 * the tab's lists to fill, then taps a promotion, a news item, a banner and the see-all link,
 * checking the web page each one starts. The second test walks one members-only banner through
 * each gate in turn, changing the logged-in member and token in Hawk between taps. Its steps
 * depend on that order: no login, a member without ID card and phone, a member with a card, the
 * same member after the card is deleted, then an expired token.
 */
package com.jalvodex.journey.feature.promotion

import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.R
import com.jalvodex.journey.retrofit.RetrofitBase
import com.jalvodex.journey.ui.editprofile.EditProfileActivity
import com.jalvodex.journey.ui.login.LoginActivity
import com.jalvodex.journey.ui.main.MainActivity
import com.jalvodex.journey.ui.main.alert
import com.jalvodex.journey.ui.main.mainOnTab
import com.jalvodex.journey.ui.main.settleUntil
import com.jalvodex.journey.ui.main.started
import com.jalvodex.journey.ui.main.startedWeb
import com.jalvodex.journey.ui.main.tap
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * Gives every test in the class a 1000dp by 2000dp screen, which is the size the rows found and
 * tapped below are laid out in.
 */
@Config(qualifiers = "w1000dp-h2000dp")
class PromotionFragmentTest : AppTest() {

    /**
     * A RecyclerView has a view holder for a position only once that row is bound, so this settles
     * until the position has one and then clicks its item view; the !! relies on that wait.
     */
    private fun tapBanner(main: MainActivity, position: Int) {
        val banners = main.findViewById<RecyclerView>(R.id.rvBanner)
        settleUntil { banners.findViewHolderForAdapterPosition(position) != null }
        banners.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun promotionTabShowsPromotionsBannersAndNewsAndOpensOneOfEach() {
        val main = mainOnTab(R.id.navigation_promotion)
        val web = server.webUrl()
        // Waits for the news title to be drawn before reading all texts, since asserting at once
        // could run before the requests are answered.
        settleUntil { "New lift at Central" in texts(main) }
        assertTrue(texts(main).containsAll(listOf("Student fare discount", "Day pass offer", "New lift at Central", "1 Dec 2026")))
        // the inactive banner is left out
        assertEquals(2, main.findViewById<RecyclerView>(R.id.rvBanner).adapter!!.itemCount)

        tap(main, "Day pass offer")
        // A promotion opens the webview news-info page with its id and lang=en, while the banner
        // below opens its own link under the server root without either.
        assertEquals("Promotion", startedWeb(main, "${web}webview/news-info.html?newsid=102&lang=en"))
        tap(main, "New lift at Central")
        assertEquals("News and Activities", startedWeb(main, "${web}webview/information-view.html?infoid=201&lang=en"))
        tapBanner(main, 0)
        assertEquals("Student fare discount", startedWeb(main, "${web}news-info.html?newsid=101"))
        // The see-all link opens the information list page; only its URL is checked.
        main.findViewById<android.view.View>(R.id.tvPromotionAll).performClick()
        startedWeb(main, "${web}webview/information.html?lang=en")
    }

    @Test
    fun aBannerForMembersWithACardChecksLoginProfileAndCardFirst() {
        val main = mainOnTab(R.id.navigation_promotion)
        val coupon = server.webUrl() + "coupon.html?token="

        // Nobody is logged in yet, so the banner starts login carrying the coupon link as
        // urlContent, the extra LoginActivityTest shows login using to open a link afterwards.
        tapBanner(main, 1)
        val login = started(main)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertEquals(coupon, login.getStringExtra("urlContent"))

        // no ID card and phone for the special banner
        Hawk.put("member_id", 2); Hawk.put("token_id", "token-member-2")
        tapBanner(main, 1)
        alert("Please enter your ID card number and phone number to join the activities", confirm = true)
        assertEquals(EditProfileActivity::class.java.name, started(main).component!!.className)

        Hawk.put("member_id", 1); Hawk.put("token_id", "token-member-1")
        tapBanner(main, 1)
        // The coupon link gets the member's token appended: "coupon.html?token=" followed by
        // "token-member-1".
        assertEquals("Collect points with your card", startedWeb(main, coupon + "token-member-1"))

        // without a card
        RetrofitBase().creates().deleteRabbitCard(1, 1, "token-member-1").blockingFirst()
        tapBanner(main, 1)
        alert("Please add a Rabbit card to join the event", confirm = true)
        // Only the token extra of the screen started after confirming is checked here.
        assertEquals("token-member-1", started(main).getStringExtra("tokenID"))

        // an expired token logs out and leads to login
        Hawk.put("token_id", "token-old")
        tapBanner(main, 1)
        alert("Your session has expired. Please log in again.", confirm = true)
        // The token is removed from Hawk before login is started.
        assertFalse(Hawk.contains("token_id"))
        assertEquals(LoginActivity::class.java.name, started(main).component!!.className)
    }
}
