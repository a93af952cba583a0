package com.jalvodex.journey.ui.main

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

/** The main screen as the splash screen leaves it (location granted, remote config fetched and active). */
fun AppTest.startMain(): ActivityController<MainActivity> {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    FirebaseRemoteConfig.getInstance().fetch(0)
    FirebaseRemoteConfig.getInstance().activateFetched()
    return Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it; settle() }
}

/** The main screen with one of its bottom tabs shown. */
fun AppTest.mainOnTab(tabId: Int): MainActivity {
    val main = startMain().get()
    main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = tabId
    settle()
    return main
}

/** Taps what shows [text] (the nearest clickable view around it), as a user would. */
fun AppTest.tap(activity: Activity, text: String) {
    var view: View? = findText(activity.window.decorView, text)
    assertNotNull("no \"$text\" on screen: ${texts(activity)}", view)
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    view!!.performClick()
    settle()
}

private fun findText(view: View, text: String): View? = when {
    view.visibility != View.VISIBLE -> null
    view is TextView && view.text?.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/** Runs the main looper until [done] (server answers take their time on a busy machine). */
fun AppTest.settleUntil(done: () -> Boolean) {
    repeat(100) { if (done()) return; settle(200) }
}

/** The next screen the activity started. */
fun AppTest.started(activity: Activity): Intent {
    var intent: Intent? = null
    settleUntil { intent = shadowOf(activity).nextStartedActivity; intent != null }
    return intent ?: throw AssertionError("nothing started")
}

/** The dialog showing [message]; OK is tapped on it when [confirm]. */
fun AppTest.alert(message: String, confirm: Boolean = false): AlertDialog {
    settleUntil { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() } == message }
    val dialog = ShadowAlertDialog.getLatestAlertDialog()
    assertEquals(message, dialog?.let { shadowOf(it).message?.toString() })
    if (confirm) dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick().also { settle(200) }
    return dialog
}

/** Asserts the next screen is WebActivity on [url], and returns its title. */
fun AppTest.startedWeb(activity: Activity, url: String): String {
    val intent = started(activity)
    assertEquals(WebActivity::class.java.name, intent.component?.className)
    assertEquals(url, intent.getStringExtra(WebActivity.KEY_URL))
    return intent.getStringExtra(WebActivity.TITLE) ?: ""
}
