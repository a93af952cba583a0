/*
 * Loads route, main-screen and line-status data for a routes screen, stores the results and tells
 * java.util.Observable observers to re-read them, and separately checks the stored login and card
 * state, reporting through RxBus events. A route load checks connectivity and shows a progress
 * dialog, then fetches routes by station pair or by location. It stores the MainRoutesModel, sets
 * the global gold-line fare flag and rewrites each entry's map label, then requests the fare; the
 * fare callback is what notifies observers. Observers receive no argument, so they read `type` and
 * the getters to learn what changed. Every request is tracked in one CompositeDisposable, which
 * unSubscribeFromObservable and reset end.
 */
package com.jalvodex.journey.ui.routes.viewmodel

import android.app.Activity
import com.jalvodex.journey.MyApplication
import com.jalvodex.journey.customs.BaseViewModel
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.MyProgress
import com.jalvodex.journey.eventbus.RxBus
import com.jalvodex.journey.feature.promotion.event.CheckLoginAndRabbitEvent
import com.jalvodex.journey.model.LoginPrivilegeModel
import com.jalvodex.journey.model.ResponseModel
import com.jalvodex.journey.retrofit.RetrofitService
import com.jalvodex.journey.retrofit.routemap.RetrofitRouteMapService
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.ui.network.OnNetworkClickListener
import com.jalvodex.journey.ui.routes.model.CheckRabbitModel
import com.jalvodex.journey.ui.routes.model.MainLineStatusModel
import com.jalvodex.journey.ui.routes.model.MainRoutesModel
import com.jalvodex.journey.ui.routes.model.ResultRoutesModel
import com.jalvodex.journey.ui.routes.model.RoutesModel
import com.jalvodex.journey.ui.station.model.TrainTimeArrivalRouteMapModel
import com.jalvodex.journey.ui.station.model.TrainTimeArrivalRouteMapRequest
import com.jalvodex.journey.ui.station.model.TrainTimeArrivalRouteMapResponse
import com.jalvodex.journey.utils.Constants
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.UtilsNetwork
import com.jalvodex.journey.utils.toRequestBody
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Observable

/**
 * Extends java.util.Observable, so callers must register observers themselves. The Activity is
 * kept for connectivity checks, dialogs and error parsing.
 */
class RoutesViewModel(private val activity: Activity) : Observable(), BaseViewModel {

    /**
     * Written just before each request starts. It keeps only the latest value, so a late fare
     * response from a route load is seen under whatever type a later call set.
     */
    enum class TypeLoad{
        LOAD_MAIN,LOAD_ROUTES,LOAD_STATUS
    }

    /**
     * Stays null until the first load; onLoadGetMainLineStatus sets it only when connected.
     */
    var type : TypeLoad? = null
    /**
     * Replaced only by a successful arrival-map response; a failed or unsuccessful one leaves the
     * previous model in place.
     */
    private var trainTimeArrivalRoute : TrainTimeArrivalRouteMapModel? = null
    private var trainTimeArrivalRouteRefresh : TrainTimeArrivalRouteMapModel? = null
    /**
     * These three hold the latest result of each load kind and stay null until that load first
     * stores something.
     */
    private var routesModel: RoutesModel? = null
    private var mainRoutesModel: MainRoutesModel? = null
    private var mainLineStatusModel: MainLineStatusModel? = null
    /**
     * Only the latest dialog is referenced; each offline attempt builds a new one.
     */
    private var networkDialog: NetworkDialog? = null
    /**
     * Replaced by each initializeViews call. getMainLineStatus and getTrainTimeArrivalRouteMap
     * show whichever instance is current and show nothing if none was created yet.
     */
    private var myProgress: MyProgress? = null
    private val myApplication: MyApplication
    private val retrofitService: RetrofitService
    private val retrofitRouteMapService : RetrofitRouteMapService

    /**
     * -1 and a blank token mean "not logged in". Both are re-read from Hawk at each check and
     * reused by the profile and card requests.
     */
    private var memberId = -1
    private var tokenId = ""
    /**
     * Taken from retrofitAuthService and used only by the profile and card requests.
     */
    private val apiService: RetrofitService

    /**
     * Replaced in init by FunctionCustoms.getTextLanguage and sent with the main and by-location
     * route requests.
     */
    private var type_language = "th"
    /**
     * Holds every request started here. After reset it is null, and calls that use `?.add` then
     * make no request at all, because a Kotlin safe call skips evaluating its argument.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * The language is read first and the services are pulled from a MyApplication built on this
     * Activity, so all of them exist before any load method runs.
     */
    init {
        val functionCustoms = FunctionCustoms()
        type_language = functionCustoms.getTextLanguage(activity)
        compositeDisposable = CompositeDisposable()
        myApplication = MyApplication().create(activity)
        retrofitService = myApplication.getRetrofitService()
        apiService = myApplication.retrofitAuthService
        retrofitRouteMapService = myApplication.retrofitRouteMapService
    }

    /**
     * Each call builds and shows a new MyProgress and overwrites the reference to any earlier one.
     */
    override fun initializeViews() {
        myProgress = MyProgress(activity)
        myProgress!!.show()
    }

    /**
     * When offline, it shows a NetworkDialog instead of loading. Pressing try-again re-checks the
     * connection and, if it is back, dismisses the dialog and calls this method again. If still
     * offline, nothing happens and the dialog stays.
     */
    fun onLoadGetMain() {
        val connected = UtilsNetwork.isConnected(activity)
        if (connected) {
            type = TypeLoad.LOAD_MAIN
            initializeViews()
            getMain()
        } else {

            val onListener = object : OnNetworkClickListener {
                override fun onClickTryAgain() {
                    val connected = UtilsNetwork.isConnected(activity)
                    if (connected) {
                        if (networkDialog != null)
                            networkDialog!!.dismiss()
                        onLoadGetMain()
                    }
                }
            }
            networkDialog = NetworkDialog(activity, onListener)
            networkDialog!!.show()
        }
    }

    /**
     * isRouteByLocation picks the request. The by-location path overwrites Origin and Destination
     * on the passed-in model before the fare request uses them.
     */
    fun onLoadGetRoute(resultRoutesModel: ResultRoutesModel) {
        val connected = UtilsNetwork.isConnected(activity)
        if (connected) {
            type = TypeLoad.LOAD_ROUTES
            initializeViews()
            if(resultRoutesModel.isRouteByLocation)
            {
                getRouteByLocation(resultRoutesModel)
                Timber.e("onLoadGetRoute isRouteByLocation >")
            }
            else
                getRoutes(resultRoutesModel)

            Timber.e("onLoadGetRoute resultRoutesModel >")

        } else {

            val onListener = object : OnNetworkClickListener {
                override fun onClickTryAgain() {
                    val connected = UtilsNetwork.isConnected(activity)
                    if (connected) {
                        if (networkDialog != null)
                            networkDialog!!.dismiss()
                        onLoadGetRoute(resultRoutesModel)
                    }
                }
            }

            networkDialog = NetworkDialog(activity, onListener)
            networkDialog!!.show()
        }
    }

    /**
     * Unlike the other loaders it creates no progress dialog and does nothing, with no dialog,
     * when offline.
     */
    fun onLoadGetMainLineStatus() {
        val connected = UtilsNetwork.isConnected(activity)
        if (connected) {
            type = TypeLoad.LOAD_STATUS
            getMainLineStatus()
        }
    }

    /**
     * On success it dismisses the progress, stores the response and notifies observers. Otherwise
     * it copies errMessage and errCode into a ResponseModel, and setError dismisses the progress
     * and shows a dialog only when there is a message.
     */
    private fun getMain() {
        compositeDisposable?.add(
            retrofitService.getMain(type_language)
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: RoutesModel ->
                        if (response.IsSuccess!!) {
                            myProgress?.dismiss()
                            this.routesModel = response
                            changeData()
                        } else {
                            val responseModel = ResponseModel()
                            responseModel.errorMessage = response.errMessage
                            responseModel.code = response.errCode!!
                            setError(responseModel)
                        }
                    }
                    ,
                    { throwable: Throwable ->
                        val functionCustoms = FunctionCustoms()
                        val responseError = functionCustoms.getResponseError(
                            throwable,
                            activity
                        )
                        setError(responseError)
                    }
                )
        )
    }

    /**
     * Origin and Destination must be non-null, since they are forced with `!!` when the request is
     * built. Both response branches run the same steps, so an unsuccessful response is stored and
     * processed like a successful one.
     */
    fun getRoutes(resultRoutesModel: ResultRoutesModel) {
        compositeDisposable?.add(
            retrofitService.getRoutes(resultRoutesModel.Origin!!,resultRoutesModel.Destination!!)
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: MainRoutesModel ->
                        if(response.IsSuccess)
                        {
                            Timber.e("getRoutes -> "+resultRoutesModel.LocationName +","+resultRoutesModel.StationId
                                    +","+resultRoutesModel.OriginLat+","+resultRoutesModel.OriginLong
                                    +","+resultRoutesModel.DestinationLat+","+resultRoutesModel.DestinationLong
                                    +","+resultRoutesModel.PlaceId+","+type_language)

                            // The arrival-map body gets Destination as the first constructor
                            // argument and Origin as the second. Both were already forced
                            // non-null, so toString gives their values, not the text "null".
                            val json = Gson().toJson(
                                TrainTimeArrivalRouteMapRequest(
                                    resultRoutesModel.Destination.toString(),resultRoutesModel.Origin.toString()
                                )
                            )

                            // Runs alongside the fare request. Its result is only stored, never
                            // announced to observers, so they have to read it through
                            // trainTimeArrivalRouteMapModel.
                            getTrainTimeArrivalRouteMap(json)

                            // Both callbacks run on the main thread, so the fare callback cannot
                            // fire until this handler returns. getFilterRoutes therefore finishes
                            // relabelling before changeData tells observers. mainRoutesModel must
                            // be set first because getFilterRoutes reads it.
                            this.mainRoutesModel = response
                            checkIsGoldLine(response)
                            getFareRate(resultRoutesModel)
                            getFilterRoutes()
                        }
                        else
                        {
                            // Same sequence as the success branch, with the logging moved after
                            // it.
                            val json = Gson().toJson(
                                TrainTimeArrivalRouteMapRequest(
                                    resultRoutesModel.Destination.toString(),resultRoutesModel.Origin.toString()
                                )
                            )

                            getTrainTimeArrivalRouteMap(json)

                            this.mainRoutesModel = response
                            checkIsGoldLine(response)
                            getFareRate(resultRoutesModel)
                            getFilterRoutes()

                            Timber.e("getRoutes -> "+resultRoutesModel.LocationName +","+resultRoutesModel.StationId
                                    +","+resultRoutesModel.OriginLat+","+resultRoutesModel.OriginLong
                                    +","+resultRoutesModel.DestinationLat+","+resultRoutesModel.DestinationLong
                                    +","+resultRoutesModel.PlaceId+","+type_language)
                            
                            Timber.e("getRoutesOrigin -> "+resultRoutesModel.StationId)
                        }

                    }
                    ,
                    { throwable: Throwable ->
                        val functionCustoms = FunctionCustoms()
                        val responseError = functionCustoms.getResponseError(
                            throwable,
                            activity
                        )
                        setError(responseError)
                    }
                )
        )
    }

    /**
     * Sends the location fields plus the language. From the response it derives the Origin and
     * Destination used for the fare request, and it dismisses the progress itself instead of
     * waiting for the fare callback.
     */
    private fun getRouteByLocation(resultRoutesModel: ResultRoutesModel) {
        compositeDisposable?.add(
            retrofitService.getRouteByLocation(
                resultRoutesModel.LocationName,resultRoutesModel.StationId,resultRoutesModel.OriginLat
                ,resultRoutesModel.OriginLong,resultRoutesModel.DestinationLat
                ,resultRoutesModel.DestinationLong,resultRoutesModel.PlaceId,type_language)
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: MainRoutesModel ->
                        if(response.IsSuccess)
                        {

                            // Takes station ids from the raw BTSTravel labels, before
                            // getFilterRoutes rewrites the map labels. Example: entries labelled
                            // Origin(10), Bypass(12), Destination(25) give origin 10 and
                            // destination 25.
                            val originFirst = response.routes?.filter { it.BTSTravel == "Origin" }?.first()?.station?.stationId
                            var destinationLast = response.routes?.filter { it.BTSTravel == "Destination" }?.last()?.station?.stationId

                             Timber.e("originFirst > $originFirst // $destinationLast")

                            resultRoutesModel.Origin = originFirst
                            // A null routes list makes destinationLast null, and a stationId of -1
                            // counts the same way; in both cases the destination falls back to the
                            // origin.
                            resultRoutesModel.Destination = if(destinationLast == null || destinationLast == -1){
                                originFirst
                            }else{
                                destinationLast
                            }

                            this.mainRoutesModel = response
                            checkIsGoldLine(response)
                            getFareRate(resultRoutesModel)
                            getFilterRoutes()
                            // The progress closes here right after the fare request starts; the
                            // fare callback dismisses it again when it arrives.
                            myProgress?.dismiss()
                        }
                        else
                        {
                            // This branch uses list positions, not station ids.
                            // indexOfFirst/indexOfLast return -1 when no entry matches. Example:
                            // Bypass, Origin, Destination, Destination gives Origin 1 and
                            // Destination 3.
                            val indexOriginFirst = response.routes?.indexOfFirst {
                                it.BTSTravel == "Origin"
                            }

                            val indexDestinationLast = response.routes?.indexOfLast {
                                it.BTSTravel == "Destination"
                            }

                            resultRoutesModel.Origin = indexOriginFirst
                            // With no Destination entry (-1) or no list (null), Destination takes
                            // the Origin value.
                            resultRoutesModel.Destination = if(indexDestinationLast == null || indexDestinationLast == -1){
                                indexOriginFirst
                            }else{
                                indexDestinationLast
                            }

                            this.mainRoutesModel = response
                            checkIsGoldLine(response)
                            getFareRate(resultRoutesModel)
                            getFilterRoutes()
                            myProgress?.dismiss()
                        }

                    }
                    ,
                    { throwable: Throwable ->
                        val functionCustoms = FunctionCustoms()
                        val responseError = functionCustoms.getResponseError(
                            throwable,
                            activity
                        )
                        setError(responseError)
                        myProgress?.dismiss()
                    }
                )
        )
    }


    /**
     * Failures and unsuccessful responses only dismiss the progress: no error dialog and no
     * observer notification.
     */
    private fun getMainLineStatus() {
        myProgress?.show()

        compositeDisposable?.add(
            retrofitService.getMainLineStatus()
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: MainLineStatusModel ->
                        if (response.IsSuccess!!) {
                            this.mainLineStatusModel = response
                            myProgress?.dismiss()
                            changeData()
                        } else {
                            myProgress?.dismiss()
                        }
                    }
                    ,
                    { throwable: Throwable? ->
                        myProgress?.dismiss()
                    }
                )
        )
    }

    // Fares use the gold line rate only when the route runs on line 3 alone
    private fun checkIsGoldLine(routes : MainRoutesModel){
        routes.apply {
            // Writes a global flag that later fare display reads. A null mainLineStatus gives size
            // null, which is not 1, so the flag is false. Example: one entry with lineId "3" gives
            // true; entries "3" and "1" give false.
            Constants.goldLineFareRate = mainLineStatus?.size == 1 && mainLineStatus?.first()?.lineId == "3"
        }
    }


    /**
     * Rewrites only BTSTravelInMap, leaving BTSTravel untouched. Each label is first copied over
     * and the Origin and Destination entries are counted. Origin or Destination entries between
     * the first Origin and the last Destination may then be relabelled Bypass. Example, last code
     * not S7: O,O,O,D,D counts 3 and 2, giving indexOrigin 1 and indexDestination 4. Indexes 1 to
     * 3 become Bypass, so O,B,B,B,D. Any exception is printed and labels changed before it stay
     * changed.
     */
    private fun getFilterRoutes(){
        try {
            var subTypeOrigin = 0
            var subTypeDestination = 0
            val routes = mainRoutesModel?.routes
            routes?.forEach {
                it.BTSTravelInMap = it.BTSTravel
                if(it.BTSTravelInMap == "Origin"){
                    subTypeOrigin += 1
                }

                if(it.BTSTravelInMap == "Destination"){
                    subTypeDestination += 1
                }
            }

            var indexOrigin = 0
            var indexDestination = 0

            // With only one Origin, both indexes stay 0 and the final setSubTypeByPass call works
            // on an empty range, so one O and one D keep their labels.
            if(subTypeOrigin > 1){
                // subTypeOrigin above 1 means the list is non-null and non-empty here, so last()
                // has an element. With a single Destination, indexDestination stays 0. The later
                // range then ends before it starts, and nothing is relabelled except in the
                // two-Origin case below.
                if(routes?.last()?.stationCode != "S7"){
                    indexOrigin = routes?.indexOfFirst { it.BTSTravelInMap == "Origin" }!! + 1
                    indexDestination = 0
                }else{
                    var subStationCode = 0
                    routes.forEach {
                        if(it.station?.stationLineId == 3){
                            subStationCode++
                        }
                    }
                    if(routes.last()?.BTSTravel == "Origin"){
                        routes.last().BTSTravelInMap = "Destination"
                    }

                    if(subStationCode == 3){
                        setSubTypeByPass(1,3)
                    }else{
                        indexOrigin = 0
                        indexDestination = 0
                        setSubTypeByPass(indexOrigin,indexDestination)
                    }
                }
            }

            // With several Destinations, the range end moves to the last one. setSubTypeByPass
            // excludes that end, so the final Destination keeps its label.
            if(subTypeDestination > 1){
                indexDestination = routes?.indexOfLast { it.BTSTravelInMap == "Destination" }!!
            }


            // Exactly two Origins and one Destination: only position 1 becomes Bypass. Example:
            // O,O,D becomes O,B,D. That entry is relabelled whatever its label, and
            // setSubTypeByPass is skipped.
            if(subTypeOrigin == 2 && subTypeDestination == 1){
                routes?.get(1)?.let {
                    it.BTSTravelInMap = "Bypass"
                }
            }else{
                setSubTypeByPass(indexOrigin,indexDestination)
            }

        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Relabels only entries marked Origin or Destination; any other label is left as is. Example:
     * (1,3) on O,O,D,D relabels positions 1 and 2, giving O,B,B,D.
     */
    private fun setSubTypeByPass(indexOrigin : Int,indexDestination : Int){
        try {
            // subList excludes indexDestination, so the last Destination itself keeps its label. A
            // start past the end, or a range out of bounds, throws before forEach runs, so no
            // label changes at all.
            mainRoutesModel?.routes?.subList(indexOrigin,indexDestination)?.forEach {
                if(it.BTSTravelInMap == "Origin" || it.BTSTravelInMap == "Destination"){
                    it.BTSTravelInMap = "Bypass"
                }
            }
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Origin and Destination are forced with `!!`, so they must be set before this call. Both
     * response branches copy fareRate from the response, even when it was unsuccessful, and then
     * dismiss the progress.
     */
    private fun getFareRate(resultRoutesModel: ResultRoutesModel) {
        Timber.e("getRoutes -> "+""+resultRoutesModel.Origin+","+resultRoutesModel.Destination)

        compositeDisposable?.add(
            retrofitService.getFareRate(resultRoutesModel.Origin!!,resultRoutesModel.Destination!!)
                .subscribeOn(myApplication.subscribeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        if (response.IsSuccess) {
                            mainRoutesModel?.fareRate = response.fareRate
                            // On a route load, observers are notified only here, after the fare
                            // arrives, so they see routes and fareRate together. This happens
                            // whether or not the fare call succeeded, and when it cannot be made.
                            changeData()
                            myProgress?.dismiss()
                        }
                        else{
                            mainRoutesModel?.fareRate = response.fareRate
                            changeData()
                            myProgress?.dismiss()
                        }
                    }, { throwable: Throwable ->
                        changeData()
                        // setError dismisses the progress, and a dialog appears only when
                        // getResponseError yields a message.
                        setError(FunctionCustoms().getResponseError(throwable, activity))
                    }
                )
        )
    }

    /**
     * java.util.Observable ignores notifyObservers unless setChanged ran first. No argument is
     * passed, so observers get null and must read the getters.
     */
    private fun changeData() {
        setChanged()
        notifyObservers()
    }

    /**
     * Always closes the current progress, even when there is no message to show.
     */
    private fun setError(responseModel: ResponseModel) {
        myProgress?.dismiss()
        val errMessage = responseModel.errorMessage

        if (errMessage != null) {
            val dialog = MyDialog()
            dialog.Dialog(activity, errMessage)
        }
    }

    /**
     * Latest successful getMain result.
     */
    val mainModel: RoutesModel?
        get() = routesModel


    /**
     * Holds the routes with the map labels rewritten and, once the fare call returns, the
     * fareRate.
     */
    fun getMainRoutesModel(): MainRoutesModel? {
        return mainRoutesModel
    }

    /**
     * Filled only by a successful arrival-map response. Observers are never told when it changes.
     */
    val trainTimeArrivalRouteMapModel: TrainTimeArrivalRouteMapModel?
        get() = trainTimeArrivalRoute

    /**
     * Latest successful line-status result.
     */
    fun getMainStatus(): MainLineStatusModel? {
        return mainLineStatusModel
    }

    /**
     * The composite stays non-null after dispose. RxJava's CompositeDisposable disposes anything
     * added afterwards at once, so later requests are cancelled as they start.
     */
    override fun unSubscribeFromObservable() {
        if (compositeDisposable != null && !compositeDisposable!!.isDisposed) compositeDisposable!!.dispose()
    }

    /**
     * Nulling the composite makes later `?.add` calls skip their requests entirely.
     */
    override fun reset() {
        unSubscribeFromObservable()
        compositeDisposable = null
    }

    /**
     * Reads the stored id and token. If either is missing, both keys are cleared and an event is
     * posted. Otherwise the profile is fetched. Every event from this path carries true as its
     * last argument; the checkLoginAndRabbit path uses that slot for the card result or false.
     * Offline, the profile step posts nothing.
     */
    fun checkLogIn() {
        memberId = Hawk.get("member_id", -1)
        tokenId = Hawk.get("token_id", "")
        if (memberId == -1 || tokenId.isBlank()) {
            clearRememberMemberIdAndTokenId()
            RxBus.post(CheckLoginAndRabbitEvent(true, 0, "", false,
                    false, false, "", true))
        } else {
            checkIdCardNumberAndPhoneNumber()
        }
    }

    /**
     * Same stored-login test as checkLogIn. A logged-in member goes through the profile check and
     * then the card check, and only the card step posts on success.
     */
    fun checkLoginAndRabbit() {
        memberId = Hawk.get("member_id", -1)
        tokenId = Hawk.get("token_id", "")
        if (memberId == -1 || tokenId.isBlank()) {
            clearRememberMemberIdAndTokenId()
            RxBus.post(CheckLoginAndRabbitEvent(true, 0, "", false,
                    false, false, "", false))
        } else {
            checkIdNumberAndPhoneNumber()
        }
    }

    /**
     * Offline it returns without posting any event. The trailing empty block is the completion
     * handler.
     */
    private fun checkRabbitCard(idCardNumber: Boolean, phoneNumber: Boolean) {
        val connected = UtilsNetwork.isConnected(activity)
        if (connected) {
            val disposable = apiService.checkRabbitCard(memberId, tokenId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: CheckRabbitModel ->
                    checkRabbitCardResponse(response, idCardNumber, phoneNumber)
                }, { throwable: Throwable ->
                    val message = throwable.message
                    // Request failures post false first, with the throwable message or "" when it
                    // has none.
                    RxBus.post(CheckLoginAndRabbitEvent(false, 0, message ?: "", true, false, false, "", false))
                }) {}
            compositeDisposable?.add(disposable)
        }
    }

    /**
     * An unsuccessful card response still posts true first, but with both profile flags set to
     * true and the card flag false.
     */
    private fun checkRabbitCardResponse(checkRabbitModel: CheckRabbitModel, idCardNumber: Boolean, phoneNumber: Boolean) {
        if (checkRabbitModel.isSuccess) {
            RxBus.post(CheckLoginAndRabbitEvent(true, 0, "", true,
                    idCardNumber, phoneNumber, tokenId, checkRabbitModel.isRabbitCard))
        } else {
            RxBus.post(CheckLoginAndRabbitEvent(true, 0, "", true,
                    true, true, tokenId, false))
        }
    }

    /**
     * Uses Schedulers.io directly instead of the application scheduler used by the route loaders.
     */
    private fun checkIdCardNumberAndPhoneNumber() {
        val connected = UtilsNetwork.isConnected(activity)
        if (connected) {
            val disposable = apiService.getProfile(memberId, tokenId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: LoginPrivilegeModel ->
                    checkIdCardNumberAndPhoneNumberResponse(response)
                }, { throwable: Throwable ->
                    val message = throwable.message
                    RxBus.post(CheckLoginAndRabbitEvent(false, 0, message ?: "", true, false, false, "", true))
                }) {}
            compositeDisposable?.add(disposable)
        }
    }

    //service station
    fun getTrainTimeArrivalRouteMap(json: String) {
        val connected = UtilsNetwork.isConnected(activity)
        if (connected) {
            myProgress?.show()

            compositeDisposable!!.add(
                retrofitRouteMapService.getTrainTimeArrivalRouteMap(json.toRequestBody())
                    .subscribeOn(myApplication.subscribeScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response: TrainTimeArrivalRouteMapResponse ->

                        if(response.isSuccess){
                            Timber.e("getTrainTimeArrivalRouteMap > success")
                            myProgress?.dismiss()
                            // Both fields receive the same model; only the first is exposed
                            // through trainTimeArrivalRouteMapModel.
                            trainTimeArrivalRoute = response.trainTimeArrivalRouteMapModel
                            trainTimeArrivalRouteRefresh = response.trainTimeArrivalRouteMapModel
                        }

                        Timber.e("getTrainTimeArrivalRouteMap > "+response.isSuccess)

                        myProgress?.dismiss()
                    }
                        , { throwable: Throwable ->
                            val responseError = FunctionCustoms().getResponseError(
                                throwable,
                                activity
                            )

                            setError(responseError)
                            Timber.e("getResponseError > "+responseError)
                        })
            )

        }
    }

    /**
     * A flag is true only when the field is not blank, so whitespace-only values count as missing.
     * A failed profile posts its own isSuccess, errCode and errMessage.
     */
    private fun checkIdCardNumberAndPhoneNumberResponse(loginPrivilegeModel: LoginPrivilegeModel) {
        if (loginPrivilegeModel.isSuccess) {
            var idCardNumber = false
            var phoneNumber = false
            if (loginPrivilegeModel.member.idCard.isNotBlank()) {
                idCardNumber = true
            }
            if (loginPrivilegeModel.member.tel.isNotBlank()) {
                phoneNumber = true
            }

            RxBus.post(CheckLoginAndRabbitEvent(true, 0, "", true,
                    idCardNumber, phoneNumber, tokenId, true))

        } else {
            RxBus.post(CheckLoginAndRabbitEvent(loginPrivilegeModel.isSuccess, loginPrivilegeModel.errCode,
                    loginPrivilegeModel.errMessage, true, false, false, "", true))
        }
    }

    /**
     * Same profile request as checkIdCardNumberAndPhoneNumber, but the result goes on to the card
     * check instead of being posted.
     */
    private fun checkIdNumberAndPhoneNumber() {
        val connected = UtilsNetwork.isConnected(activity)
        if (connected) {
            val disposable = apiService.getProfile(memberId, tokenId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: LoginPrivilegeModel ->
                    checkIdNumberAndPhoneNumberResponse(response)
                }, { throwable: Throwable ->
                    val message = throwable.message
                    RxBus.post(CheckLoginAndRabbitEvent(false, 0, message ?: "", true, false, false, "", false))
                }) {}
            compositeDisposable?.add(disposable)
        }
    }

    /**
     * On success it posts nothing itself and hands the two flags to checkRabbitCard.
     */
    private fun checkIdNumberAndPhoneNumberResponse(loginPrivilegeModel: LoginPrivilegeModel) {
        if (loginPrivilegeModel.isSuccess) {
            var idCardNumber = false
            var phoneNumber = false
            if (loginPrivilegeModel.member.idCard.isNotBlank()) {
                idCardNumber = true
            }
            if (loginPrivilegeModel.member.tel.isNotBlank()) {
                phoneNumber = true
            }

            checkRabbitCard(idCardNumber, phoneNumber)

        } else {
            RxBus.post(CheckLoginAndRabbitEvent(loginPrivilegeModel.isSuccess, loginPrivilegeModel.errCode,
                    loginPrivilegeModel.errMessage, true, false, false, "", false))
        }
    }

    /**
     * Only the stored keys are removed; the memberId and tokenId fields keep whatever values were
     * last read.
     */
    fun clearRememberMemberIdAndTokenId() {
        Hawk.delete("member_id")
        Hawk.delete("token_id")
    }
}
