package com.jalvodex.journey

import android.app.Activity
import android.content.Intent
import com.jalvodex.journey.customs.MyProgress
import org.robolectric.shadows.ShadowDialog

/**
 * Settles until no progress dialog shows, that is until the screen's requests are answered (the first
 * request of a run may take seconds), then once more for what the answer starts.
 */
fun AppTest.settleRequests() {
    var rounds = 0
    do settle(100) while (ShadowDialog.getShownDialogs().any { it is MyProgress && it.isShowing } && rounds++ < 1000)
    settle()
}

/** Launches the screen and lets the requests it makes on start answer. */
inline fun <reified T : Activity> AppTest.open(intent: Intent? = null): T = launch<T>(intent).also { settleRequests() }
