package com.jalvodex.journey.ui.splashscreen

import android.Manifest
import android.location.Location
import android.location.LocationManager
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.ui.main.MainActivity
import com.jalvodex.journey.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SplashScreenActivityTest : AppTest() {

    @Test
    fun startGoesFromTheLauncherThroughLocationAndRemoteConfigToTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        Constants.URL_API = "http://unset.invalid/"

        val splash = launch<SplashScreenActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName))
        settle(16_000)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 13.75; longitude = 100.5 })
        settle()

        assertEquals(13.75, Constants.myLatitude, 0.0)
        assertEquals(server.apiUrl(), Constants.URL_API)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
