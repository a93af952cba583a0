/*
 * Exercises the routes tab of the main screen: line statuses, station pins on the drawn map and
 * the Google map, station and place search, the result panel, the route detail screen, the
 * campaign button, the activities popup, the tutorials and lifecycle cleanup. device() resets the
 * static state in Constants, RoutesFragment and Hawk before each test, since that state outlives
 * any one activity, and sets the location. openRoutesTab activates remote config, launches
 * MainActivity and finds its RoutesFragment; the search helpers open SearchDialogFragment, type
 * into it and pick the first row, settling after each step so replies land. Some tests reach
 * private members by reflection, and two point system properties at temp files that the test
 * environment reads.
 */
package com.jalvodex.journey.ui.routes

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.dialog.activities.ActivitiesDialog
import com.jalvodex.journey.eventbus.RxBus
import com.jalvodex.journey.feature.promotion.event.CheckLoginAndRabbitEvent
import com.jalvodex.journey.ui.login.LoginActivity
import com.jalvodex.journey.ui.main.MainActivity
import com.jalvodex.journey.ui.main.settleUntil
import com.jalvodex.journey.ui.routes.model.MainRoutesModel
import com.jalvodex.journey.ui.routes.model.ResultRoutesModel
import com.jalvodex.journey.ui.routes.model.RouteTrafficsModel
import com.jalvodex.journey.ui.routes.viewmodel.RoutesViewModel
import com.jalvodex.journey.ui.station.StationInfoDialogFragment
import com.jalvodex.journey.ui.station.TutorialRouteDialog
import com.jalvodex.journey.ui.web.WebActivity
import com.jalvodex.journey.utils.Constants
import com.orhanobut.hawk.Hawk
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

class RoutesFragmentTest : AppTest() {

    /**
     * Read on each use, so it always gives the running application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity
    private lateinit var routes: RoutesFragment
    /**
     * Read on each use, so it follows routes when a test reassigns it.
     */
    private val view get() = routes.requireView()

    @Before
    fun device() {
        // Location permission and an enabled GPS provider let the tab ask for location updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Fixed starting position, which place search uses as the origin.
        Constants.myLatitude = 13.7456
        Constants.myLongitude = 100.5341
        // These flags are static and would carry over from the previous test.
        Constants.isActivitiesDialogShow = false
        Constants.firstTimeRoute = true
        RoutesFragment.mainRoutesModel = null
        // Clearing Hawk leaves the rider logged out.
        Hawk.deleteAll()
    }

    /** The main screen as the splash leaves it (remote config fetched), on the routes tab. */
    private fun openRoutesTab() {
        // Remote config is prepared the way the splash screen leaves it.
        FirebaseRemoteConfig.getInstance().apply { setDefaults(R.xml.remote_config_defaults); fetch(0); activateFetched() }
        main = launch()
        settle(1_500)
        // Exactly one RoutesFragment is expected; single throws otherwise.
        routes = main.supportFragmentManager.fragments.filterIsInstance<RoutesFragment>().single()
    }

    /**
     * Exact 1080x4000 specs make the list bind every row that fits, because texts and getChildAt
     * only see bound rows.
     */
    private fun laidOut(rv: RecyclerView): RecyclerView = rv.apply {
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /**
     * The search dialog is a child of the routes fragment.
     */
    private fun openSearch(): SearchDialogFragment {
        view.findViewById<View>(R.id.btnSearch).performClick()
        settle(1_500)
        return routes.childFragmentManager.fragments.filterIsInstance<SearchDialogFragment>().single()
    }

    /**
     * Returns the texts of the result rows once the list has updated for the new query.
     */
    private fun type(search: SearchDialogFragment, text: String): List<String> {
        search.requireView().findViewById<EditText>(R.id.edtSearch).setText(text)
        settle(1_500)
        return texts(laidOut(search.requireView().findViewById(R.id.rvSearch)))
    }

    /**
     * Picks the first bound row; the longer settle lets the choice and any request it starts
     * finish.
     */
    private fun chooseFirst(search: SearchDialogFragment) {
        laidOut(search.requireView().findViewById(R.id.rvSearch)).getChildAt(0).performClick()
        settle(2_000)
    }

    /**
     * A single dialog takes the origin and then the destination, picking the first match each
     * time.
     */
    private fun searchRoute(from: String, to: String) {
        val search = openSearch()
        type(search, from)
        chooseFirst(search)
        type(search, to)
        chooseFirst(search)
    }

    private fun text(id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun lineMapShowsLineStatusesTheDelayBadgeAndPinsThatOpenTheStation() {
        openRoutesTab()

        // The line list shows each line with its status, and the badge is shown for this data, in
        // which one line reports delays.
        assertTrue(texts(view.findViewById<View>(R.id.rvLine)).containsAll(listOf("North-East Line", "Normal service", "West-South Line", "Delays")))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.imgBudge).visibility)

        val map = routes.childFragmentManager.fragments.filterIsInstance<LocalMapRoutesFragment>().single()
        val pins = map.requireView().findViewById<RelativeLayout>(R.id.rllPin)
        // Pins are identified by their contentDescription, which holds the station name.
        val names = (0 until pins.childCount).map { pins.getChildAt(it).contentDescription.toString() }
        assertTrue(names.containsAll(listOf("North Park", "Central", "Harbour", "Stadium")))
        // Tapping a pin opens StationInfoDialogFragment in the map fragment's child manager.
        pins.getChildAt(names.indexOf("Library")).performClick()
        settle()
        assertTrue(map.childFragmentManager.fragments.any { it is StationInfoDialogFragment })

        // The toggle swaps in GoogleMapRoutesFragment; getMapAsync delivers the map only after a
        // settle.
        view.findViewById<ToggleButton>(R.id.toggleMap).performClick()
        settle()
        val google = routes.childFragmentManager.fragments.filterIsInstance<GoogleMapRoutesFragment>().single()
        var googleMap: GoogleMap? = null
        google.childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().single().getMapAsync { googleMap = it }
        settle()
        // Markers are titled with station names.
        assertTrue(googleMap!!.markers.map { it.title }.containsAll(listOf("North Park", "Library", "Harbour")))
    }

    @Test
    fun stationSearchLoadsTheRouteIntoTheResultPanelAndClearEmptiesIt() {
        openRoutesTab()
        // Any tutorial dialog is dismissed before searching.
        routes.childFragmentManager.fragments.filterIsInstance<TutorialDialog>().forEach { it.dismiss() }

        // Each query matches its station as the first row.
        searchRoute("libr", "north")

        assertEquals("Library", text(R.id.tvOrigin))
        assertEquals("North Park", text(R.id.tvDestination))
        // The distance label ends with a tilde and the distance figure.
        assertTrue(text(R.id.tvKm).endsWith("~" + text(R.id.txtKm)))
        assertEquals("11", text(R.id.txtTime))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.llRoutes2).visibility)
        assertTrue(laidOut(view.findViewById(R.id.rvTrain)).adapter!!.itemCount > 0)
        // This route has two traffic icons.
        assertEquals(2, view.findViewById<RecyclerView>(R.id.rvTrafficIcon).adapter!!.itemCount)

        // Clear empties the search text and both static models.
        view.findViewById<View>(R.id.btnClear).performClick()
        settle()
        assertEquals("", text(R.id.txtSearch))
        assertNull(RoutesFragment.mainRoutesModel)
        assertNull(Constants.resultOriginStationModel)

        // The same station as origin and destination still shows the panel, with a time of 0.
        searchRoute("harb", "harb")
        assertEquals(listOf("Harbour", "Harbour", "0"), listOf(text(R.id.tvOrigin), text(R.id.tvDestination), text(R.id.txtTime)))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.llRoutes2).visibility)
    }

    @Test
    fun lineStatusesAreAskedForAgainWhileTheTabIsShown() {
        openRoutesTab()
        // settleUntil polls up to 100 times with 200 ms settles, which is enough for the status
        // request to reach the server.
        settleUntil { server.requestCount("/api/MainLineStatus") > 0 }
        assertTrue(server.requestCount("/api/MainLineStatus") > 0)
        assertTrue(texts(view.findViewById<View>(R.id.rvLine)).containsAll(listOf("North-East Line", "Normal service")))
    }

    @Test
    fun placeSearchRoutesFromTheStoredLocationToTheChosenPlace() {
        openRoutesTab()
        // With the Google map shown, search offers places as well as stations.
        view.findViewById<ToggleButton>(R.id.toggleMap).performClick()
        settle()
        val search = openSearch()

        assertEquals("Riverside Market", type(search, "river").first())
        chooseFirst(search)
        settle(1_000)

        assertEquals("Riverside Market", text(R.id.txtPlace))
        // The route starts at Central, taken from the location set in device().
        assertEquals("Central", text(R.id.tvOrigin))
        assertTrue(text(R.id.txtKm).toDouble() > 0)
    }

    @Test
    fun routeDetailShowsLegsFaresAndFirstAndLastTrains() {
        openRoutesTab()
        searchRoute("libr", "north")

        // The route button starts the detail screen, and the test launches that intent itself.
        view.findViewById<View>(R.id.btnRoutes).performClick()
        val intent: Intent = shadowOf(main).nextStartedActivity
        val detail = launch<RoutesDetailActivity>(intent)
        // A 6000-pixel height lets the detail screen bind all of its rows before their texts are
        // read.
        detail.window.decorView.apply {
            measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(6000, MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 6000)
        }
        val shown = texts(detail)
        assertTrue(shown.containsAll(listOf("Library", "Central", "North Park")))
        assertTrue(shown.any { it.contains("19") }) // West-South: 16 + 3 for one stop
        // First and last trains are listed per station with their times.
        assertTrue(shown.containsAll(listOf("First train times", "Harbour", "05:34", "Last train times", "23:49")))
    }

    @Test
    fun campaignButtonLeadsToLoginThenProfileWarningThenThePageWithTheToken() {
        // The campaign page, to which the member's token is appended.
        val page = server.webUrl() + "special.html?token="
        // A database with one campaign button that needs login and a card; the property must be
        // set before openRoutesTab so the launch reads it.
        val database = File.createTempFile("database", ".json").apply {
            writeText("""{"campaing_button":{"special_button":{"ItemID":1,"ImageURL":"${server.webUrl()}img/s.gif","TitleTH":"ปุ่มพิเศษ","TitleEN":"Special","URL":"$page","IsLogin":true,"IsActive":true,"IsRabbit":true}}}""")
        }
        System.setProperty("journey.database", database.path)
        openRoutesTab()
        val button = view.findViewById<View>(R.id.specialMenu)
        assertEquals(View.VISIBLE, button.visibility)

        button.performClick(); settle()
        // Logged out, the button opens login.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Member 2 is asked to enter an ID card and phone number first.
        Hawk.put("member_id", 2); Hawk.put("token_id", "token-member-2")
        button.performClick(); settle(2_000)
        assertEquals(app.getString(R.string.routes_please_enter_id_card_and_phone_number_to_join_the_activities),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())

        // Member 1 gets the page with the token; every extra is searched because the key holding
        // the URL is not fixed here.
        Hawk.put("member_id", 1); Hawk.put("token_id", "token-member-1")
        button.performClick(); settle(2_000)
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertTrue(web.extras!!.keySet().any { web.extras!!.get(it) == page + "token-member-1" })
    }

    /** Remote config as fetched, with the activities popup turned on and changed as given. */
    private fun activePopup(change: (String) -> String = { it }) {
        // Copies the remote config file the property names, turns IsActive false into true,
        // applies change and points the property at the copy; it must run before openRoutesTab.
        val config = File.createTempFile("remote", ".properties").apply {
            writeText(change(File(System.getProperty("journey.remoteconfig")).readText().replace("\"IsActive\":false", "\"IsActive\":true")))
        }
        System.setProperty("journey.remoteconfig", config.path)
    }

    @Test
    fun activeActivitiesPopupShowsOnceAndItsImageOpensThePage() {
        activePopup()
        openRoutesTab()

        // Exactly one popup is shown when the tab first opens.
        val popup = routes.childFragmentManager.fragments.filterIsInstance<ActivitiesDialog>().single()
        popup.requireView().findViewById<View>(R.id.imgActivities).performClick()
        settle()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // Its image opens the page for activity.html.
        assertTrue(web.extras!!.keySet().any { web.extras!!.get(it) == server.webUrl() + "activity.html" })

        // Going to another tab and back gives a new RoutesFragment that shows no popup, so it is
        // shown only once.
        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_services
        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_routes
        settle()
        routes = main.supportFragmentManager.fragments.filterIsInstance<RoutesFragment>().single()
        assertFalse(routes.childFragmentManager.fragments.any { it is ActivitiesDialog })
    }

    @Test
    fun activitiesPopupWithoutALinkSendsALoggedOutRiderToLogin() {
        // The regex removes the URL field that ends in activity.html, so the popup has no link.
        activePopup { it.replace(Regex("\"URL\":\"[^\"]*activity.html\","), "") }
        openRoutesTab()
        routes.childFragmentManager.fragments.filterIsInstance<ActivitiesDialog>().single()
            .requireView().findViewById<View>(R.id.imgActivities).performClick()
        settle()
        // With no link and no session, tapping the image opens login.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /**
     * Reads a private field of the fragment by reflection.
     */
    private inline fun <reified T> RoutesFragment.field(name: String): T =
        RoutesFragment::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    @Test
    fun closingTheMainScreenEndsTheRoutePanelRefreshAndTheCardCheckListener() {
        openRoutesTab()
        searchRoute("libr", "north")
        // Once a route has loaded, the refresh runnable is posted on the fragment's handler.
        val handler = routes.field<Handler>("handlerData")
        val refresh = routes.field<Runnable>("refreshDataRunnable")
        assertTrue(handler.hasCallbacks(refresh))
        // Destroying the last started main screen removes that runnable.
        started.last().pause().stop().destroy()
        assertFalse(handler.hasCallbacks(refresh))

        openRoutesTab()
        val errors = mutableListOf<Throwable>()
        // Errors that reach RxJava's global handler are collected, and the handler is reset in
        // finally so it does not affect later tests.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            // A failed card check posted on the bus shows its message in a dialog and sends no
            // error to that handler.
            RxBus.post(CheckLoginAndRabbitEvent(false, 0, "Card check failed", true, false, false, "", false))
            settle()
        } finally {
            RxJavaPlugins.reset()
        }
        assertEquals(emptyList<Throwable>(), errors)
        assertEquals("Card check failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun locationUpdatesStartAgainWhenTheScreenComesBack() {
        openRoutesTab()
        // After pause and resume, a simulated GPS fix still updates Constants.myLatitude, so
        // updates restarted on resume.
        started.last().pause().resume()
        shadowOf(main.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 13.81; longitude = 100.61 })
        settle()
        assertEquals(13.81, Constants.myLatitude, 0.0)
    }

    @Test
    fun tutorialShowsOnTheFirstVisitOnlyAndTheRouteTutorialOnTheFirstRoute() {
        // With the tutorial flag false, the first visit shows the tutorial.
        SharedPrefs(app).instance.isTutorialRoutes = false
        openRoutesTab()
        assertNotNull(routes.childFragmentManager.findFragmentByTag(TutorialDialog.TAG_TUTORIAL_DIALOG))
        (routes.childFragmentManager.findFragmentByTag(TutorialDialog.TAG_TUTORIAL_DIALOG) as TutorialDialog)
            .requireView().findViewById<View>(R.id.imgClose).performClick()
        settle()
        // Closing it removes the fragment.
        assertNull(routes.childFragmentManager.findFragmentByTag(TutorialDialog.TAG_TUTORIAL_DIALOG))

        searchRoute("libr", "north")
        // The first route found shows the route tutorial.
        assertTrue(routes.childFragmentManager.fragments.any { it is TutorialRouteDialog })

        // A second main screen shows neither tutorial again.
        openRoutesTab()
        assertNull(routes.childFragmentManager.findFragmentByTag(TutorialDialog.TAG_TUTORIAL_DIALOG))
        searchRoute("harb", "golden")
        assertFalse(routes.childFragmentManager.fragments.any { it is TutorialRouteDialog })
    }

    @Test
    fun stationSearchFilterMatchesAnyPartOfTheNameIgnoringCaseAndEmptyShowsAll() {
        openRoutesTab()
        val search = openSearch()
        // Counts adapter items rather than bound views, so every match is counted.
        val rows = { search.requireView().findViewById<RecyclerView>(R.id.rvSearch).adapter!!.itemCount }

        // An empty query lists all 8 stations.
        assertEquals(8, rows())
        // Upper-case LIB matches only Library, so case is ignored.
        assertTrue(type(search, "LIB").contains("Library")); assertEquals(1, rows())
        val ar = type(search, "ar")
        // ar matches 5 names, some in the middle of a word.
        assertEquals(5, rows())
        assertTrue(ar.containsAll(listOf("Market Square", "Flower Garden", "North Park", "Harbour", "Library")))
        // No match gives 0 rows, and clearing the query restores all 8.
        type(search, "xyz"); assertEquals(0, rows())
        type(search, ""); assertEquals(8, rows())
    }

    /**
     * A leg whose BTSTravel holds the label, with an optional station code.
     */
    private fun leg(label: String, code: String = "") = RouteTrafficsModel(stationCode = code, BTSTravel = label)

    /** Map labels after getFilterRoutes, as RoutesViewModel rewrites them for a loaded route. */
    private fun mapLabels(viewModel: RoutesViewModel, vararg labels: String): List<String?> {
        // Only the last leg gets a station code, N2; the labels are injected into the view model
        // and getFilterRoutes is invoked on them by reflection.
        val routes = ArrayList(labels.mapIndexed { i, l -> leg(l, if (i == labels.lastIndex) "N2" else "") })
        RoutesViewModel::class.java.getDeclaredField("mainRoutesModel").apply { isAccessible = true }.set(viewModel, MainRoutesModel(routes = routes))
        RoutesViewModel::class.java.getDeclaredMethod("getFilterRoutes").apply { isAccessible = true }.invoke(viewModel)
        return routes.map { it.BTSTravelInMap }
    }

    @Test
    fun routeMapLabelsKeepTheFirstOriginAndLastDestinationAndMarkTheRestBypass() {
        openRoutesTab()
        val viewModel = RoutesViewModel(main)
        // A route from 7 to 1 loaded through the server.
        viewModel.onLoadGetRoute(ResultRoutesModel(Origin = 7, Destination = 1))
        settle(2_000)
        assertEquals(listOf("Origin", "InterChange", "Bypass", "Destination"), viewModel.getMainRoutesModel()!!.routes!!.map { it.BTSTravelInMap })

        // Six legs, three Origin then three Destination: only the first Origin and the last
        // Destination are kept, and the four in between become Bypass.
        assertEquals(listOf("Origin", "Bypass", "Bypass", "Bypass", "Bypass", "Destination"),
            mapLabels(viewModel, "Origin", "Origin", "Origin", "Destination", "Destination", "Destination"))
        assertEquals(listOf("Origin", "Bypass", "Destination"), mapLabels(viewModel, "Origin", "Origin", "Destination"))
        // Labels already in the kept form come out unchanged.
        assertEquals(listOf("Origin", "InterChange", "Bypass", "Destination"), mapLabels(viewModel, "Origin", "InterChange", "Bypass", "Destination"))
        // With no Destination at the end, the two Origins stay and the last leg stays Bypass.
        assertEquals(listOf("Origin", "Origin", "Bypass"), mapLabels(viewModel, "Origin", "Origin", "Bypass"))
    }

    @Test
    fun aFareThatCannotBeFetchedStillShowsTheRouteAndSaysWhy() {
        openRoutesTab()
        val viewModel = RoutesViewModel(main)
        var notified = false
        viewModel.addObserver { _, _ -> notified = true }
        // The server is stopped so the fare request fails; getFareRate is invoked directly by
        // reflection.
        server.stop()
        RoutesViewModel::class.java.getDeclaredMethod("getFareRate", ResultRoutesModel::class.java).apply { isAccessible = true }
            .invoke(viewModel, ResultRoutesModel(Origin = 7, Destination = 1))
        settleUntil { notified }
        assertTrue(notified)
        // Observers are still notified, and the network error is shown in a dialog.
        assertEquals(app.getString(R.string.error_network), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun routeLoadOfflineShowsTryAgainWhichLoadsTheRouteOnceBackOnline() {
        openRoutesTab()
        val network = shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java))
        val online = app.getSystemService(android.net.ConnectivityManager::class.java).activeNetworkInfo
        val search = openSearch()
        type(search, "libr"); chooseFirst(search)
        // The network is dropped just before the destination is picked, so the route load meets no
        // connection.
        type(search, "north")
        network.setActiveNetworkInfo(null)
        chooseFirst(search)

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is com.jalvodex.journey.ui.network.NetworkDialog && dialog.isShowing)
        // Try again while still offline keeps the dialog open and loads nothing.
        dialog.findViewById<View>(R.id.btnTryAgain).performClick(); settle()
        assertTrue(dialog.isShowing)
        assertNull(RoutesFragment.mainRoutesModel)

        network.setActiveNetworkInfo(online)
        // Back online, try again closes the dialog and loads the route.
        dialog.findViewById<View>(R.id.btnTryAgain).performClick(); settle(2_000)
        assertFalse(dialog.isShowing)
        assertEquals("Library", text(R.id.tvOrigin))
    }
}
