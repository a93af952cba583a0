/*
 * Fetches the traffic overview from the API, fills the given view with it, and fetches one line's
 * station statuses on demand. loadTrafficInfo checks for a connection first and shows
 * NetworkDialog when offline; that dialog's try-again comes back through onClickTryAgain. A
 * successful reply rebuilds the news and line rows and then requests station statuses. Every
 * request is held in one CompositeDisposable, and the host calls clear() when its view or screen
 * ends so late replies no longer reach the views.
 */
package com.jalvodex.journey.ui.trafficinfo

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.MyApplication
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.ui.network.OnNetworkClickListener
import com.jalvodex.journey.ui.routes.model.LineModel
import com.jalvodex.journey.ui.routes.model.TrafficModel
import com.jalvodex.journey.ui.routes.status.TrafficStatus
import com.jalvodex.journey.ui.station.adapter.StationStatusAdapter
import com.jalvodex.journey.ui.trafficinfo.status.TrafficInfoStatus
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.UtilsNetwork
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The traffic information (layout traffic_info_content inside the given view), shown by
 * TrafficInfoActivity and InfoTrafficDialog: the traffic news, one row per alert, and each line with
 * its status. Tapping an alert or a line shows that line's station statuses; the first alert's line
 * (or the first line) is shown on opening.
 */
class TrafficInfoView(private val activity: Activity, private val view: View) : OnNetworkClickListener {

    private val myApplication = MyApplication().create(activity)
    /**
     * Holds every subscription this view starts; clear() disposes them.
     */
    private val compositeDisposable = CompositeDisposable()
    private val networkDialog = NetworkDialog(activity, this)
    private val stationStatusAdapter = StationStatusAdapter(activity)

    /**
     * The list is wired once here; later loads only replace its data through setData. Nested
     * scrolling is off so the list does not take nested scroll events for itself.
     */
    init {
        val rvStationStatus = view.findViewById<RecyclerView>(R.id.rvStationStatus)
        rvStationStatus.layoutManager = LinearLayoutManager(activity)
        rvStationStatus.isNestedScrollingEnabled = false
        rvStationStatus.adapter = stationStatusAdapter
    }

    fun loadTrafficInfo() {
        // Offline: nothing is requested until onClickTryAgain finds a connection.
        if (!UtilsNetwork.isConnected(activity)) {
            networkDialog.show()
            return
        }
        // The request runs on subscribeScheduler and the reply is handled on the main thread,
        // since it changes views.
        compositeDisposable.add(
            myApplication.getRetrofitService().getTrafficInfo(SharedPrefs(activity).getInstance().language)
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On success IsSuccess, TrafficNews and MainLineStatus must be non-null, or !!
                    // throws; a failed reply shows ErrMessage instead.
                    if (it.IsSuccess!!) {
                        setTrafficNews(it.TrafficNews!!)
                        setLines(it.MainLineStatus!!)
                        // Example: no news and lines [A, B] loads A's stations; no news and no
                        // lines makes no station request, so the list keeps what it showed before.
                        val news = it.TrafficNews.firstOrNull()
                        val line = it.MainLineStatus.firstOrNull()
                        if (news != null) loadStationStatus(news.LineID!!, news.LineName)
                        else if (line != null) loadStationStatus(line.lineId!!, lineName(line))
                    } else {
                        MyDialog().Dialog(activity, it.ErrMessage!!)
                    }
                }, { showError(it) })
        )
    }

    private fun setTrafficNews(trafficList: List<TrafficModel>) {
        val llNews = view.findViewById<LinearLayout>(R.id.llNews)
        // Emptied first, so a reload replaces the rows instead of appending copies.
        llNews.removeAllViews()
        trafficList.forEach { traffic ->
            val status = traffic.TrTypeID ?: 0
            // Inflated against llNews with attachToRoot false so the row gets that parent's layout
            // params, then added by hand.
            val item = LayoutInflater.from(activity).inflate(R.layout.traffic_info_news_item, llNews, false)
            item.findViewById<ImageView>(R.id.imgStatus).setImageResource(TrafficInfoStatus.getTrafficInfoStatus(status))
            item.findViewById<TextView>(R.id.txtStatus).setText(TrafficInfoStatus.getTrafficInfoTextStatus(status))
            item.findViewById<TextView>(R.id.txtLine).text = traffic.LineName
            item.findViewById<TextView>(R.id.txtTime).text = traffic.AlertTime
            item.findViewById<TextView>(R.id.txtDetail).text = traffic.Detail
            // Each row captures its own alert; LineID must be non-null when the row is tapped.
            item.setOnClickListener { loadStationStatus(traffic.LineID!!, traffic.LineName) }
            llNews.addView(item)
        }
    }

    private fun setLines(lineList: List<LineModel>) {
        val llLines = view.findViewById<LinearLayout>(R.id.llLines)
        llLines.removeAllViews()
        lineList.forEach { line ->
            val status = line.trafficStatus ?: 0
            // Line rows reuse the news row layout but set only status and name, and map their
            // status through TrafficStatus, not TrafficInfoStatus.
            val item = LayoutInflater.from(activity).inflate(R.layout.traffic_info_news_item, llLines, false)
            item.findViewById<ImageView>(R.id.imgStatus).setImageResource(TrafficStatus.getTrafficStatus(status))
            item.findViewById<TextView>(R.id.txtStatus).setText(TrafficStatus.getTrafficInfoTextStatus(status))
            item.findViewById<TextView>(R.id.txtLine).text = lineName(line)
            item.setOnClickListener { loadStationStatus(line.lineId!!, lineName(line)) }
            llLines.addView(item)
        }
    }

    /**
     * Both names must be non-null; LanguageUtil picks the one for the current language.
     */
    private fun lineName(line: LineModel) = LanguageUtil.getTextFromLanguage(line.lineNameEN!!, line.lineNameTH!!)

    private fun loadStationStatus(lineId: String, lineName: String?) {
        // The header changes at once, while the previous stations stay listed until the reply
        // arrives.
        view.findViewById<TextView>(R.id.txtStationStatusLine).text = lineName
        compositeDisposable.add(
            myApplication.getRetrofitService().getTrafficInfoByLineId(lineId)
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.IsSuccess!!) {
                        stationStatusAdapter.setData(it.StationList!!)
                    } else {
                        MyDialog().Dialog(activity, it.ErrMessage!!)
                    }
                }, { showError(it) })
        )
    }

    private fun showError(throwable: Throwable) {
        // getResponseError gives an HTTP message, a network message, or the throwable's own
        // message; when that is null, no dialog is shown.
        FunctionCustoms().getResponseError(throwable, activity).errorMessage?.let { MyDialog().Dialog(activity, it) }
    }

    override fun onClickTryAgain() {
        // Still offline: the dialog stays open and nothing reloads.
        if (UtilsNetwork.isConnected(activity)) {
            networkDialog.dismiss()
            loadTrafficInfo()
        }
    }

    fun clear() {
        // clear() disposes the current requests but leaves the container usable, so a later load
        // still works.
        compositeDisposable.clear()
    }
}
