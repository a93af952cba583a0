/*
 * Exposes three @JavascriptInterface methods to page JavaScript, each passing straight to the
 * OnWebViewListener given at construction. WebActivity adds it under the name "Android" and
 * implements the listener. Android calls these methods on a WebView background thread, not the
 * main thread.
 */
package com.jalvodex.journey.ui.web

import android.webkit.JavascriptInterface

class WebAppInterface(private val onWebViewListener: OnWebViewListener) {

    @JavascriptInterface
    fun shareActivities(url: String) {
        onWebViewListener.shareActivities(url)
    }

    @JavascriptInterface
    fun gotoHomePage() {
        onWebViewListener.gotoHomePage()
    }

    @JavascriptInterface
    fun navigateToLogIn() {
        onWebViewListener.navigateToLogIn()
    }

    interface OnWebViewListener {
        fun shareActivities(url: String)
        fun gotoHomePage()
        fun navigateToLogIn()
    }
}
