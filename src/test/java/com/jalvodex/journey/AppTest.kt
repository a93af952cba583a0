package com.jalvodex.journey

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvodex.journey.utils.Constants
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.ApiServer
import java.time.Duration

/**
 * Base of the app's tests: each test gets the stand-ins (stubs.Host) on this machine and the app's URLs
 * pointed at them, as the splash screen does from remote config.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: ApiServer

    @Before
    fun startHost() {
        server = stubs.Host.start()
        Constants.URL_API = server.apiUrl()
        Constants.URL_API_V2 = server.apiV2Url()
        Constants.URL_MAIN = server.webUrl()
        Constants.URL_WEB = server.webUrl() + "webview/"
        Constants.updateURL()
    }

    /** The screens a test started, closed after it so that what they run (a refresh timer) ends with them. */
    val started = mutableListOf<ActivityController<*>>()

    @After
    fun stopHost() {
        started.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    /** Runs the main looper for the given time, letting background requests answer. */
    fun settle(millis: Long = 1_000) {
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    inline fun <reified T : Activity> launch(intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent).setup().also { started += it }.get().also { settle() }

    /** The visible texts under a view, in order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
}
