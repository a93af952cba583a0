package com.jalvodex.journey.ui.trafficinfo

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.MyApplication
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractActivity
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.ui.network.OnNetworkClickListener
import com.jalvodex.journey.ui.routes.model.TrafficModel
import com.jalvodex.journey.ui.station.adapter.StationStatusAdapter
import com.jalvodex.journey.ui.trafficinfo.status.TrafficInfoStatus
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.UtilsNetwork
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Traffic news, one row per alert. Tapping a row shows the station statuses of that alert's line;
 * the first alert's line is shown on opening.
 */
class TrafficInfoActivity : AbstractActivity(), OnNetworkClickListener {

    private lateinit var myApplication: MyApplication
    private val compositeDisposable = CompositeDisposable()
    private lateinit var networkDialog: NetworkDialog
    private lateinit var stationStatusAdapter: StationStatusAdapter

    override fun setLayoutView(): Int = R.layout.traffic_info_activity

    override fun setupView() {
        myApplication = MyApplication().create(this)
        networkDialog = NetworkDialog(this, this)
        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }

        stationStatusAdapter = StationStatusAdapter(this)
        val rvStationStatus = findViewById<RecyclerView>(R.id.rvStationStatus)
        rvStationStatus.layoutManager = LinearLayoutManager(this)
        rvStationStatus.isNestedScrollingEnabled = false
        rvStationStatus.adapter = stationStatusAdapter

        loadTrafficInfo()
    }

    private fun loadTrafficInfo() {
        if (!UtilsNetwork.isConnected(this)) {
            networkDialog.show()
            return
        }
        compositeDisposable.add(
            myApplication.getRetrofitService().getTrafficInfo(SharedPrefs(this).getInstance().language)
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.IsSuccess!!) {
                        setTrafficNews(it.TrafficInfo!!)
                    } else {
                        MyDialog().Dialog(this, it.ErrMessage!!)
                    }
                }, { showError(it) })
        )
    }

    private fun setTrafficNews(trafficList: List<TrafficModel>) {
        val llNews = findViewById<LinearLayout>(R.id.llNews)
        llNews.removeAllViews()
        trafficList.forEach { traffic ->
            val status = traffic.TrTypeID ?: 0
            val item = LayoutInflater.from(this).inflate(R.layout.traffic_info_news_item, llNews, false)
            item.findViewById<ImageView>(R.id.imgStatus).setImageResource(TrafficInfoStatus.getTrafficInfoStatus(status))
            item.findViewById<TextView>(R.id.txtStatus).setText(TrafficInfoStatus.getTrafficInfoTextStatus(status))
            item.findViewById<TextView>(R.id.txtLine).text = traffic.LineName
            item.findViewById<TextView>(R.id.txtTime).text = traffic.AlertTime
            item.findViewById<TextView>(R.id.txtDetail).text = traffic.Detail
            item.setOnClickListener { loadStationStatus(traffic) }
            llNews.addView(item)
        }
        trafficList.firstOrNull()?.let { loadStationStatus(it) }
    }

    private fun loadStationStatus(traffic: TrafficModel) {
        findViewById<TextView>(R.id.txtStationStatusLine).text = traffic.LineName
        compositeDisposable.add(
            myApplication.getRetrofitService().getTrafficInfoByLineId(traffic.LineID!!)
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.IsSuccess!!) {
                        stationStatusAdapter.setData(it.StationList!!)
                    } else {
                        MyDialog().Dialog(this, it.ErrMessage!!)
                    }
                }, { showError(it) })
        )
    }

    private fun showError(throwable: Throwable) {
        FunctionCustoms().getResponseError(throwable, this).errorMessage?.let { MyDialog().Dialog(this, it) }
    }

    override fun onClickTryAgain() {
        if (UtilsNetwork.isConnected(this)) {
            networkDialog.dismiss()
            loadTrafficInfo()
        }
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }
}
