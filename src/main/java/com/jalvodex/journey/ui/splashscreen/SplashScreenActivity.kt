/*
 * Runs the launch screen. After a random wait of five to fifteen seconds it asks for location
 * permission, takes one location fix, checks the network, loads remote config and then opens the
 * main screen. Control passes through callbacks in a fixed order. The delayed runnable calls
 * checkRequestPermission; its success path connects the Google API client, and its failure path
 * goes straight to checkNetwork. The first location result and a declined settings prompt also
 * lead to checkNetwork, then to setFirebaseRemoteConfig, fetchData, checkVersion and goToMain,
 * though a failed fetch skips checkVersion. Push extras read in setupView are kept in fields for
 * goToMain, while the fix and the server URLs go into shared Constants fields.
 */
package com.jalvodex.journey.ui.splashscreen

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.jalvodex.journey.BuildConfig
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.RequestPermissionHandler
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.onesignal.NotificationOpenedHandler
import com.jalvodex.journey.ui.main.MainActivity
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.ui.network.OnNetworkClickListener
import com.jalvodex.journey.utils.Constants
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.UtilsNetwork
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import timber.log.Timber

class SplashScreenActivity : AppCompatActivity() {
    private val TAG = SplashScreenActivity::class.java.simpleName!!
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable
    /**
     * Holds three things in turn: the wait in milliseconds until onResume, the resume timestamp
     * while the screen is in front, and the remaining wait after onPause. setDelayed in onCreate
     * replaces the 1000 start value.
     */
    private var time: Long = 1000
    /**
     * The wait last posted to the handler, kept so onPause can subtract the elapsed time from it.
     */
    private var delayTime: Long = 0
    private lateinit var googleApiClient: GoogleApiClient
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private var type: String? = null
    private var url: String? = null
    /**
     * Stays -1 when the launch intent carries no isNoti extra; goToMain forwards it unchanged when
     * the type is none of the three push types.
     */
    private var isNoti: Int = -1
    private var newsUrl: String = ""

    private var networkDialog: NetworkDialog? = null

    companion object {
        private const val ANDROID_VERSION_CONFIG_KEY = "android_version"
        private const val API_URL_CONFIG_KEY = "api_url"
        private const val API_URL_CONFIG_KEY_NEW = "api_url_new"
        private const val API_URL_CONFIG_KEY_NEW_UAT = "api_url_new_uat"
        private const val API_URL_UAT_CONFIG_KEY = "api_url_uat"
        private const val APP_UPDATE_TYPE_CONFIG_KEY = "app_update_type"
        private const val MSG_UPDATE_EN_CONFIG_KEY = "msg_update_en"
        private const val MSG_UPDATE_TH_CONFIG_KEY = "msg_update_th"
        private const val WEB_URL_CONFIG_KEY = "web_url"
        private const val WEB_URL_UAT_CONFIG_KEY = "web_url_uat"
        /**
         * Request code passed to the permission handler for the two location permissions.
         */
        const val MY_PERMISSIONS_REQUEST_LOCATION = 110
        /**
         * Request code of the location settings prompt, matched in onActivityResult.
         */
        const val REQUEST_CHECK_SETTINGS = 510
        /**
         * Held in the companion, so it outlives this instance. setupView replaces it each time the
         * activity is created, and onRequestPermissionsResult forwards results to it.
         */
        @SuppressLint("StaticFieldLeak")
        var mRequestPermissionHandler: RequestPermissionHandler? = null

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        // Picks the wait before onResume first reads time.
        setDelayed()

        setupView()
    }

    private fun setDelayed(){
        // random() on 5..15 includes both ends, so the wait is a whole number of seconds from 5000
        // to 15000 ms; for example, 7 gives 7000.
        time = ( 5..15).random().toLong() * 1000
        Timber.e("setDelayed -> $time")
    }

    fun setupView() {
        // The client is only built here; connectGoogleApi connects it later, once permission is
        // granted and location services are on.
        setupGoogleApiClient()
        val extras = intent.extras
        if (extras != null) {
            if (extras.toString() != "{}") {
                // Type selects the branch in goToMain; ItemURL becomes url, and a missing key is
                // stored as an empty string.
                type = extras.get("Type") as String?
                url = if (extras.get("ItemURL") as String? != null) {
                    extras.get("ItemURL") as String?
                } else {
                    ""
                }
                // The push-opened handler passes the main screen's extras themselves.
                isNoti = extras.getInt("isNoti", -1)
                newsUrl = extras.getString("extra_news_url") ?: ""
            } else {
                type = ""
                url = ""

            }
        }

        // Recreated on each creation, so the static field refers to the handler of the newest
        // instance.
        mRequestPermissionHandler = RequestPermissionHandler()

        handler = Handler()
        // The runnable only starts the permission step. onResume posts it and onPause removes it,
        // so the wait counts down only while the screen is in front.
        runnable = Runnable {
            checkRequestPermission()
        }

    }

    private fun setupGoogleApiClient() {
        googleApiClient = GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(onConnectionCallbacks)
            .addOnConnectionFailedListener(onConnectionFailedListener)
            .build()
    }

    private fun connectGoogleApi() {
        // Guarded so a second success path does not connect twice; a connection leads to
        // onConnected, which starts location updates.
        if (!googleApiClient.isConnected) {
            googleApiClient.connect()
        }
    }

    private fun disConnectGoogleApi() {
        // fusedLocationClient is assigned in onConnected, so it is only touched here when the
        // client reports a connection.
        if (googleApiClient.isConnected) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
            googleApiClient.disconnect()
        }
    }

    private val onConnectionCallbacks = object : GoogleApiClient.ConnectionCallbacks {
        @SuppressLint("MissingPermission")
        override fun onConnected(bundle: Bundle?) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this@SplashScreenActivity)
            // A null looper delivers the callbacks on the calling thread's looper. Permission was
            // already granted by the handler before connectGoogleApi runs.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null)
        }

        override fun onConnectionSuspended(cause: Int) {
        }

    }

    private val onConnectionFailedListener = GoogleApiClient.OnConnectionFailedListener { }

    private val locationRequest = LocationRequest.create().apply {
        // High accuracy with a 1000 ms interval and a 1 ms fastest interval takes a fix as soon as
        // one is available.
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        interval = 1000
        fastestInterval = 1
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
            super.onLocationAvailability(locationAvailability)
        }

        override fun onLocationResult(locationResult: LocationResult?) {
            super.onLocationResult(locationResult)
            if (locationResult != null) {
                // The first fix is enough: updates stop here, so the start goes on once.
                fusedLocationClient.removeLocationUpdates(this)
                // When a result holds several locations, the loop leaves the last one in
                // Constants.
                for (location in locationResult.locations) {
                    Constants.myLatitude = location.latitude
                    Constants.myLongitude = location.longitude
                }
                // Runs only after the coordinates are stored, so later steps see the fix.
                checkNetwork()
            }
        }
    }

    private fun checkNetwork() {
        if (UtilsNetwork.isConnected(this)) {
            setFirebaseRemoteConfig()
        } else {
            // The dialog stays open until Try again finds a connection; a tap while still offline
            // does nothing.
            networkDialog = NetworkDialog(this, object : OnNetworkClickListener {
                override fun onClickTryAgain() {
                    if (UtilsNetwork.isConnected(this@SplashScreenActivity)) {
                        networkDialog?.dismiss()
                        // Re-entering after the dismiss takes the connected branch into remote
                        // config.
                        checkNetwork()
                    }
                }
            })
            networkDialog?.show()
        }
    }

    private fun setFirebaseRemoteConfig() {
        // The trace starts here and is stopped in fetchData after a successful fetch.
        performanceTrace()

        // Config setting
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // Developer mode is on for every flavor except production; fetchData reads it to pick the
        // cache expiration.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(BuildConfig.FLAVOR != "production")
            .build()
        mFirebaseRemoteConfig?.setConfigSettings(configSettings)
        // Values from the XML defaults answer getString for any key the fetch does not supply.
        mFirebaseRemoteConfig?.setDefaults(R.xml.remote_config_defaults)

        fetchData()
    }

    private fun goToMain() {
        // Every branch clears the task so the splash screen leaves the back stack, then finishes.
        // Traffic and notification news carry newsUrl, and promotions carry url taken from
        // ItemURL.
        if (type == "trafficnews" || type == "notinews") {
            Constants.IS_NOTIFICATION = true
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("isNoti", NotificationOpenedHandler.KEY_NOTI_TRAFFIC)
            intent.putExtra("extra_news_url", newsUrl)

            startActivity(intent)
            finish()
        } else if (type == "notipromotion") {
            Constants.IS_NOTIFICATION = true
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("isNoti", NotificationOpenedHandler.KEY_NOTI_NEWS)
            intent.putExtra("extra_news_url", url)

            startActivity(intent)
            finish()
        } else {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Other launches forward the received isNoti and extra_news_url as they are, or -1 and
            // an empty string when they are absent.
            intent.putExtra("isNoti", isNoti)
            intent.putExtra("extra_news_url", newsUrl)

            startActivity(intent)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // For example, with time at 8000 the runnable is posted for 8000 ms and time becomes the
        // clock reading. Pausing 3000 ms later leaves 5000 for the next onResume.
        delayTime = time
        handler.postDelayed(runnable, delayTime)
        time = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(runnable)

        // Remaining wait equals the posted wait minus the time spent in front, using the timestamp
        // that onResume stored in time.
        time = delayTime - (System.currentTimeMillis() - time)
        // Location updates stop while paused; the next run of the runnable reconnects through the
        // permission step.
        disConnectGoogleApi()
    }

    private var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null
    private fun fetchData() {
        // Cache expiration is in seconds, with 1 as the value outside developer mode.
        var cacheExpiration: Long = 1
        // Outside production, developer mode is set in setFirebaseRemoteConfig, so the expiration
        // becomes 0 and every call fetches fresh values.
        if (mFirebaseRemoteConfig?.info?.configSettings!!.isDeveloperModeEnabled) {
            cacheExpiration = 0
        }

        // The listener is bound to this activity, so it is removed when the activity stops.
        mFirebaseRemoteConfig?.fetch(cacheExpiration)
            ?.addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Activation makes the fetched values visible to the getString calls in
                    // checkVersion.
                    mFirebaseRemoteConfig?.activateFetched()
                    myTrace?.stop()
                    checkVersion()
                } else {
                    // After a failed fetch the URLs in Constants keep their earlier values, and
                    // the version check is skipped.
                    goToMain()
                }
            }
    }

    private fun checkVersion() {
        // Production reads the release keys and every other flavor reads the UAT keys. URL_WEB
        // appends webview/ to the chosen web URL, so a value ending in a slash becomes that value
        // plus webview/.
        val isRelease = (BuildConfig.FLAVOR == "production")
        if (isRelease) {
            Constants.URL_API = mFirebaseRemoteConfig!!.getString(API_URL_CONFIG_KEY)
            Constants.URL_MAIN = mFirebaseRemoteConfig!!.getString(WEB_URL_CONFIG_KEY)
            Constants.URL_API_V2 = mFirebaseRemoteConfig!!.getString(API_URL_CONFIG_KEY_NEW)
            Constants.URL_WEB = "${mFirebaseRemoteConfig!!.getString(WEB_URL_CONFIG_KEY)}webview/"
        } else {
            Constants.URL_API = mFirebaseRemoteConfig!!.getString(API_URL_UAT_CONFIG_KEY)
            Constants.URL_MAIN = mFirebaseRemoteConfig!!.getString(WEB_URL_UAT_CONFIG_KEY)
            Constants.URL_API_V2 = mFirebaseRemoteConfig!!.getString(API_URL_CONFIG_KEY_NEW_UAT)
            Constants.URL_WEB = "${mFirebaseRemoteConfig!!.getString(WEB_URL_UAT_CONFIG_KEY)}webview/"
        }
        // Runs only after all four URLs are assigned.
        Constants.updateURL()

        val currentVersion = BuildConfig.VERSION_CODE
        // The remote value is parsed as an Int version code. For example, with VERSION_CODE 40, a
        // remote value of 42 enters the update branch, while 40 or lower goes straight to main.
        val mLatestVersion = mFirebaseRemoteConfig?.getString(ANDROID_VERSION_CONFIG_KEY)?.toInt() ?: BuildConfig.VERSION_CODE
        if (currentVersion < mLatestVersion) {
            val appUpdateType = mFirebaseRemoteConfig?.getString(APP_UPDATE_TYPE_CONFIG_KEY)?.toInt()!!
            // 0: no update, 1: user may continue, 2: user is sent to the store
            when (appUpdateType) {
                1, 2 -> {
                    val language: Int = SharedPrefs(this).instance.language!!
                    // The message key follows the saved language: Thai for Constants.LanguageTH,
                    // English otherwise.
                    val lg = if (language == Constants.LanguageTH) MSG_UPDATE_TH_CONFIG_KEY else MSG_UPDATE_EN_CONFIG_KEY
                    val msg = mFirebaseRemoteConfig?.getString(lg)

                    // The uat flavor skips the prompt and opens the main screen for both types 1
                    // and 2.
                    if (BuildConfig.FLAVOR != "uat") {
                        if (msg != null) {
                            val myDialog = MyDialog()
                            myDialog.Dialog(this, msg, true, false)
                            myDialog.setOnDialogConfirmListener(object : MyDialog.OnDialogConfirmListener {
                                override fun onDialogConfirmListener() {
                                    // On confirm, type 1 continues to the main screen, while type
                                    // 2 opens the store listing and leaves the splash screen in
                                    // place.
                                    if (appUpdateType == 1) {
                                        goToMain()
                                    } else {
                                        FunctionCustoms().openGooglePlay(this@SplashScreenActivity)
                                    }
                                }
                            })
                        }
                    } else {
                        goToMain()
                    }
                }
                0 -> {
                    goToMain()
                }
            }
        } else {
            goToMain()
        }

    }

    private var myTrace: Trace? = null
    private fun performanceTrace() {
        myTrace = FirebasePerformance.getInstance().newTrace("check_update_app")
        myTrace?.start()
    }

    private fun checkRequestPermission() {
        // Fine and coarse location are requested together under MY_PERMISSIONS_REQUEST_LOCATION.
        val permissions = arrayListOf<String>()
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        mRequestPermissionHandler?.requestPermission(this, permissions, MY_PERMISSIONS_REQUEST_LOCATION,
            object : RequestPermissionHandler.RequestPermissionListener {
                override fun onSuccess() {
                    // When granted with location services on, it connects and waits for a fix;
                    // with them off, it shows the settings prompt, whose answer returns in
                    // onActivityResult.
                    if (FunctionCustoms().isLocationEnabled(this@SplashScreenActivity)) {
                        connectGoogleApi()
                    } else {
                        FunctionCustoms().displayLocationSettingsRequest(this@SplashScreenActivity, REQUEST_CHECK_SETTINGS)
                    }
                }

                override fun onFailed() {
                    // When denied, the launch goes on without a location fix.
                    checkNetwork()
                }
            })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results that arrive while the activity is finishing are dropped, so no further step
        // starts.
        if (isFinishing) return
        // Passes the result to the handler that checkRequestPermission used.
        mRequestPermissionHandler?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (isFinishing) return
        when (requestCode) {
            REQUEST_CHECK_SETTINGS -> {
                // A declined prompt, with or without data, goes on without a fix.
                if (resultCode == Activity.RESULT_OK && FunctionCustoms().isLocationEnabled(this)) {
                    // When the prompt is accepted and location is on, it connects and waits for a
                    // fix.
                    connectGoogleApi()
                } else {
                    checkNetwork()
                }

            }
        }
    }

}
