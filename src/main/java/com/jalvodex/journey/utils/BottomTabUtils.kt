/*
 * Adds a badge view to the fourth item of a BottomNavigationView and hides or shows it by count. A
 * single shared instance is created lazily through instances.
 */
package com.jalvodex.journey.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.jalvodex.journey.R
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomTabUtils {
    fun createBadgeBottomNavigation(context: Context, bottomNavigationView: BottomNavigationView) {
        // This assumes the first child is the menu view and that it has at least four items.
        // Otherwise the cast throws.
        val bottomNavigationMenuView = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
        val itemView = bottomNavigationMenuView.getChildAt(3) as BottomNavigationItemView
        // The menu view is passed only for layout params, so the badge is not attached there but
        // added to the item.
        val viewBadge = LayoutInflater.from(context).inflate(R.layout.view_badge, bottomNavigationMenuView, false)
        itemView.addView(viewBadge)
        viewBadge.visibility = View.GONE
        // A count of zero or less keeps the badge hidden, and a positive count shows it with the
        // number.
        setBadge(0, viewBadge)
    }

    private fun setBadge(count: Int, badgeView: View) {
        val tvBadge: TextView = badgeView.findViewById(R.id.tvBadge)
        if (count > 0) {
            badgeView.visibility = View.VISIBLE
            tvBadge.text = count.toString()
        } else {
            badgeView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The default lazy mode is synchronized, so concurrent first accesses still get a single
         * instance.
         */
        val instances: BottomTabUtils by lazy {
            BottomTabUtils()
        }
    }
}
