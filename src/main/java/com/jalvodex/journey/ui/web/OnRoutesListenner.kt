/*
 * Declares a single callback, onRoutesPage, with no arguments or result.
 */
package com.jalvodex.journey.ui.web

interface OnRoutesListenner {
    fun onRoutesPage()
}
