/*
 * Opens OneSignal pushes through OneSignal.handleNotificationOpen with a hand-built payload and
 * checks what NotificationOpenedHandler does with the tap: which activity it starts and which
 * events reach MainEventBus. The screen on top of the app's task is faked through the shadow
 * ActivityManager, because the outcome depends on whether the app is running and which screen is
 * showing. Events collects the bus posts and is unregistered in finally, so later tests do not
 * post into it.
 */
package com.jalvodex.journey.onesignal

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.R
import com.jalvodex.journey.eventbus.MainEventBus
import com.jalvodex.journey.feature.message.notifications.NotificationsNews
import com.jalvodex.journey.ui.routes.eventbus.NotificationsRoutesEventBus
import com.jalvodex.journey.ui.splashscreen.SplashScreenActivity
import com.jalvodex.journey.ui.trafficinfo.TrafficInfoActivity
import com.jalvodex.journey.ui.web.WebActivity
import com.onesignal.OneSignal
import com.squareup.otto.Subscribe
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAppTask

class NotificationOpenedHandlerTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Otto subscriber for the two event types the handler posts; every event received is appended
     * to got in arrival order, so tests can check the count and the last one.
     */
    class Events {
        val got = mutableListOf<Any>()
        @Subscribe fun news(event: NotificationsNews) { got += event }
        @Subscribe fun routes(event: NotificationsRoutesEventBus) { got += event }
    }

    /** The app's tasks: none (not running), or one with the given screen on top. */
    private fun running(vararg top: Class<*>) {
        // No arguments builds no task, meaning the app is not running; each class given builds one
        // task whose RecentTaskInfo names that class as topActivity.
        val tasks = top.map { screen ->
            ShadowAppTask.newInstance().also { task ->
                Shadow.extract<ShadowAppTask>(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { topActivity = ComponentName(app, screen) })
            }
        }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(tasks)
    }

    /** A tapped push carrying this additional data (null: none); the screen it starts. */
    private fun open(data: Map<String, String>?): Intent? {
        // Under custom, "i" is set to the same "n1" passed as the id below and "a" holds the
        // additional data; leaving out "a" models a push without data.
        val custom = JSONObject().put("i", "n1").apply { if (data != null) put("a", JSONObject(data)) }
        OneSignal.handleNotificationOpen(app, JSONArray().put(JSONObject().put("title", "News").put("custom", custom)), "n1")
        // nextStartedActivity pops the next queued intent, so each open returns what that tap
        // started, or null when it started nothing.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun openedPushWhileRunningAnnouncesItAndOpensItsScreenUnlessShown() {
        // With the splash screen on top the app counts as running, so the handler starts the
        // content screen directly.
        running(SplashScreenActivity::class.java)
        val events = Events().also { MainEventBus.getInstance().register(it) }
        try {
            val page = open(mapOf("Type" to "notipromotion", "ItemURL" to "http://news/1"))!!
            assertEquals(WebActivity::class.java.name, page.component!!.className)
            assertEquals("http://news/1", page.getStringExtra(WebActivity.KEY_URL))
            // The promotion also posts NotificationsNews with the message_detail title and the
            // URL; this assertEquals needs NotificationsNews to compare by value.
            assertEquals(NotificationsNews(app.getString(R.string.message_detail), "http://news/1"), events.got.single())

            assertEquals(TrafficInfoActivity::class.java.name, open(mapOf("Type" to "trafficnews"))!!.component!!.className)
            assertTrue(events.got.last() is NotificationsRoutesEventBus)

            // When the target screen is already on top nothing is started, yet an event is still
            // posted: four opens, two of which started nothing, gave four events.
            running(TrafficInfoActivity::class.java)
            assertNull(open(mapOf("Type" to "trafficnews")))
            running(WebActivity::class.java)
            assertNull(open(mapOf("Type" to "notinews", "ItemURL" to "http://news/2")))
            assertEquals(4, events.got.size)
        } finally {
            MainEventBus.getInstance().unregister(events)
        }
    }

    @Test
    fun openedPushColdStartsTheSplashScreenWithItsExtrasAndOtherPushesOpenTheSplashScreen() {
        running()
        val news = open(mapOf("Type" to "notinews", "ItemURL" to "http://news/2"))!!
        assertEquals(SplashScreenActivity::class.java.name, news.component!!.className)
        // Not running, the tap starts the splash screen with EXTRA_NOTI set to the kind and, for
        // news, the URL in EXTRA_NEWS_URl.
        assertEquals(NotificationOpenedHandler.KEY_NOTI_NEWS, news.getIntExtra(NotificationOpenedHandler.EXTRA_NOTI, -1))
        assertEquals("http://news/2", news.getStringExtra(NotificationOpenedHandler.EXTRA_NEWS_URl))
        assertEquals(NotificationOpenedHandler.KEY_NOTI_TRAFFIC, open(mapOf("Type" to "trafficnews"))!!.getIntExtra(NotificationOpenedHandler.EXTRA_NOTI, -1))

        running(SplashScreenActivity::class.java)
        // With the app running, an empty ItemURL, an unknown type and no data at all each fall
        // back to the splash screen.
        for (data in listOf(mapOf("Type" to "notipromotion", "ItemURL" to ""), mapOf("Type" to "other"), null)) {
            assertEquals(SplashScreenActivity::class.java.name, open(data)!!.component!!.className)
        }
        // An ItemURL with no Type starts nothing here, unlike the Firebase service, which falls
        // back to the splash screen for the same data.
        assertNull(open(mapOf("ItemURL" to "http://news/3")))
    }
}
