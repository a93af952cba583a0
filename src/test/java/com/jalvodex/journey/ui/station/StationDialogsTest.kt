/*
 * Exercises the station dialogs opened from the routes tab's line map, inside a bare HostActivity:
 * pin taps, choosing origin and destination, the detail dialog with its platforms, exits and
 * buses, the AR camera view, and the offline and unknown-station cases. Station lists and main
 * data are loaded through the app's Retrofit service with blockingFirst, so tests see what that
 * service returns. Recorder is registered on MainEventBus to capture the origin, destination and
 * search events in order, and the host is destroyed after each test because the line map stays on
 * the bus while its screen runs.
 */
package com.jalvodex.journey.ui.station

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ar.arlocation.camera.CameraSurface
import com.ar.arlocation.data.ARData
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.MyApplication
import com.jalvodex.journey.R
import com.jalvodex.journey.eventbus.MainEventBus
import com.jalvodex.journey.ui.arlocation.ArLocationMainActivity
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.ui.routes.LocalMapRoutesFragment
import com.jalvodex.journey.ui.routes.eventbus.SearchEventBus
import com.jalvodex.journey.ui.routes.model.StationModel
import com.jalvodex.journey.ui.station.adapter.PlatformTrainAdapter
import com.jalvodex.journey.ui.station.eventbus.SelectDestinationEventBus
import com.jalvodex.journey.ui.station.eventbus.SelectOriginEventBus
import com.jalvodex.journey.utils.Constants
import com.squareup.otto.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.Train

/** A plain screen to host the app's fragments and dialogs, as the routes tab does. */
class HostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The AppCompat theme is applied before super.onCreate so the activity is created with it.
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}

class StationDialogsTest : AppTest() {

    class Recorder {
        val events = mutableListOf<Any>()
        @Subscribe fun origin(e: SelectOriginEventBus) { events += e }
        @Subscribe fun destination(e: SelectDestinationEventBus) { events += e }
        @Subscribe fun search(e: SearchEventBus) { events += e }
    }

    /**
     * setup() takes the host through create, start and resume; lazy builds it on first use.
     */
    private val hostController by lazy { Robolectric.buildActivity(HostActivity::class.java).setup() }
    private val host by lazy { hostController.get() }

    /** The line map stays on the app's bus while its screen runs: close it. */
    @After
    fun closeHost() {
        hostController.pause().stop().destroy()
    }

    private fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /**
     * Fetches the whole station list on every call and picks the entry with this key; first throws
     * if no entry has it.
     */
    private fun station(key: String): StationModel =
        MyApplication().create(host).getRetrofitService().getStationList().blockingFirst().StationList!!.first { it.stationKey == key }

    private fun openDetail(station: StationModel): View {
        // newInstance is given the host's fragment manager and shows the dialog there;
        // settle(10_000) lets its loading run before the view is read.
        val detail = StationDetailDialog.newInstance(host.supportFragmentManager, station)
        settle(10_000)
        return detail.requireView()
    }

    /** The routes tab's line map with the main data, where a station's pin is tapped. */
    private fun tapPin(name: String) {
        // The line map is added only once per host, so a second tapPin reuses the same map and its
        // pins.
        if (host.supportFragmentManager.fragments.isEmpty()) {
            val main = MyApplication().create(host).getRetrofitService().getMain("en").blockingFirst()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, LocalMapRoutesFragment.newInstance(main)).commitNow()
            settle()
        }
        val pins = ArrayList<View>()
        // findViewsWithText with this flag matches content descriptions that contain the name,
        // ignoring case, and the first match is tapped.
        host.window.decorView.findViewsWithText(pins, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        pins.first().performClick()
        settle()
    }

    @Test
    fun pinShowsTheStationAndFromHereToHereLoadTheRouteBetweenTwoStations() {
        // Both chosen stations are cleared first, since they live in static Constants and would
        // carry over from another test.
        Constants.resultOriginStationModel = null
        Constants.resultDestinationStationModel = null
        // Unregistered in finally, so a failed assertion does not leave the recorder on the shared
        // bus.
        val recorder = Recorder().also { MainEventBus.getInstance().register(it) }
        try {
            tapPin("Central")
            // The first four texts are the station key, name, line and status.
            assertEquals(listOf("CEN", "Central", "North-East Line", "Closed"), texts(dialogView()).take(4))
            dialogView().findViewById<View>(R.id.btnOrigin).performClick()
            settle()
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            tapPin("Stadium")
            dialogView().findViewById<View>(R.id.btnDestination).performClick()
            settle()

            assertEquals("CEN", Constants.resultOriginStationModel!!.stationKey)
            assertEquals("W1", Constants.resultDestinationStationModel!!.stationKey)
            // Choosing a destination after an origin posts its own event and then a search event,
            // in that order.
            assertEquals(listOf("SelectOriginEventBus", "SelectDestinationEventBus", "SearchEventBus"),
                recorder.events.map { it.javaClass.simpleName })
            val route = (recorder.events.last() as SearchEventBus).resultRoutesModel!!
            assertEquals(3 to 6, route.Origin to route.Destination)
        } finally {
            MainEventBus.getInstance().unregister(recorder)
        }
    }

    @Test
    fun detailsFromThePinShowTrainsPerPlatformFacilitiesExitsAndBuses() {
        tapPin("Central")
        dialogView().findViewById<View>(R.id.btnDetail).performClick()
        settle(10_000)

        val detail = dialogView()
        val shown = texts(detail)
        assertEquals(listOf("CEN", "Central"), shown.take(2))
        // Central is expected to list four platform rows.
        assertEquals(4, detail.findViewById<RecyclerView>(R.id.rvTrainArrival).adapter!!.itemCount)
        assertTrue(shown.containsAll(listOf("platform 1", "platform 4", "สนามกีฬา", "Lift", "Escalator", "Toilet",
            "City Mall", "Central Hospital", "สาย 501", "ป้ายทางออก 2 / stop at exit 2")))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.btnAR).visibility)
        // Tapping the first exit row must show the map pin.
        detail.findViewById<RecyclerView>(R.id.rvExit).getChildAt(0).findViewById<View>(R.id.llItem).performClick()
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.imgPin).visibility)
    }

    @Test
    fun tappingAPlatformExpandsItsTrainsAndCollapsesTheOpenOne() {
        val list = openDetail(station("CEN")).findViewById<RecyclerView>(R.id.rvTrainArrival)
        fun trains(row: Int) = list.getChildAt(row).findViewById<RecyclerView>(R.id.rvRouteEnd)
        // When the dialog opens, only the first platform's trains are expanded. Tapping row 2
        // moves the open state there and shows three trains.
        assertEquals(View.VISIBLE, trains(0).visibility)
        assertEquals(View.GONE, trains(2).visibility)

        list.getChildAt(2).findViewById<View>(R.id.llPlatform).performClick()
        settle()

        assertEquals(View.GONE, trains(0).visibility)
        assertEquals(View.VISIBLE, trains(2).visibility)
        assertEquals(3, trains(2).adapter!!.itemCount)
    }

    @Test
    fun aRowThatShowedAnArrivingTrainStopsBlinkingWhenBoundToALaterOne() {
        // The adapter is used without a RecyclerView. One holder is bound to position 0
        // ("Arriving") and then to position 1 (4 minutes), as a recycled row would be.
        val adapter = PlatformTrainAdapter(host).apply { colorLine = "Light Green" }
        adapter.setData(arrayListOf(Train("Central", "CEN", "Arriving", "0", 0, "101"), Train("Central", "CEN", "", "4", 4, "102")))
        val row = adapter.onCreateViewHolder(FrameLayout(host), 0)
        val minutes = row.itemView.findViewById<TextView>(R.id.tvTimeToCome)
        adapter.onBindViewHolder(row, 0)
        assertNotNull(minutes.animation)
        adapter.onBindViewHolder(row, 1)
        assertNull(minutes.animation)
    }

    @Test
    fun arButtonShowsTheExitsOnTheCameraViewWhenAllowedAndNoCameraWhenRefused() {
        openDetail(station("CEN")).findViewById<View>(R.id.btnAR).performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ArLocationMainActivity::class.java.name, intent.component!!.className)
        val app = RuntimeEnvironment.getApplication()
        fun arViews(ar: ArLocationMainActivity) =
            ar.findViewById<ViewGroup>(R.id.rllAr).let { v -> (0 until v.childCount).map { v.getChildAt(it) } }

        // ARData keeps markers statically, so they are cleared before counting the ones this
        // launch adds.
        ARData.clearMarkers()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val allowed = Robolectric.buildActivity(ArLocationMainActivity::class.java, intent).setup().get()
        settle(10_000)
        // With the camera allowed, a CameraSurface must be among rllAr's children, along with one
        // marker for each of the two expected exits.
        assertTrue(arViews(allowed).any { it is CameraSurface })
        assertEquals(listOf("0", "1"), ARData.getMarkers().map { it.name }.sorted())

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        // The same intent is launched again with the camera denied. It must ask for CAMERA alone,
        // and the denial is delivered by hand.
        val refused = Robolectric.buildActivity(ArLocationMainActivity::class.java, intent).setup().get()
        assertEquals(Manifest.permission.CAMERA, shadowOf(refused).lastRequestedPermission.requestedPermissions.single())
        refused.onRequestPermissionsResult(ArLocationMainActivity.MY_CAMERA_REQUEST_CODE,
            arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        settle()
        assertEquals("PERMISSIONS REQUEST CAMERA DENIED", ShadowToast.getTextOfLatestToast())
        assertFalse(arViews(refused).any { it is CameraSurface })
        // After the denial, the screen shows the toast, adds no camera view and stays open.
        assertFalse(refused.isFinishing)
    }

    @Test
    fun detailsOfflineOfferTryAgainAndAStationTheServerDoesNotKnowShowsItsMessage() {
        val connectivity = shadowOf(host.getSystemService(ConnectivityManager::class.java))
        val network = host.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        // N1 is opened while offline, so the detail must show NetworkDialog instead of loading.
        val detail = openDetail(station("N1"))
        val offline = ShadowDialog.getLatestDialog()
        assertTrue(offline is NetworkDialog && offline.isShowing)

        connectivity.setActiveNetworkInfo(network)
        offline.findViewById<View>(R.id.btnTryAgain).performClick()
        settle(10_000)
        assertFalse(offline.isShowing)
        // Once the network is back, Try again closes the dialog and loads N1 with two platforms
        // and no AR button.
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.rvTrainArrival).adapter!!.itemCount)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.btnAR).visibility)

        // A station built locally with key X9 is not in the station list; the detail is expected
        // to show the station-not-found alert.
        openDetail(StationModel(stationId = 99, stationName = "Nowhere", stationKey = "X9", stationLineColor = "#FF0000"))
        val message = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(message.isShowing)
        assertEquals("ไม่พบสถานี", shadowOf(message).message.toString())
    }
}
