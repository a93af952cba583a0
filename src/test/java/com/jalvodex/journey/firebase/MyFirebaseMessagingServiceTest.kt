/*
 * Feeds push messages straight into MyFirebaseMessagingService.onMessageReceived under Robolectric
 * and inspects the notification it posts: title, text, channel and the intent its tap would fire.
 * Whether the app counts as running is set through the shadow ActivityManager's app tasks.
 * SharedPrefs' notification switch is turned off to check that nothing is posted then. Each
 * receive call clears earlier notifications first, so the one notification left is always the
 * latest message's.
 */
package com.jalvodex.journey.firebase

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.ui.main.MainActivity
import com.jalvodex.journey.ui.splashscreen.SplashScreenActivity
import com.jalvodex.journey.ui.trafficinfo.TrafficInfoActivity
import com.jalvodex.journey.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask

class MyFirebaseMessagingServiceTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * A single bare task is enough for the app to count as running in these tests, and an empty
     * list for it not running.
     */
    private fun appRunning(running: Boolean) =
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(if (running) listOf(ShadowAppTask.newInstance()) else emptyList())

    /** A push message arriving; the notification it shows, if any. */
    private fun receive(vararg data: Pair<String, String>): Notification? {
        // Cancelling first lets singleOrNull below see only this message's notification; with two
        // left it would return null and the test would read that as nothing posted.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        val bundle = Bundle().apply {
            // RemoteMessage takes the notification title and body from the gcm.n.title and
            // gcm.n.body keys, and the pairs added after them become the message's data.
            putString("gcm.n.title", "News")
            putString("gcm.n.body", "Line closed")
            data.forEach { putString(it.first, it.second) }
        }
        // setupService creates the service through its lifecycle, so onMessageReceived runs on a
        // created instance rather than one built with new.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(bundle))
        return notifications.allNotifications.singleOrNull()
    }

    /**
     * savedIntent is the intent the PendingIntent was built from, so a tap's target is read
     * without sending it.
     */
    private fun Notification.opens(): Intent = shadowOf(contentIntent).savedIntent

    @Test
    fun pushMessageShowsANotificationOnItsChannelWhoseTapOpensTheNewsPage() {
        appRunning(true)
        val shown = receive("Type" to "notipromotion", "ItemURL" to "http://news/1")!!

        assertEquals("News", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Line closed", shown.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(app.getString(R.string.default_notification_channel_id), shown.channelId)
        // The channel must exist in the NotificationManager, not only be named on the
        // notification, since on Android 8 and later a notification on a missing channel is not
        // shown.
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(shown.channelId))
        assertEquals(WebActivity::class.java.name, shown.opens().component!!.className)
        assertEquals("http://news/1", shown.opens().getStringExtra(WebActivity.KEY_URL))
    }

    @Test
    fun tapOpensByTypeWhileRunningTheSplashScreenOtherwiseAndNothingShowsWithNotificationsOff() {
        appRunning(true)
        // While the app runs, Type picks the screen: trafficnews opens TrafficInfoActivity.
        assertEquals(TrafficInfoActivity::class.java.name, receive("Type" to "trafficnews")!!.opens().component!!.className)
        // Without an ItemURL, notipromotion opens MainActivity with isNoti set to KEY_NOTI_NEWS,
        // whereas with one, as in the first test, it opens WebActivity on that URL.
        val promotion = receive("Type" to "notipromotion")!!.opens()
        assertEquals(MainActivity::class.java.name, promotion.component!!.className)
        assertEquals(MyFirebaseMessagingService.KEY_NOTI_NEWS, promotion.getIntExtra("isNoti", -1))
        // An unknown type, no data at all, or an ItemURL with no Type each fall back to the splash
        // screen.
        assertEquals(SplashScreenActivity::class.java.name, receive("Type" to "other")!!.opens().component!!.className)
        assertEquals(SplashScreenActivity::class.java.name, receive()!!.opens().component!!.className)
        assertEquals(SplashScreenActivity::class.java.name, receive("ItemURL" to "http://news/1")!!.opens().component!!.className)

        // When the app is not running, even a traffic message opens the splash screen.
        appRunning(false)
        assertEquals(SplashScreenActivity::class.java.name, receive("Type" to "trafficnews")!!.opens().component!!.className)

        // With the notification switch off nothing is posted, so receive returns null.
        SharedPrefs(app).instance.isNotification = false
        assertNull(receive("Type" to "trafficnews"))
    }

    @Test
    fun eachPromotionNotificationOpensItsOwnPage() {
        appRunning(true)
        // Catches pending intents that are not kept apart: the first notification must still carry
        // its own URL after the second one has been posted.
        val first = receive("Type" to "notipromotion", "ItemURL" to "http://news/1")!!
        val second = receive("Type" to "notipromotion", "ItemURL" to "http://news/2")!!
        assertEquals("http://news/1", first.opens().getStringExtra(WebActivity.KEY_URL))
        assertEquals("http://news/2", second.opens().getStringExtra(WebActivity.KEY_URL))
    }
}
