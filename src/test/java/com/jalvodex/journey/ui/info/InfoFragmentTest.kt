/*
 * Exercises the More tab of the main screen: links that open web pages or social apps, the hotline
 * call behind a confirm and the CALL_PHONE permission, and two lists loaded from the test server,
 * one of which waits for the network. Which handler opens a social link is steered by registering
 * ResolveInfo entries with the shadow PackageManager and turning on checkActivities. Helpers from
 * the main-screen tests (tap, started, startedWeb, alert) do the tapping and read the started
 * intents.
 */
package com.jalvodex.journey.ui.info

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.ui.main.MainActivity
import com.jalvodex.journey.ui.main.alert
import com.jalvodex.journey.ui.main.mainOnTab
import com.jalvodex.journey.ui.main.settleUntil
import com.jalvodex.journey.ui.main.started
import com.jalvodex.journey.ui.main.startedWeb
import com.jalvodex.journey.ui.main.tap
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * A 2000dp tall screen for every test in the class, the height the tapped list items are laid out
 * in.
 */
@Config(qualifiers = "h2000dp")
class InfoFragmentTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Makes an app on the device handle [uri]. */
    private fun install(uri: String) {
        // Registers a handler for an ACTION_VIEW intent on exactly this URI; with checkActivities
        // on, an intent no entry resolves fails to start.
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "other.app.Main" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info)
    }

    /**
     * Pops the next started intent, requires it to be ACTION_VIEW and returns its data URI.
     */
    private fun viewed(main: MainActivity): String {
        val intent = started(main)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        return intent.dataString!!
    }

    @Test
    fun moreTabItemsOpenTheSiteFaqPolicyAndSocialAppsOrTheirWebPages() {
        val main = mainOnTab(R.id.navigation_more)
        tap(main, "Website")
        startedWeb(main, Constants.URL_WEB_SITE)
        tap(main, "FAQs")
        startedWeb(main, Constants.URL_HOWTO + "en")
        tap(main, "Privacy Policy")
        startedWeb(main, Constants.URL_PRIVACY_POLICY_EN)
        // After switching to TH, the next tap opens the other policy link without the tab being
        // reopened.
        SharedPrefs(app).setLanguage(Constants.LanguageTH)
        tap(main, "Privacy Policy")
        startedWeb(main, Constants.URL_PRIVACY_POLICY)

        // no social apps installed: their web pages open
        shadowOf(app).checkActivities(true)
        listOf("https://twitter.com/transit_operator", "https://www.facebook.com/example.page",
            "https://line.me/R/ti/p/@transitoperator").forEach { install(it) }
        tap(main, "Twitter")
        assertEquals("https://twitter.com/transit_operator", viewed(main))
        tap(main, "Facebook")
        assertEquals("https://www.facebook.com/example.page", viewed(main))
        tap(main, "LINE")
        assertEquals("https://line.me/R/ti/p/@transitoperator", viewed(main))

        install("twitter://user?screen_name=transit_operator")
        tap(main, "Twitter")
        assertEquals("twitter://user?screen_name=transit_operator", viewed(main))
    }

    @Test
    fun hotlineDialsAfterTheConfirmOnlyWithTheCallPermission() {
        val main = mainOnTab(R.id.navigation_more)
        fun confirmHotline() {
            tap(main, "Hotline")
            alert("Call the hotline (0) 2555 0100 ?", confirm = true)
        }
        val permission = arrayOf(Manifest.permission.CALL_PHONE)

        confirmHotline()
        // With the permission not granted, confirming asks for CALL_PHONE under InfoFragment's
        // request code instead of calling.
        assertEquals(InfoFragment.REQUEST_CODE_CALL_PERMISSIONS, shadowOf(main).lastRequestedPermission.requestCode)
        // Clears the queued intents so the null check below sees only what the permission answer
        // starts.
        shadowOf(main).clearNextStartedActivities()
        // The answer is delivered through the activity; a denial starts nothing and only shows a
        // toast.
        main.onRequestPermissionsResult(InfoFragment.REQUEST_CODE_CALL_PERMISSIONS, permission, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals("PERMISSIONS REQUEST CALL_PHONE", ShadowToast.getTextOfLatestToast())

        confirmHotline()
        shadowOf(main).clearNextStartedActivities()
        // Granting dials at once with ACTION_CALL and the number's digits only: "(0) 2555 0100"
        // becomes tel:025550100.
        main.onRequestPermissionsResult(InfoFragment.REQUEST_CODE_CALL_PERMISSIONS, permission, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val call = started(main)
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:025550100", call.dataString)
    }

    @Test
    fun lostFoundAndParkRideListTheirEntriesAndWaitForTheNetwork() {
        val main = mainOnTab(R.id.navigation_more)
        tap(main, "Lost and Found")
        settleUntil { "Lost and found office, Central" in texts(main) }
        assertTrue(texts(main).containsAll(listOf("Lost and found office, Central", "Ticket hall, Central station, open 06:00-22:00, call 02 000 0001")))
        // Goes back to the item list before the next entry is tapped.
        main.onBackPressed()
        settle()

        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Keeps the current network info so it can be restored; a null active network is what
        // brings up the NetworkDialog.
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        tap(main, "Park and Ride")
        // The cast fails the test if the latest dialog is anything other than NetworkDialog.
        val dialog = ShadowDialog.getLatestDialog() as NetworkDialog
        assertTrue(dialog.isShowing)
        assertTrue("North Park car park" !in texts(main))
        connectivity.setActiveNetworkInfo(network)
        // Try again reloads once the network is back, and the list then fills.
        dialog.findViewById<android.view.View>(R.id.btnTryAgain).performClick()
        settleUntil { "North Park car park" in texts(main) }
        assertTrue(texts(main).contains("North Park car park"))
    }
}
