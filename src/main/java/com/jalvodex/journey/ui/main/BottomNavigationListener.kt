package com.jalvodex.journey.ui.main

/**
 * Implemented by the activity holding the bottom tabs; tab fragments call it to switch tabs.
 */
interface BottomNavigationListener {
    fun onNavigationToPromotion()
}
