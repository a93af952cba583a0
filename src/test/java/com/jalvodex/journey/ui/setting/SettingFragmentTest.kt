/*
 * Covers the settings screen reached from the More tab: switching language, the mapping from a
 * stored number to a Locale, and how the notifications toggle affects incoming pushes. moreTab and
 * openSettings move through the bottom navigation and the header button, settling after each step,
 * so the tests can read the labels of whatever is shown. The language test re-reads
 * controller.get() after switches instead of holding one activity from the start.
 */
package com.jalvodex.journey.ui.setting

import android.app.NotificationManager
import android.widget.ToggleButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.firebase.MyFirebaseMessagingService
import com.jalvodex.journey.ui.login.LoginActivity
import com.jalvodex.journey.ui.main.MainActivity
import com.jalvodex.journey.ui.main.startMain
import com.jalvodex.journey.ui.main.startedWeb
import com.jalvodex.journey.ui.main.tap
import com.jalvodex.journey.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

class SettingFragmentTest : AppTest() {

    /**
     * A getter, so each use asks Robolectric for the current application instead of keeping one
     * instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Sets the selected item directly instead of tapping the tab, then returns the shown texts so
     * callers can tell which language the More tab uses.
     */
    private fun moreTab(main: MainActivity): List<String> {
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_more
        settle()
        return texts(main)
    }

    /**
     * Settings opens only through the right header icon on the More tab, so moreTab has to run
     * first.
     */
    private fun openSettings(main: MainActivity) {
        moreTab(main)
        main.findViewById<android.view.View>(R.id.btnIconRight).performClick()
        settle()
    }

    @Test
    fun languageRowSwitchesBetweenThaiAndEnglishAndTheTabsFollow() {
        val controller = startMain()
        openSettings(controller.get())
        // Nothing is stored yet, so English is expected, along with the version string.
        assertTrue(texts(controller.get()).containsAll(listOf("Settings", "Language", "Notifications", "Version", "1.2.32", "Services", "More")))
        tap(controller.get(), "About")
        startedWeb(controller.get(), Constants.URL_ABOUT + "en")

        // The language row toggles: this tap goes from English to Thai, and the tap on the Thai
        // label later goes back.
        tap(controller.get(), "Language")
        assertEquals(Constants.LanguageTH, SharedPrefs(app).language)
        val thai = controller.get()
        assertTrue(texts(thai).toString(), texts(thai).containsAll(listOf("ตั้งค่า", "ภาษา", "บริการ", "เพิ่มเติม")))
        tap(thai, "ข้อกำหนดและเงื่อนไข")
        startedWeb(thai, Constants.URL_PRIVACY + "th")
        assertTrue(moreTab(thai).contains("จอดแล้วจร"))
        // A newly launched LoginActivity also shows Thai, so the stored language reaches new
        // screens as well as the open one.
        assertTrue(texts(launch<LoginActivity>()).contains("ลืมรหัสผ่าน?"))
        // moreTab left settings for the More tab list, so settings must be reopened before the
        // language row can be tapped again.
        openSettings(thai)

        tap(thai, "ภาษา")
        assertEquals(Constants.LanguageEN, SharedPrefs(app).language)
        assertTrue(texts(controller.get()).containsAll(listOf("Language", "Services")))
        assertTrue(moreTab(controller.get()).contains("Park and Ride"))
    }

    @Test
    fun storedLanguageMapsOneToThaiAndAnythingElseToEnglish() {
        val prefs = SharedPrefs(app)
        // With nothing stored the result is English; of the values checked here, only 1 gives
        // Thai.
        assertEquals(Locale("en"), LanguageUtil.getLanguageSetting(app))
        prefs.setLanguage(1)
        assertEquals(Locale("th"), LanguageUtil.getLanguageSetting(app))
        prefs.setLanguage(2)
        assertEquals(Locale("en"), LanguageUtil.getLanguageSetting(app))
    }

    @Test
    fun notificationsToggleIsStoredAndSuppressesPushes() {
        val main = startMain().get()
        openSettings(main)
        val toggle = main.findViewById<ToggleButton>(R.id.toggleNoti)
        // Notifications start switched on.
        assertTrue(toggle.isChecked)
        toggle.performClick()
        assertFalse(SharedPrefs(app).isNotification)

        // The service is built directly so onMessageReceived can be called by hand, and the
        // NotificationManager shadow records what gets posted.
        val push = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A message holding only Type "1". With the toggle off, nothing may be posted.
        push.onMessageReceived(RemoteMessage(android.os.Bundle().apply { putString("Type", "1") }))
        assertEquals(0, notifications.allNotifications.size)

        toggle.performClick()
        assertTrue(SharedPrefs(app).isNotification)
        push.onMessageReceived(RemoteMessage(android.os.Bundle().apply { putString("Type", "1") }))
        // After switching back on, the same message posts exactly one notification, so the
        // suppression seen above came from the stored setting.
        assertEquals(1, notifications.allNotifications.size)
    }
}
