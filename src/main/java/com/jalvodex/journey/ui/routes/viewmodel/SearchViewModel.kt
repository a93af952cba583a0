/*
 * Loads station and location search results through Retrofit with RxJava and tells
 * java.util.Observable observers when new data has arrived. Each public onLoad method first checks
 * connectivity; if connected it may show a progress spinner and calls a private fetch, otherwise
 * it shows a NetworkDialog whose Try Again button retries the same load only once a connection
 * exists. Fetches subscribe on the application's scheduler, deliver on the main thread, store the
 * list and call changeData, after which observers read it through the getters. Failures go to
 * setError, which closes the spinner and shows a message dialog. Subscriptions collect in a
 * CompositeDisposable that unSubscribeFromObservable disposes and reset drops.
 */
package com.jalvodex.journey.ui.routes.viewmodel

import android.app.Activity
import com.jalvodex.journey.MyApplication
import com.jalvodex.journey.customs.BaseViewModel
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.MyProgress
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.model.ResponseModel
import com.jalvodex.journey.retrofit.RetrofitService
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.ui.network.OnNetworkClickListener
import com.jalvodex.journey.ui.routes.model.LocationModel
import com.jalvodex.journey.ui.routes.model.StationModel
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.UtilsNetwork
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Observable

/**
 * Observers are notified with no argument, so they must pull the data through getDataStationList
 * or getDataLocationModelList.
 */
class SearchViewModel(private val activity: Activity) : Observable(), BaseViewModel {
    /**
     * Supplies both the Retrofit service and the scheduler that every fetch subscribes on.
     */
    private var myApplication: MyApplication =
        MyApplication().create(activity)
    private var retrofitService: RetrofitService = myApplication.getRetrofitService()
    /**
     * Nullable so reset can drop it; once it is null, the fetch methods skip adding their
     * disposables.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    private var myProgress: MyProgress? = null

    /**
     * Both lists stay null until the first successful response; each success replaces the previous
     * list.
     */
    private var stationModelList: ArrayList<StationModel>? = null
    private var locationModelList: ArrayList<LocationModel>? = null

    /**
     * Holds the latest offline dialog so its retry callback can dismiss it; each offline call
     * overwrites it.
     */
    private var networkDialog: NetworkDialog? = null


    /**
     * Creates and shows a new progress dialog on every call; onLoadStationList and
     * onLoadSearchLocationList call it just before fetching.
     */
    override fun initializeViews() {
        myProgress = MyProgress(activity)
        myProgress!!.show()
    }



    fun onLoadStationList() {
        if (UtilsNetwork.isConnected(activity)) {
            //init view
            initializeViews()

            //call api
            getStationList()
        } else {
            // While still offline, Try Again does nothing and the dialog stays open; once
            // connected it dismisses the dialog and calls onLoadStationList again, which repeats
            // the check.
            networkDialog =
                NetworkDialog(activity, object : OnNetworkClickListener {
                    override fun onClickTryAgain() {
                        if (UtilsNetwork.isConnected(activity)) {
                            if (networkDialog != null)
                                networkDialog!!.dismiss()
                            onLoadStationList()
                        }
                    }
                })

            networkDialog!!.show()
        }
    }

    /**
     * Unlike the two list loads, this shows no progress spinner before fetching.
     */
    fun onLoadSearchLocation(txtSearch :String) {
        if (UtilsNetwork.isConnected(activity)) {
            //call api
            getSearchLocation(txtSearch)
        } else {
            networkDialog =
                NetworkDialog(activity, object : OnNetworkClickListener {
                    override fun onClickTryAgain() {
                        if (UtilsNetwork.isConnected(activity)) {
                            if (networkDialog != null)
                                networkDialog!!.dismiss()
                            onLoadSearchLocation(txtSearch)
                        }
                    }
                })

            networkDialog!!.show()
        }
    }

    fun onLoadSearchLocationList(txtSearch :String) {
        if (UtilsNetwork.isConnected(activity)) {
            //init view
            initializeViews()

            //call api
            getSearchLocationList(txtSearch)
        } else {
            networkDialog =
                NetworkDialog(activity, object : OnNetworkClickListener {
                    override fun onClickTryAgain() {
                        if (UtilsNetwork.isConnected(activity)) {
                            if (networkDialog != null)
                                networkDialog!!.dismiss()
                            onLoadSearchLocationList(txtSearch)
                        }
                    }
                })

            networkDialog!!.show()
        }
    }


    /**
     * A response with IsSuccess true closes the spinner, stores StationList and notifies
     * observers; IsSuccess false wraps ErrMessage and ErrCode in a ResponseModel for setError, and
     * transport errors are converted by FunctionCustoms.
     */
    private fun getStationList() {

        val disposable: Disposable = retrofitService.getStationList()
            .subscribeOn(myApplication.subscribeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->

                if (data.IsSuccess!!) {
                    myProgress?.dismiss()
                    stationModelList = data.StationList
                    changeData()
                } else {
                    val responseError =
                        ResponseModel()
                    responseError.setErrorMessage(data.ErrMessage)
                    responseError.setCode(data.ErrCode!!)
                    setError(responseError)
                }
            }, {
                val customs =
                    FunctionCustoms()
                setError(customs.getResponseError(it, activity))
            })
        if (compositeDisposable != null)
            compositeDisposable!!.add(disposable)
    }

    private fun getSearchLocation(txtSearch :String) {

        // The language is read from SharedPrefs on each call, so a changed language applies to the
        // next search.
        val disposable: Disposable = retrofitService.getSearchLocation(txtSearch,SharedPrefs(activity).getInstance().getLanguage())
            .subscribeOn(myApplication.subscribeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->

                if (data.IsSuccess!!) {
                    // There is no spinner to dismiss here, since onLoadSearchLocation never shows
                    // one.
                    locationModelList = data.data
                    changeData()
                } else {
                    val responseError =
                        ResponseModel()
                    responseError.setErrorMessage(data.ErrMessage)
                    responseError.setCode(data.ErrCode!!)
                    setError(responseError)
                }
            }, {
                val customs =
                    FunctionCustoms()
                setError(customs.getResponseError(it, activity))
            })
        if (compositeDisposable != null)
            compositeDisposable!!.add(disposable)
    }

    private fun getSearchLocationList(txtSearch :String) {

        val disposable: Disposable = retrofitService.getSearchLocationList(txtSearch)
            .subscribeOn(myApplication.subscribeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->

                if (data.IsSuccess!!) {
                    myProgress?.dismiss()
                    // Shares locationModelList with getSearchLocation, so whichever of the two
                    // calls finishes last decides what observers read.
                    locationModelList = data.data
                    changeData()
                } else {
                    val responseError =
                        ResponseModel()
                    responseError.setErrorMessage(data.ErrMessage)
                    responseError.setCode(data.ErrCode!!)
                    setError(responseError)
                }
            }, {
                val customs =
                    FunctionCustoms()
                setError(customs.getResponseError(it, activity))
            })
        if (compositeDisposable != null)
            compositeDisposable!!.add(disposable)
    }


    /**
     * setChanged must come first: java.util.Observable.notifyObservers does nothing unless the
     * changed flag is set, and it clears the flag after notifying.
     */
    private fun changeData() {
        setChanged()
        notifyObservers()
    }

    fun getDataStationList(): ArrayList<StationModel>? {
        return stationModelList
    }

    fun getDataLocationModelList(): ArrayList<LocationModel>? {
        return locationModelList
    }
    /**
     * Closes the spinner only if it exists and is showing; a null error message skips the dialog,
     * so the only visible effect is the spinner closing.
     */
    private fun setError(responseError: ResponseModel) {
        if (myProgress != null && myProgress!!.isShowing)
            myProgress!!.dismiss()

        val msg = responseError.getErrorMessage()
        if (msg != null) {
            MyDialog().Dialog(activity, msg)
        }
    }

    /**
     * Disposing the composite cancels every pending request, and RxJava then disposes at once any
     * disposable added to it later.
     */
    override fun unSubscribeFromObservable() {
        if (compositeDisposable != null && !compositeDisposable!!.isDisposed) {
            compositeDisposable?.dispose()
        }
    }

    /**
     * Disposes first, then nulls the composite, so later fetches run without being tracked.
     */
    override fun reset() {
        unSubscribeFromObservable()
        compositeDisposable = null
    }

}
