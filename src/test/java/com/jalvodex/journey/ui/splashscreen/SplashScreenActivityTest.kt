/*
 * Drives the splash screen through its start-up paths: location permission and provider states,
 * network loss, remote-config update prompts and notification extras, each judged by whether
 * MainActivity is started and with what extras. startWithLocation and startWithLocationOff set
 * permissions and providers before the launch, run the start-up with settle(16_000), then either
 * feed a GPS fix or return the settings request. remoteConfig rewrites the properties file named
 * by the journey.remoteconfig system property, so it has to be called before the launch that
 * should read it.
 */
package com.jalvodex.journey.ui.splashscreen

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.SystemClock
import android.provider.Settings
import android.widget.Button
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.onesignal.NotificationOpenedHandler
import com.jalvodex.journey.ui.main.MainActivity
import com.jalvodex.journey.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Properties

class SplashScreenActivityTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val locationManager get() = app.getSystemService(LocationManager::class.java)

    /** Launches the splash as the launcher (or a notification) does, with location on and a fix set on the device. */
    private fun startWithLocation(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): SplashScreenActivity {
        // Permissions and the GPS provider are set before launch, because the splash checks them
        // as it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val splash = launch<SplashScreenActivity>(intent)
        settle(16_000)
        // This fix at 13.75, 100.5 is what the first test later finds in Constants.myLatitude.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 13.75; longitude = 100.5 })
        settle()
        return splash
    }

    /** Remote config as fetched: the host's copy with these values changed. */
    private fun remoteConfig(vararg values: Pair<String, String>) {
        // Loads the file the property names at the moment of the call, so keys not passed in keep
        // their earlier values.
        val props = Properties().apply { File(System.getProperty("journey.remoteconfig")).reader().use { load(it) } }
        values.forEach { props[it.first] = it.second }
        // Each call writes a new temp file, deleted on JVM exit, and points the property at it. A
        // second call therefore builds on the first; for example, the call for type 2 starts from
        // the file written for type 1 and overwrites both keys.
        val file = File.createTempFile("remote_config", ".properties").apply { deleteOnExit(); writer().use { props.store(it, null) } }
        System.setProperty("journey.remoteconfig", file.path)
    }

    @Test
    fun startGoesFromTheLauncherThroughLocationAndRemoteConfigToTheMainScreen() {
        // Set to an unusable address first, so the later check proves the splash replaced it with
        // the test server's URL instead of keeping an old value.
        Constants.URL_API = "http://unset.invalid/"

        val splash = startWithLocation()

        assertEquals(13.75, Constants.myLatitude, 0.0)
        assertEquals(server.apiUrl(), Constants.URL_API)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        // A second fix, timestamped now, arrives after MainActivity has started; the check then
        // expects no further screen to be started.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 13.76; longitude = 100.51; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        settle()
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun offlineShowsTheNetworkDialogWhoseTryAgainGoesOnOnlyOnceOnline() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Kept so the same network can be restored later in the test.
        val online = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)

        val splash = startWithLocation()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<Button>(R.id.btnTryAgain).performClick()
        settle()
        // While still offline, Try again must leave the dialog open and start nothing.
        assertTrue(dialog.isShowing)
        assertNull(shadowOf(splash).nextStartedActivity)

        shadowOf(connectivity).setActiveNetworkInfo(online)
        dialog.findViewById<Button>(R.id.btnTryAgain).performClick()
        settle()
        assertFalse(dialog.isShowing)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun newerVersionShowsTheUpdateMessageInTheStoredLanguageType1GoesOnType2OpensTheStore() {
        // With remote version 2, the test expects the update message. Type 1 lets the user go on
        // to MainActivity on the positive button, and type 2 opens the store.
        remoteConfig("android_version" to "2", "app_update_type" to "1")
        // The language is written through SharedPrefs.instance, and the message text is expected
        // to follow it.
        SharedPrefs(app).instance.language = Constants.LanguageTH
        val splash = startWithLocation()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("มีเวอร์ชันใหม่ กรุณาอัปเดตแอป", shadowOf(dialog).message)
        assertNull(shadowOf(splash).nextStartedActivity)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        remoteConfig("android_version" to "2", "app_update_type" to "2")
        SharedPrefs(app).instance.language = Constants.LanguageEN
        val forced = startWithLocation()
        val update = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("A new version is available. Please update the app.", shadowOf(update).message)
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        val store = shadowOf(forced).nextStartedActivity
        assertEquals("market://details?id=${app.packageName}", store.dataString)
        assertFalse(forced.isFinishing)
    }

    @Test
    fun refusedLocationPermissionStillChecksTheNetworkAndGoesOn() {
        // No permissions are granted here, so the splash must ask for location with
        // MY_PERMISSIONS_REQUEST_LOCATION.
        val splash = launch<SplashScreenActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName))
        settle(16_000)
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(SplashScreenActivity.MY_PERMISSIONS_REQUEST_LOCATION, request.requestCode)

        // The result is delivered by hand, with one DENIED entry for each permission that was
        // requested.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        settle()

        // A refusal still leads through the network check and remote config to MainActivity.
        assertEquals(server.apiUrl(), Constants.URL_API)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /** Launches the splash with location granted but off; it asks for the location settings. */
    private fun startWithLocationOff(): Pair<SplashScreenActivity, Intent> {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Both GPS and network providers are off, so the splash is expected to open the location
        // settings for a result.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val splash = launch<SplashScreenActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName))
        settle(16_000)
        val settings = shadowOf(splash).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)
        assertEquals(SplashScreenActivity.REQUEST_CHECK_SETTINGS, settings.requestCode)
        // Returns the started intent so tests can route receiveResult back to that same request.
        return splash to settings.intent
    }

    @Test
    fun locationOffAsksForTheLocationSettingsAndGoesOnWhenTheyComeBackOn() {
        val (splash, settings) = startWithLocationOff()

        // GPS is switched on before RESULT_OK comes back, so the splash finds a provider and gets
        // the 13.8 fix.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(splash).receiveResult(settings, Activity.RESULT_OK, Intent())
        settle()
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 13.8; longitude = 100.6 })
        settle()
        assertEquals(13.8, Constants.myLatitude, 0.0)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun declinedLocationSettingsGoOnToTheMainScreen() {
        val (splash, settings) = startWithLocationOff()
        // A cancel with no data must still reach the main screen.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null)
        settle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun notificationExtrasPickTheMainScreensExtras() {
        // Type notipromotion with ItemURL must become isNoti KEY_NOTI_NEWS and extra_news_url on
        // the MainActivity intent; -1 is the default, so a missing extra fails the check.
        val promotion = Intent(app, SplashScreenActivity::class.java).putExtra("Type", "notipromotion").putExtra("ItemURL", "http://news/1")
        val main = shadowOf(startWithLocation(promotion)).nextStartedActivity
        assertEquals(NotificationOpenedHandler.KEY_NOTI_NEWS, main.getIntExtra("isNoti", -1))
        assertEquals("http://news/1", main.getStringExtra("extra_news_url"))

        // The push-opened handler starts the splash with the main screen's own extras.
        val traffic = Intent(app, SplashScreenActivity::class.java).putExtra(NotificationOpenedHandler.EXTRA_NOTI, NotificationOpenedHandler.KEY_NOTI_TRAFFIC)
        assertEquals(NotificationOpenedHandler.KEY_NOTI_TRAFFIC, shadowOf(startWithLocation(traffic)).nextStartedActivity.getIntExtra("isNoti", -1))
    }
}
