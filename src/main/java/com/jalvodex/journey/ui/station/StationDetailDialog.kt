/*
 * Shows a station's detail dialog built from a StationModel passed in its arguments. setupView
 * fills the header, wires four list adapters and the AR button, then posts loadData. loadData
 * checks the network and starts four independent requests, for arrivals, facilities, area map and
 * buses, all through subscribe into one CompositeDisposable. Each result fills its own list or
 * shows an error dialog. The area map result is also kept for pin placement and the AR button, and
 * pending requests are dropped in onDestroyView.
 */
package com.jalvodex.journey.ui.station

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.MyApplication
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractDialogFragment
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.ui.arlocation.ArLocationMainActivity
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.ui.network.OnNetworkClickListener
import com.jalvodex.journey.ui.routes.model.StationModel
import com.jalvodex.journey.ui.station.adapter.StationBusAdapter
import com.jalvodex.journey.ui.station.adapter.StationExitAdapter
import com.jalvodex.journey.ui.station.adapter.StationFacilitiesAdapter
import com.jalvodex.journey.ui.station.adapter.TrainTimeArrivalAdapter
import com.jalvodex.journey.ui.station.adapter.viewholder.OnAreaItemClickListener
import com.jalvodex.journey.ui.station.adapter.viewholder.OnClickItemsPlatFormListener
import com.jalvodex.journey.ui.station.model.AreaMapModel
import com.jalvodex.journey.ui.station.model.MainAreaMapModel
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.ImageGlide
import com.jalvodex.journey.utils.UtilsNetwork
import com.jalvodex.journey.utils.toRequestBody
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import unnamed.Platform
import unnamed.TrainTimeArrivalRequest

/**
 * A station's details: train arrivals per platform, facilities, exits with the area map and the
 * AR view, and buses. Each section loads on its own when the dialog opens.
 */
class StationDetailDialog : AbstractDialogFragment(), OnNetworkClickListener {

    companion object {
        /**
         * setupView reads the station back with !!, so the dialog must be created through
         * newInstance or given this argument.
         */
        const val KEY_STATION = "stationModel"
        const val TAG_STATION_DETAIL = "tag_station_detail_dialog"

        /**
         * Returns a dialog that is already shown under TAG_STATION_DETAIL, so the caller only
         * keeps the reference.
         */
        fun newInstance(fragmentManager: FragmentManager, stationModel: StationModel): StationDetailDialog {
            val fragment = StationDetailDialog()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STATION, stationModel)
            fragment.arguments = bundle
            fragment.show(fragmentManager, TAG_STATION_DETAIL)
            return fragment
        }
    }

    private lateinit var stationModel: StationModel
    private lateinit var myApplication: MyApplication
    /**
     * Holds the subscriptions of all four requests so onDestroyView can drop them together.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Set only when loadData finds no connection; onClickTryAgain dismisses it.
     */
    private var networkDialog: NetworkDialog? = null

    private lateinit var trainTimeArrivalAdapter: TrainTimeArrivalAdapter
    private lateinit var facilitiesAdapter: StationFacilitiesAdapter
    private lateinit var exitAdapter: StationExitAdapter
    private lateinit var busAdapter: StationBusAdapter
    /**
     * Null until an area map response succeeds. showPin and the AR button both dereference it with
     * !!.
     */
    private var mainAreaMapModel: MainAreaMapModel? = null

    override fun setLayoutView(): Int = R.layout.station_detail_dialog

    override fun setupView() {
        stationModel = requireArguments().getParcelable(KEY_STATION)!!
        myApplication = MyApplication().create(requireActivity())

        requireView().findViewById<TextView>(R.id.txtStationName).text = stationModel.stationName
        val txtStationKey = requireView().findViewById<TextView>(R.id.txtStationKey)
        txtStationKey.text = stationModel.stationKey
        // stationLineColor is asserted non-null here, so a station without a line color throws on
        // open.
        txtStationKey.background = FunctionCustoms().getIsGoldLine(
            requireActivity(), stationModel.stationLineColor!!, stationModel.stationLineId, txtStationKey
        )
        requireView().findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }

        // Tapping a platform expands it and collapses the one open before.
        trainTimeArrivalAdapter = TrainTimeArrivalAdapter(requireActivity(), object : OnClickItemsPlatFormListener {
            override fun onItemClick(resultPlatForm: Platform, position: Int) {
                trainTimeArrivalAdapter.choosePosition = position
                // A full refresh rebinds both rows that change: the one just chosen and the one
                // chosen before.
                trainTimeArrivalAdapter.notifyDataSetChanged()
            }
        })
        facilitiesAdapter = StationFacilitiesAdapter(requireActivity())
        exitAdapter = StationExitAdapter(requireActivity(), object : OnAreaItemClickListener {
            override fun onItemClick(areaMap: AreaMapModel) {
                // The pin is placed on the area map kept from loadData, so it can only work after
                // that response has arrived.
                showPin(areaMap)
            }
        })
        busAdapter = StationBusAdapter()
        setRecyclerView(R.id.rvTrainArrival, trainTimeArrivalAdapter)
        setRecyclerView(R.id.rvFacilities, facilitiesAdapter)
        setRecyclerView(R.id.rvExit, exitAdapter)
        setRecyclerView(R.id.rvBus, busAdapter)

        requireView().findViewById<View>(R.id.btnAR).setOnClickListener {
            ArLocationMainActivity.startActivity(
                requireActivity(), mainAreaMapModel?.AreaMap!!, stationModel.latitude, stationModel.longitude
            )
        }

        // After the dialog is up, so the offline notice shows over it.
        requireView().post { loadData() }
    }

    /**
     * Each list gets a vertical layout manager and has nested scrolling turned off.
     */
    private fun setRecyclerView(id: Int, adapter: RecyclerView.Adapter<*>) {
        val recyclerView = requireView().findViewById<RecyclerView>(id)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    private fun loadData() {
        // When offline, no request is sent. The notice takes this dialog as its listener, so Try
        // again comes back to onClickTryAgain.
        if (!UtilsNetwork.isConnected(requireActivity())) {
            networkDialog = NetworkDialog(requireActivity(), this)
            networkDialog!!.show()
            return
        }
        // Facilities, area map and buses use this service with the station id; arrivals use the
        // route map service with a JSON body instead.
        val retrofitService = myApplication.getRetrofitService()
        val language = SharedPrefs(requireActivity()).getInstance().language

        // The arrival request body is the station key wrapped in TrainTimeArrivalRequest and
        // serialized to JSON.
        subscribe(myApplication.retrofitRouteMapService.getTrainTimeArrival(
            Gson().toJson(TrainTimeArrivalRequest(stationModel.stationKey)).toRequestBody()
        )) {
            if (it.isSuccess) {
                requireView().findViewById<TextView>(R.id.txtTrainTime).text = it.trainTimeArrivalModel.time
                // A null platform list leaves the adapter's current rows unchanged.
                it.trainTimeArrivalModel.platformList?.let { platforms -> trainTimeArrivalAdapter.setData(platforms) }
            } else {
                MyDialog().Dialog(requireActivity(), it.errMessage)
            }
        }
        subscribe(retrofitService.getStationFacility(stationModel.stationId)) {
            // IsSuccess, Facility and ErrMessage are asserted non-null; a response missing them
            // throws inside the success callback.
            if (it.IsSuccess!!) facilitiesAdapter.setData(it.Facility!!) else MyDialog().Dialog(requireActivity(), it.ErrMessage!!)
        }
        subscribe(retrofitService.getAreaMap(stationModel.stationId, language)) {
            if (it.IsSuccess!!) {
                // Stored before the view updates, so a later pin tap or AR tap sees this response.
                mainAreaMapModel = it
                // Appending "" turns a null image path into the text "null" before it reaches
                // ImageGlide.
                ImageGlide().setImage(requireActivity(), it.AreaMapImage + "", requireView().findViewById(R.id.imgAreaMap))
                exitAdapter.setData(it.AreaMap!!)
                // AreaMap is already known non-null from the line above. An empty place list hides
                // the AR button.
                requireView().findViewById<View>(R.id.btnAR).visibility =
                    if (it.AreaMap.isEmpty()) View.GONE else View.VISIBLE
            } else {
                MyDialog().Dialog(requireActivity(), it.ErrMessage!!)
            }
        }
        subscribe(retrofitService.getStationBus(stationModel.stationId)) {
            if (it.IsSuccess!!) busAdapter.setData(it.BusList!!) else MyDialog().Dialog(requireActivity(), it.ErrMessage!!)
        }
    }

    /**
     * Results arrive on the main thread; a failed request shows its error message.
     */
    private fun <T : Any> subscribe(observable: Observable<T>, onSuccess: (T) -> Unit) {
        // Runs the request on the application's subscribe scheduler and delivers it on the main
        // thread. It is added to the composite so it is disposed with the view.
        compositeDisposable.add(
            observable
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, {
                    // Errors are turned into a message by getResponseError; when it yields no
                    // message, nothing is shown.
                    val responseError = FunctionCustoms().getResponseError(it, requireActivity())
                    responseError.errorMessage?.let { msg -> MyDialog().Dialog(requireActivity(), msg) }
                })
        )
    }

    /**
     * Puts the pin on the area map at the place's position, scaled from the map's own size to the
     * size the image is shown at.
     */
    private fun showPin(areaMap: AreaMapModel) {
        val imgAreaMap = requireView().findViewById<ImageView>(R.id.imgAreaMap)
        val imgPin = requireView().findViewById<ImageView>(R.id.imgPin)
        imgPin.visibility = View.VISIBLE
        // The pin is centred horizontally on the point. For example, PinmapX 500 on a map 1000
        // wide, shown 250 px wide, with a 40 px pin gives 500 × 250 / 1000 − 20 = 105.
        imgPin.x = areaMap.PinmapX!!.toFloat() * imgAreaMap.width / mainAreaMapModel!!.MapWidth - imgPin.width / 2
        // The pin's bottom edge sits on the point. For example, PinmapY 400 on a map 800 high,
        // shown 200 px high, with a 40 px pin gives 100 − 40 = 60.
        imgPin.y = areaMap.PinmapY!!.toFloat() * imgAreaMap.height / mainAreaMapModel!!.MapHeight - imgPin.height
    }

    override fun onClickTryAgain() {
        // While still offline nothing happens and the notice stays up; once connected, it closes
        // and every section reloads.
        if (UtilsNetwork.isConnected(requireActivity())) {
            networkDialog?.dismiss()
            loadData()
        }
    }

    override fun onDestroyView() {
        // Cleared before super so no pending result reaches requireView after the view is gone,
        // where it would throw.
        compositeDisposable.clear()
        super.onDestroyView()
    }
}
