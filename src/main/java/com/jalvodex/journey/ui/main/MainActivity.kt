package com.jalvodex.journey.ui.main

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractFragment
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.customs.RequestPermissionHandler
import com.jalvodex.journey.feature.promotion.PromotionFragment
import com.jalvodex.journey.onesignal.NotificationOpenedHandler
import com.jalvodex.journey.ui.info.InfoFragment
import com.jalvodex.journey.ui.routes.RoutesFragment
import com.jalvodex.journey.ui.services.ServicesFragment
import com.jalvodex.journey.ui.trafficinfo.TrafficInfoActivity
import com.jalvodex.journey.ui.web.WebActivity
import com.jalvodex.journey.utils.BottomTabUtils

/**
 * Holds the four bottom tabs. A tab switch starts its fragment afresh; screens opened inside a tab
 * go on the back stack, so back returns to the tab.
 */
class MainActivity : AppCompatActivity(), AbstractFragment.FragmentNavigation, BottomNavigationListener {

    companion object {
        /**
         * Set while a MainActivity exists; its permission results are fed to it.
         */
        var mRequestPermissionHandler: RequestPermissionHandler? = null
    }

    private lateinit var bottomNavigation: BottomNavigationView

    /**
     * The stored language becomes the default locale and this screen's resources, so recreate()
     * shows a changed language.
     */
    override fun attachBaseContext(newBase: Context) {
        LanguageUtil.changeLanguageType(newBase, LanguageUtil.getLanguageSetting(newBase))
        super.attachBaseContext(newBase.createConfigurationContext(Configuration(newBase.resources.configuration)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mRequestPermissionHandler = RequestPermissionHandler()

        bottomNavigation = findViewById(R.id.bottomNavigation)
        BottomTabUtils.instances.createBadgeBottomNavigation(this, bottomNavigation)
        bottomNavigation.setOnNavigationItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        if (savedInstanceState == null) {
            showTab(R.id.navigation_routes)
            handleExtras(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleExtras(intent)
    }

    private fun showTab(itemId: Int) {
        val fragment: Fragment = when (itemId) {
            R.id.navigation_services -> ServicesFragment()
            R.id.navigation_promotion -> PromotionFragment()
            R.id.navigation_more -> InfoFragment()
            else -> RoutesFragment()
        }
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun replace(fragment: Fragment, animate: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (animate) {
            transaction.setCustomAnimations(
                android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out
            )
        }
        transaction.replace(R.id.container, fragment).addToBackStack(null).commit()
    }

    override fun onNavigationToPromotion() {
        bottomNavigation.selectedItemId = R.id.navigation_promotion
    }

    /**
     * type_from 8 comes from register with a content link; isNoti comes from the splash screen and
     * push: traffic opens traffic info, news opens its URL (a blank one shows the promotion tab).
     */
    private fun handleExtras(intent: Intent) {
        val extras = intent.extras ?: return
        if (extras.getInt("type_from", 0) == 8) {
            WebActivity.startActivity(this, extras.getString("urlLink", ""), extras.getString("titleLink", ""), true)
        }
        when (extras.getInt(NotificationOpenedHandler.EXTRA_NOTI, -1)) {
            NotificationOpenedHandler.KEY_NOTI_TRAFFIC -> {
                startActivity(Intent(this, TrafficInfoActivity::class.java))
            }
            NotificationOpenedHandler.KEY_NOTI_NEWS -> {
                val url = extras.getString(NotificationOpenedHandler.EXTRA_NEWS_URl)
                if (url.isNullOrBlank()) {
                    onNavigationToPromotion()
                } else {
                    WebActivity.startActivity(this, url, getString(R.string.message_detail))
                }
            }
        }
    }

    /**
     * Results of requests started on this activity (the routes tab's location settings) go on to
     * the fragments.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mRequestPermissionHandler?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
