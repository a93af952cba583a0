/*
 * Checks the traffic information views against the server that AppTest starts for each test. The
 * dialog test opens InfoTrafficDialog over a HostActivity and reads its news, line list and
 * station statuses as visible texts, then taps a line to switch the station list to it. The
 * offline test clears the active network so TrafficInfoActivity shows NetworkDialog, then restores
 * it and taps try again. The last test maps status codes through CrowdStatus, TrafficInfoStatus
 * and TrafficStatus with no screen.
 */
package com.jalvodex.journey.ui.trafficinfo

import android.net.ConnectivityManager
import android.view.View
import android.widget.LinearLayout
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.ui.routes.status.CrowdStatus
import com.jalvodex.journey.ui.routes.status.TrafficStatus
import com.jalvodex.journey.ui.station.HostActivity
import com.jalvodex.journey.ui.trafficinfo.status.TrafficInfoStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class TrafficInfoTest : AppTest() {

    @Test
    fun infoButtonDialogShowsTheNewsEachLineAndTheStationStatusesOfTheLineTapped() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        InfoTrafficDialog.newInstance(host.supportFragmentManager)
        // The dialog posts loadTrafficInfo only after its view is up, and the request answers in
        // the background, so the looper runs for up to ten seconds of time.
        settle(10_000)
        // The dialog's views live in its own window, not the host's, so lookups start from the
        // latest shown dialog.
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView

        assertEquals(listOf("West-South Line", "Delays", "West-South Line trains are running about 10 minutes late", "2026-12-17 07:40"),
            texts(dialog.findViewById<View>(R.id.llNews)))
        assertEquals(listOf("North-East Line", "Normal service", "West-South Line", "Delays"), texts(dialog.findViewById<View>(R.id.llLines)))
        val stations = texts(dialog.findViewById<View>(R.id.rvStationStatus))
        // Only the first four texts are checked in order; the rest of the line's stations are
        // checked as a set, so their order may change.
        assertEquals(listOf("W1", "Stadium", "Normal", "Delays"), stations.take(4))
        assertTrue(stations.containsAll(listOf("CEN", "Closed", "S2", "Harbour")))

        // Child 0 of llLines is the first line listed, North-East Line by the assertion above.
        dialog.findViewById<LinearLayout>(R.id.llLines).getChildAt(0).performClick()
        settle(10_000)
        assertEquals("North-East Line", texts(dialog.findViewById<View>(R.id.txtStationStatusLine)).single())
        assertEquals(listOf("N2", "North Park", "Normal"), texts(dialog.findViewById<View>(R.id.rvStationStatus)).take(3))
    }

    @Test
    fun trafficInfoScreenOfflineOffersTryAgainThenShowsTheNews() {
        // The current network is kept so the try-again step can restore it.
        val connectivity = shadowOf(context().getSystemService(ConnectivityManager::class.java))
        val network = context().getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        val screen = launch<TrafficInfoActivity>()
        val offline = ShadowDialog.getLatestDialog()
        // With no active network, the screen shows NetworkDialog on start and loads no news.
        assertTrue(offline is NetworkDialog && offline.isShowing)
        assertEquals(emptyList<String>(), texts(screen.findViewById<View>(R.id.llNews)))

        connectivity.setActiveNetworkInfo(network)
        // Try again is tapped only once the network is back, so the retried request can answer and
        // the dialog can close.
        offline.findViewById<View>(R.id.btnTryAgain).performClick()
        settle(10_000)
        assertFalse(offline.isShowing)
        assertEquals("West-South Line", texts(screen.findViewById<View>(R.id.llNews)).first())
        assertEquals("West-South Line", texts(screen.findViewById<View>(R.id.txtStationStatusLine)).single())
    }

    private fun context() = org.robolectric.RuntimeEnvironment.getApplication()

    @Test
    fun crowdAndTrafficCodesMapToTheirIconsAndTexts() {
        // Crowd codes 0 and unlisted 7 both give green and the normal text, 1 gives yellow and
        // dense, 2 gives red and close.
        val crowd = listOf(0, 1, 2, 7).map { CrowdStatus.getCrowdStatus(it) to CrowdStatus.getCrowdTextStatus(it) }
        assertEquals(listOf(
            R.mipmap.img_icon_station_green to R.string.station_status_crowded_normal,
            R.mipmap.img_icon_station_yellow to R.string.station_status_crowded_dense,
            R.mipmap.img_icon_station_red to R.string.station_status_crowded_close,
            R.mipmap.img_icon_station_green to R.string.station_status_crowded_normal), crowd)

        val texts = listOf(R.string.traffic_normal, R.string.traffic_normal, R.string.traffic_delays,
            R.string.traffic_delays_alternative, R.string.traffic_delays_alternative, R.string.traffic_normal)
        // Codes 0, 1 and unlisted 9 map to normal and green, 2 to delays and yellow, 3 and 4 to
        // red with the alternative text. Both status classes share these texts but use different
        // icon sets.
        val codes = listOf(0, 1, 2, 3, 4, 9)
        assertEquals(listOf(R.mipmap.img_traffic_icon_train_green, R.mipmap.img_traffic_icon_train_green, R.mipmap.img_traffic_icon_train_yellow,
            R.mipmap.img_traffic_icon_train_red, R.mipmap.img_traffic_icon_train_red, R.mipmap.img_traffic_icon_train_green),
            codes.map { TrafficInfoStatus.getTrafficInfoStatus(it) })
        assertEquals(texts, codes.map { TrafficInfoStatus.getTrafficInfoTextStatus(it) })
        assertEquals(listOf(R.mipmap.img_icon_train_green, R.mipmap.img_icon_train_green, R.mipmap.img_icon_train_yellow,
            R.mipmap.img_icon_train_red, R.mipmap.img_icon_train_red, R.mipmap.img_icon_train_green),
            codes.map { TrafficStatus.getTrafficStatus(it) })
        assertEquals(texts, codes.map { TrafficStatus.getTrafficInfoTextStatus(it) })
    }
}
