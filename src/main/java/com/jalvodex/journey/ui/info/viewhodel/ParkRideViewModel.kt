/*
 * Loads park-and-ride info through Retrofit and RxJava, then publishes it to java.util.Observable
 * observers, which read it through getMainInfoModel. onLoad either shows a progress indicator and
 * starts the request, or opens a retry dialog when there is no connection. A reply arrives on the
 * main thread. A successful reply is stored and observers are notified. A failed reply or a thrown
 * error dismisses the progress and shows a message dialog. unSubscribeFromObservable or reset
 * should be called at teardown so that a pending request does not call back into the activity.
 */
package com.jalvodex.journey.ui.info.viewhodel

import android.app.Activity

import com.jalvodex.journey.MyApplication
import com.jalvodex.journey.customs.BaseViewModel
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.MyProgress
import com.jalvodex.journey.model.ResponseModel
import com.jalvodex.journey.retrofit.RetrofitService
import com.jalvodex.journey.ui.info.model.MainInfoModel
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.ui.network.OnNetworkClickListener
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.UtilsNetwork

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.Observable

class ParkRideViewModel(private val activity: Activity):Observable(),BaseViewModel{
    private var mainInfoModel:MainInfoModel?=null
    private var myProgress:MyProgress?=null
    private var networkDialog: NetworkDialog?=null
    /**
     * This field is nullable because reset sets it to null; after that, new subscriptions are no
     * longer added to it.
     */
    private var compositeDisposable: CompositeDisposable?=CompositeDisposable()
    private var myApplication: MyApplication = MyApplication().create(activity)
    private var retrofitService: RetrofitService = myApplication.getRetrofitService()

    fun getMainInfoModel():MainInfoModel?{
        return this.mainInfoModel
    }

    override fun initializeViews() {
        myProgress=MyProgress(activity)
        // Each call makes a new MyProgress, so only the latest one is kept for dismissal.
        myProgress!!.show()
    }

    fun onLoad(){
        if (UtilsNetwork.isConnected(activity)) {
            initializeViews()
            getParkRide()
        } else {
            // Try again only closes the dialog and reruns onLoad once a connection is detected;
            // otherwise the dialog stays open.
            networkDialog = NetworkDialog(activity, object : OnNetworkClickListener {
                override fun onClickTryAgain() {
                    if (UtilsNetwork.isConnected(activity)) {
                        if (networkDialog != null) {
                            networkDialog!!.dismiss()
                        }
                        onLoad()
                    }
                }
            })
            networkDialog!!.show()
        }
    }


    private fun getParkRide(){
        // The work runs on the scheduler from myApplication, and callbacks come back on the
        // Android main thread so they can change the UI.
        val disposableResponseModel: Disposable = retrofitService
                .getParkRide()
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { parkRideModel ->
                            onParkRideSuccess(parkRideModel)
                        },
                        { throwable ->
                            onParkRideError(throwable)
                        })
        if (compositeDisposable!=null){
            compositeDisposable!!.add(disposableResponseModel)
        }
    }

    private fun onParkRideSuccess(mainInfoModel:MainInfoModel) {
        // If IsSuccess is false, the stored model stays as it was and observers are not notified;
        // ErrMessage and ErrCode are sent through setError.
        if (mainInfoModel.IsSuccess) {
            myProgress?.dismiss()
            this.mainInfoModel=mainInfoModel
            changeData()
        } else {
            val responseModel = ResponseModel()
            responseModel.errorMessage = mainInfoModel.ErrMessage
            responseModel.setCode(mainInfoModel.ErrCode)
            setError(responseModel)
        }
    }

    private fun onParkRideError(throwable:Throwable) {
        val functionCustoms = FunctionCustoms()
        val responseModel=functionCustoms.getResponseError(throwable,activity)
        setError(responseModel)
    }

    private fun changeData() {
        // java.util.Observable.notifyObservers does nothing unless setChanged is called first.
        setChanged()
        notifyObservers()
    }

    private fun setError(responseModel: ResponseModel) {
        if (myProgress != null) {
            myProgress!!.dismiss()
        }
        val errorMessage = responseModel.errorMessage
        // When the error message is null, the progress is still dismissed but no dialog appears.
        if (errorMessage != null) {
            MyDialog().Dialog(activity, errorMessage)
        }
    }

    override fun unSubscribeFromObservable() {
        if (compositeDisposable!=null) {
            // A disposed CompositeDisposable disposes anything added to it later, so a request
            // started after this is cancelled at once.
            if (!compositeDisposable!!.isDisposed) {
                compositeDisposable!!.dispose()
            }
        }
    }

    override fun reset() {
        unSubscribeFromObservable()
        // Clearing the field makes getParkRide skip tracking, so later requests cannot be
        // cancelled through this object.
        compositeDisposable=null
    }
}
