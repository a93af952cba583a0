/*
 * Runs a transit map screen that shows a line status list, a map that switches between two map
 * fragments, a route search and a slide-up route panel. RoutesViewModel is a java.util.Observable,
 * and update() shows each load according to its type, so data flows from the view model's loads
 * into setDataMain, setDataRoutes or setDataStatus. Search results and notifications arrive as
 * Otto events on MainEventBus while the fragment is started, and each one triggers a new route or
 * main load. A Timer reloads line status every 30 s, and a main-looper runnable reloads the shown
 * route every 40 s while the panel is visible. State is shared through the companion fields and
 * Constants globals, and a Firebase special button leads through an RxBus login and profile check
 * to a web page.
 */
package com.jalvodex.journey.ui.routes

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractFragment
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.RequestPermissionHandler
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.dialog.activities.ActivitiesDialog
import com.jalvodex.journey.eventbus.MainEventBus
import com.jalvodex.journey.eventbus.RxBus
import com.jalvodex.journey.feature.login.model.LogInEventBus
import com.jalvodex.journey.feature.message.notifications.NotificationsNews
import com.jalvodex.journey.feature.promotion.Model.banner.BannerDataNew
import com.jalvodex.journey.feature.promotion.Model.buttonspacial.ButtonSpacialModel
import com.jalvodex.journey.feature.promotion.event.CheckLoginAndRabbitEvent
import com.jalvodex.journey.ui.editprofile.EditProfileActivity
import com.jalvodex.journey.ui.editprofile.EditProfilePresenter
import com.jalvodex.journey.ui.login.LoginActivity
import com.jalvodex.journey.ui.main.BottomNavigationListener
import com.jalvodex.journey.ui.main.MainActivity
import com.jalvodex.journey.ui.routes.adapter.RoutesLineAdapter
import com.jalvodex.journey.ui.routes.adapter.RoutesTrafficIconAdapter
import com.jalvodex.journey.ui.routes.adapter.TrainArrivalAdapter
import com.jalvodex.journey.ui.routes.eventbus.NotificationsRoutesEventBus
import com.jalvodex.journey.ui.routes.eventbus.SearchEventBus
import com.jalvodex.journey.ui.routes.eventbus.TrafficNewsEventBus
import com.jalvodex.journey.ui.routes.model.LineModel
import com.jalvodex.journey.ui.routes.model.MainLineStatusModel
import com.jalvodex.journey.ui.routes.model.MainRoutesModel
import com.jalvodex.journey.ui.routes.model.ResultRoutesModel
import com.jalvodex.journey.ui.routes.model.RoutesModel
import com.jalvodex.journey.ui.routes.status.SearchTypes
import com.jalvodex.journey.ui.routes.viewmodel.RoutesViewModel
import com.jalvodex.journey.ui.station.TutorialRouteDialog
import com.jalvodex.journey.ui.station.model.PlatformRoute
import com.jalvodex.journey.ui.station.model.TrainRoute
import com.jalvodex.journey.ui.station.model.TrainTimeArrivalRouteMapModel
import com.jalvodex.journey.ui.trafficinfo.InfoTrafficDialog
import com.jalvodex.journey.ui.web.WebActivity
import com.jalvodex.journey.utils.Constants
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.ImageGlide
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.squareup.otto.Subscribe

import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.Observable
import java.util.Observer
import java.util.Timer
import java.util.TimerTask

import pl.droidsonroids.gif.GifImageView

import timber.log.Timber

/**
 * Observer receives the view model's notifications, and the dialog listener interfaces route
 * button presses from ActivitiesDialog and MyDialog back into this class.
 */
class RoutesFragment : AbstractFragment(), Observer, ActivitiesDialog.OnActivitiesListener
    , MyDialog.OnAddAllCondition
    , MyDialog.OnAddRabbitConfirmListener  {

    // setupDialog assigns this during setupView, and every warning, expire and failure path below
    // uses it. Any of them running before setupView would throw
    // UninitializedPropertyAccessException.
    private lateinit var dialog: MyDialog
    // These three stay null until setLocationUpdates runs, which happens only after the permission
    // is granted and location is enabled. onResume and stopLocationUpdates test them before use.
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationCallback: LocationCallback? = null
    private var locationRequest: LocationRequest? = null

    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    private var myTrace: Trace? = null

    private var routesViewModel: RoutesViewModel? = null
    private var routesLineAdapter: RoutesLineAdapter? = null
    // Tracks whether the fragment is between onStart and onStop.
    private var isActive = false
    private var mainRoutesModelLocal : MainRoutesModel? = null
    private var mainModelLocal: RoutesModel? = null

    private var activitiesDialog: ActivitiesDialog? = null
    private var resultRoutesModel: ResultRoutesModel? = null
    // Set by either notification event. clearData and onResume read it to decide whether to reload
    // main data.
    private var isNotificationOpen = false
    private var bannerDataNew: ArrayList<BannerDataNew>? = null

    // Assigned in onAttach only when the host implements BottomNavigationListener.
    // navigateToPromotion needs that assignment.
    private lateinit var bottomNavigationListener: BottomNavigationListener

    // Runs at construction, before any view exists. It clears the globally shared origin and
    // destination selection and the companion isRoutes flag, so a new instance starts with no
    // chosen route.
    init {
        Constants.selectOrigin = false
        Constants.resultOriginStationModel = null
        Constants.resultDestinationStationModel = null
        isRoutes = false
    }

    // Subscribed when the fragment is constructed and disposed in onDestroy. On success, a user
    // who is not logged in goes to login. A logged-in user with both ID card and phone then goes
    // to the activities page or gets the Rabbit card warning. A user missing either gets the ID
    // card and phone warning. For example, isLogIn true, isIdCardNumber true and isPhoneNumber
    // false leads to showIdCardNumberOrPhoneNumberWarningDialog.
    private val checkConditionBeforeJoinActivities: Disposable = RxBus.listen(CheckLoginAndRabbitEvent::class).subscribe { event ->
        if (event.isSuccess) {
            if (!event.isLogIn) {
                navigateToLogIn()
            } else if (event.isIdCardNumber && event.isPhoneNumber) {
                if (!event.isRabbitCard) {
                    showRabbitCardWarningDialog(event.tokenId)
                } else {
                    navigateToActivities(event.tokenId)
                }
            } else {
                showIdCardNumberOrPhoneNumberWarningDialog(event.tokenId)
            }
        } else {
            // On failure, only EditProfilePresenter.ERROR_TOKEN_EXPIRE gets the expire dialog. Any
            // other error code shows its message.
            if (event.errorCode == EditProfilePresenter.ERROR_TOKEN_EXPIRE) onShowTokenIdIsExpire() else onCheckIdCardNumberAndPhoneNumberCallbackFailed(event.errorMessage)
        }
    }


    // Set by setDataMain. setToggle does nothing while it is null, so map switching works only
    // after the first LOAD_MAIN result.
    private var mainModel:RoutesModel?=null
    private var trainTimeArrivalRoute: TrainTimeArrivalRouteMapModel? = null
    private var searchTypes: SearchTypes = SearchTypes.SEARCH_STATION
    // These four are copied from the route model inside setDataRoutes' delayed block and then
    // written into the panel's text views.
    private var routeKm: String = ""
    private var routeTime: String = ""
    private var origin: String = ""
    private var destination: String = ""

    // The no-argument Handler binds to the looper of the thread that constructs the fragment. The
    // TimerTask posts through it so view model calls leave the Timer thread.
    private val handler = Handler()

    private lateinit var database: DatabaseReference
    // Filled from the Firebase special button in setSpacialButton. They are sent as extras to the
    // login and edit profile screens, and navigateToActivities builds its URL from them.
    var urlMobile: String = ""
    var titleTH: String = ""
    var titleEN: String = ""

    override fun setLayoutView(): Int = R.layout.routes_fragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BottomNavigationListener) bottomNavigationListener = context
    }

    // Each call makes a fresh RoutesViewModel, registers this fragment as its observer and starts
    // a main load. onResume can call it again, which replaces routesViewModel.
    private fun initViewModel() {
        routesViewModel = RoutesViewModel(requireActivity())
        setupObserver(routesViewModel!!)
        routesViewModel?.onLoadGetMain()
    }

    // After this, notifyObservers on the view model calls update() below.
    private fun setupObserver(observable: Observable){
        observable.addObserver(this)
    }

    // Order matters here. The dialog exists before any warning path runs. startTimer runs before
    // initViewModel, so its immediate refreshService finds no view model and the first load comes
    // from initViewModel. setListener runs last, so setToggleMap(true) above does not fire the
    // toggle listener.
    override fun setupView() {
        FunctionCustoms().adjustFontScale(resources.configuration, requireContext())

        checkRequestPermission()
        setupDialog()


        checkDialogActivities()
        checkSpecialMenu()

        searchTypes = SearchTypes.SEARCH_STATION
        setToggleMap(true)
        showMapFragment(LocalMapRoutesFragment())
        startTimer()
        initViewModel()
        // The route summary block starts hidden until a route has been searched.
        requireView().findViewById<LinearLayout>(R.id.llRoutes).visibility = View.GONE

        // The toggle was just set checked, so this resolves to SEARCH_STATION.
        searchTypes = if (requireView().findViewById<ToggleButton>(R.id.toggleMap).isChecked) SearchTypes.SEARCH_STATION else SearchTypes.SEARCH_LOCATION

        checkTutorial()
        setListener()
    }

    private fun setupDialog() {
        dialog = MyDialog()
    }

    private fun checkSpecialMenu() {
        // Listens to the "campaing_button" child of the Realtime Database root. Both added and
        // changed children go to setSpacialButton. Removals are ignored, so a removed child leaves
        // the button as it was last set.
        database = FirebaseDatabase.getInstance().reference.child("campaing_button")
        database.addChildEventListener(object : ChildEventListener {
            override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildName: String?) {
                // getValue returns null when the snapshot cannot map to ButtonSpacialModel, and
                // such children are skipped.
                val spacial = dataSnapshot.getValue<ButtonSpacialModel>(ButtonSpacialModel::class.java)
                if (spacial != null) dataSnapshot.key?.let { setSpacialButton(it, spacial) }
            }

            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildName: String?) {
                val spacial = dataSnapshot.getValue<ButtonSpacialModel>(ButtonSpacialModel::class.java)
                if (spacial != null) dataSnapshot.key?.let { setSpacialButton(it, spacial) }
            }
            override fun onChildRemoved(dataSnapshot: DataSnapshot) {}
            override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {}
            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    // urlMobile and the titles are overwritten for every child key, but only "special_button"
    // changes the view. If url or a title is null, the exception is caught. Fields
    // assigned before the null keep their new values.
    private fun setSpacialButton(key: String, spacial: ButtonSpacialModel) {
        try {
            urlMobile = spacial.url!!
            titleTH = spacial.titleTH!!
            titleEN = spacial.titleEN!!
            Timber.e("setSpacialButton -> ${urlMobile} // ${titleEN} // ${titleTH}")

            when {
                key == "special_button" -> {
                    when {
                        // An active button is shown as a GIF loaded through ImageGlide, and a tap
                        // runs checkLoginAndRabbit. An inactive one is hidden.
                        spacial.isActive -> {
                            requireView().findViewById<GifImageView>(R.id.specialMenu)?.visibility = View.VISIBLE
                            // Appending an empty string gives the call a non-null String.
                            ImageGlide().setImageGif(requireContext(),spacial.imageURL + "", requireView().findViewById<GifImageView>(R.id.specialMenu))
                            requireView().findViewById<GifImageView>(R.id.specialMenu).setOnClickListener { checkLoginAndRabbit(spacial) }
                        }
                        else -> {
                            requireView().findViewById<GifImageView>(R.id.specialMenu)?.visibility = View.GONE
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Branch order decides the path. With isLogin and isRabbit, the view model runs the full
    // check, whose result comes back as CheckLoginAndRabbitEvent. With isLogin only, checkLogIn
    // runs. Otherwise the URL opens directly. For example, isActive true, isLogin false and url
    // "A" opens "A" in WebActivity. An inactive button does nothing.
    private fun checkLoginAndRabbit(spacial: ButtonSpacialModel) {
        val textFromLanguage = LanguageUtil.getTextFromLanguage(spacial.titleEN + "", spacial.titleTH + "")
        when {
            spacial.isActive -> {
                when {
                    spacial.isLogin && spacial.isRabbit -> {
                        routesViewModel?.checkLoginAndRabbit()
                    }
                    spacial.isLogin && !spacial.isRabbit -> {
                        routesViewModel?.checkLogIn()
                    }
                    spacial.url != "" -> {
                        WebActivity.startActivity(requireActivity(), spacial.url + "", textFromLanguage, true)
                    }

                }
            }
        }
    }

    private fun checkDialogActivities() {
        // Reads the "special_popup" Remote Config string as JSON and maps it with Gson into
        // BannerDataNew.
        val specialPopup = FirebaseRemoteConfig.getInstance().getString("special_popup")
        val bdn = Gson().fromJson(specialPopup, BannerDataNew::class.java)

        when {
            // Constants.isActivitiesDialogShow is a process-wide flag, so the popup is shown at
            // most once until that flag is reset elsewhere, even across fragment instances.
            bdn.isActive && !Constants.isActivitiesDialogShow -> {
                activitiesDialog = ActivitiesDialog.Builder.build()
                activitiesDialog?.setData(bdn.titleTH, bdn.titleEN, bdn.imageURL, bdn.url, bdn.isLogin)
                activitiesDialog?.show(childFragmentManager, "tag_activities_dialog")
                Constants.isActivitiesDialogShow = true
            }
        }
    }


    // Called by ActivitiesDialog. The isAdded guard matters because requireActivity throws once
    // the fragment is detached.
    override fun onOpenWebViewFromDialogActivities(url: String, popupTitle: String) {
        if (isAdded) {
            WebActivity.startActivity(requireActivity(), url, popupTitle)
        }
    }

    // Checked selects the local map with station search, and unchecked selects the Google map with
    // location search. Each choice passes the loaded mainModel to the new map fragment. The
    // content description keeps the toggle readable for accessibility services. setToggleMap then
    // syncs the selected state and records a performance trace.
    private fun setToggle(isBTSMap: Boolean) {
        if(mainModel!=null) {
            if (isBTSMap) {
                searchTypes = SearchTypes.SEARCH_STATION
                requireView().findViewById<ToggleButton>(R.id.toggleMap).contentDescription = requireActivity().getString(R.string.routes_bts_map)
                showMapFragment(LocalMapRoutesFragment.newInstance(mainModel!!))
            } else {
                searchTypes = SearchTypes.SEARCH_LOCATION
                requireView().findViewById<ToggleButton>(R.id.toggleMap).contentDescription = requireActivity().getString(R.string.routes_google_map)
                showMapFragment(GoogleMapRoutesFragment.newInstance(mainModel!!))
            }
            setToggleMap(isBTSMap)
        }
    }

    private fun setListener() {
        requireView().findViewById<ToggleButton>(R.id.toggleMap).setOnCheckedChangeListener { _, isChecked ->
            setToggle(isChecked)
        }

        // Search opens only when location is enabled and both cached coordinates are above 0.0.
        // Until a fix has set both, a tap only flushes pending locations into the callback, so the
        // user must tap again. For example, latitude 13.7 and longitude 100.5 opens the dialog,
        // while latitude 0.0 only flushes.
        requireView().findViewById<LinearLayout>(R.id.btnSearch).setOnClickListener {
            when {
                FunctionCustoms().isLocationEnabled(requireContext()) -> {
                    when {
                        Constants.myLatitude > 0.0 && Constants.myLongitude > 0.0 -> SearchDialogFragment.newInstance(childFragmentManager, searchTypes)
                        else -> fusedLocationClient?.flushLocations()
                    }
                }
                else -> {
                    // The settings dialog's result comes back through onActivityResult, which
                    // filters on REQUEST_CHECK_SETTINGS.
                    FunctionCustoms().displayLocationSettingsRequest(requireActivity(), REQUEST_CHECK_SETTINGS)
                }
            }
        }

        requireView().findViewById<TextView>(R.id.btnRoutes).setOnClickListener {
            when {
                // Reads the companion mainRoutesModel, which setDataRoutes sets and clearData
                // clears, so the detail screen opens only while a route is loaded.
                // resultRoutesModel is the last search result from receiveSearch.
                mainRoutesModel != null ->  RoutesDetailActivity.startActivity(requireActivity(), mainRoutesModel!! ,resultRoutesModel!!)
            }

            Timber.e("mainRoutesModel > ${mainRoutesModel}" + " ,, ${resultRoutesModel}")
        }

        requireView().findViewById<ImageButton>(R.id.btnInformation).setOnClickListener {
            InfoTrafficDialog.newInstance(childFragmentManager)
        }

        requireView().findViewById<Button>(R.id.btnBlindPeople).setOnClickListener {
            WebActivity.startActivity(requireActivity(), Constants.URL_BLIND_MODE, "")
        }

        requireView().findViewById<ImageView>(R.id.imv_refresh).setOnClickListener {

        }

    }

    // Passes KEY_REQUEST_ALL together with the special button's titles and URL as extras to
    // LoginActivity.
    override fun navigateToLogIn() {
        if (isAdded) {
            val intent = Intent(requireActivity(), LoginActivity::class.java)

            intent.putExtra("request", KEY_REQUEST_ALL)
            intent.putExtra("titleTH", titleTH)
            intent.putExtra("titleEN", titleEN)
            intent.putExtra("urlContent",urlMobile)
            startActivity(intent)
        }
    }

    // Relies on bottomNavigationListener having been set in onAttach.
    override fun navigateToPromotion() {
        bottomNavigationListener.onNavigationToPromotion()
    }

    // Builds the target by plain concatenation. For example, urlMobile "A" and tokenId "B" opens
    // "AB". The title comes from LanguageUtil, which picks between the English and Thai strings.
    // Nothing opens when urlMobile is empty.
    private fun navigateToActivities(tokenId: String?) {
        if (isAdded) {
            val textFromLanguage = LanguageUtil.getTextFromLanguage(titleEN, titleTH)
            if (urlMobile != "") {
                WebActivity.startActivity(requireActivity(), urlMobile +tokenId , textFromLanguage, true)
            }
        }
    }

    private fun showIdCardNumberOrPhoneNumberWarningDialog(tokenId: String?) {
        if (isAdded) {
            // The listener is registered before the dialog is shown, so its confirm button reaches
            // onAddAllConditionListener below.
            dialog.setOnAddAllConditionListener(this)
            dialog.DialogOnAddAllCondition(requireContext(), getString(R.string.routes_please_enter_id_card_and_phone_number_to_join_the_activities) ,tokenId,true)
        }
    }

    private fun showRabbitCardWarningDialog(tokenId: String?) {
        if (isAdded) {
            // Same pattern as above: the confirm button reaches onAddRabbitConfirmListener.
            dialog.setOnAddRabbitConfirmListener(this)
            dialog.DialogWarningRabbitCard(requireContext(), getString(R.string.router_please_add_a_rabbit_to_join_the_even), tokenId,true)
        }
    }

    // The ID card and phone path and the Rabbit card path, in the method after this one, build
    // identical intents. Both lead to EditProfileActivity with the token and the special button's
    // content extras.
    override fun onAddAllConditionListener(tokenId: String) {
        if (isAdded) {
            val intent = Intent(requireActivity(), EditProfileActivity::class.java)

            intent.putExtra("request", KEY_REQUEST_ALL)
            intent.putExtra("tokenID", tokenId)
            intent.putExtra("titleTH", titleTH)
            intent.putExtra("titleEN", titleEN)
            intent.putExtra("urlContent",urlMobile)
            startActivity(intent)
        }
    }

    override fun onAddRabbitConfirmListener(tokenID: String) {
        if (isAdded) {
            val intent = Intent(requireActivity(), EditProfileActivity::class.java)

            intent.putExtra("request", KEY_REQUEST_ALL)
            intent.putExtra("tokenID", tokenID)
            intent.putExtra("titleTH", titleTH)
            intent.putExtra("titleEN", titleEN)
            intent.putExtra("urlContent",urlMobile)
            startActivity(intent)
        }
    }

    // On confirm, the stored member ID and token are cleared first, LogInEventBus is posted on
    // RxBus, and only then does login open.
    private fun onShowTokenIdIsExpire() {
        dialog.show(requireContext(), R.string.edit_profile_token_id_is_expire, false , object : MyDialog.OnDialogListener{
            override fun onPositiveButtonClick() {
                routesViewModel?.clearRememberMemberIdAndTokenId()
                RxBus.post(LogInEventBus())
                navigateToLogIn()
            }
        })
    }

    private fun onCheckIdCardNumberAndPhoneNumberCallbackFailed(errorMessage: String) {
        dialog.Dialog(requireContext(), errorMessage)
    }



    // Setting isChecked from code fires the checked listener only when the state actually changes.
    // That is why setToggle calling this with the same value does not loop. Every call also starts
    // and stops a new performance trace.
    private fun setToggleMap(isToggle: Boolean) {
        requireView().findViewById<ToggleButton>(R.id.toggleMap).isChecked = isToggle
        requireView().findViewById<ToggleButton>(R.id.toggleMap).isSelected = isToggle
        performanceTrace(isToggle)
    }
    // Builds a new adapter on each main load. receiveTraffic later updates this same adapter in
    // place.
    private fun setLineData(lineModel: List<LineModel>) {
        setBudge(lineModel)
        requireView().findViewById<RecyclerView>(R.id.rvLine).layoutManager = LinearLayoutManager(requireActivity())
        routesLineAdapter = RoutesLineAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvLine).adapter = routesLineAdapter
        routesLineAdapter?.setData(lineModel)
    }

    // The badge starts INVISIBLE and is shown if any line is not normal. checkColorGold ends up
    // reflecting only the last non-normal line visited. For example, statuses [1, 2 "GOLD LINE", 3
    // "X"] show the badge and leave checkColorGold false.
    private fun setBudge(lineModel: List<LineModel>) {
        requireView().findViewById<ImageView>(R.id.imgBudge).visibility = View.INVISIBLE
        lineModel.forEach {
            // Any line whose traffic status is not normal (1) shows the badge
            if (it.trafficStatus == null || it.trafficStatus != 1) {
                requireView().findViewById<ImageView>(R.id.imgBudge).visibility = View.VISIBLE
                checkColorGold = it.lineColor!!.uppercase() == "GOLD LINE"
            }
        }
    }

    private fun checkTutorial() {
        // The flag is saved before the dialog is shown, so the tutorial appears once per install
        // even if it is dismissed at once.
        if (!SharedPrefs(requireContext()).instance.isTutorialRoutes) {
            SharedPrefs(requireContext()).instance.isTutorialRoutes = true
            TutorialDialog.showTutorialDialog(childFragmentManager)
        }
    }

    // Replaces whatever map sits in main_routes. commit() is asynchronous, so the new fragment
    // attaches on a later frame.
    private fun showMapFragment(fragment: Fragment) {
        childFragmentManager
                .beginTransaction()
                .replace(R.id.main_routes, fragment)
                .commit()
    }

    // Dispatches on the view model's type field. LOAD_ROUTES delivers both the route model and the
    // train arrival data. Any type not listed is ignored.
    override fun update(observable: Observable?, o: Any?) {
        when (observable) {
            is RoutesViewModel -> {
                when (observable.type) {
                    RoutesViewModel.TypeLoad.LOAD_MAIN -> {
                        observable.mainModel?.let {
                            setDataMain(it)
                        }
                    }

                    RoutesViewModel.TypeLoad.LOAD_ROUTES -> {
                        observable.getMainRoutesModel()?.let {
                            setDataRoutes(it)
                        }
                        // setDataRoutes also reads the same arrival data after 200 ms, so
                        // setRouteTrain can run twice for one route load.
                        observable.trainTimeArrivalRouteMapModel?.let {
                            setRouteTrain(it.platformList, it.time, it.lineColor)
                            trainTimeArrivalRoute = it
                        }
                    }

                    RoutesViewModel.TypeLoad.LOAD_STATUS -> {
                        observable.getMainStatus()?.let {
                            setDataStatus(it)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    // Clears isRoutes so that refreshService reloads main data rather than the route. It also
    // broadcasts the model on MainEventBus to other subscribers. Line data is shown only when
    // mainLineStatus is present.
    private fun setDataMain(routes: RoutesModel){
        mainModel = routes
        isRoutes = false
        routes.let {
            it.mainLineStatus?.let { line ->
                setLineData(line)
            }
            MainEventBus.getInstance().mainRoutes(mainModel!!)
        }

    }

    // When Constants.isCheckGoldLine is set, only an info title and the time are shown. Otherwise
    // the first platform supplies the platform, destination and logo, with checkNull turning
    // missing values into "-". That path expects at least one platform, because first() throws
    // NoSuchElementException on an empty list. Trains from every platform are flattened in order,
    // so P1 [a, b] and P2 [c] give [a, b, c].
    private fun setRouteTrain(platFormRoute: ArrayList<PlatformRoute>, timeDate: String, colorLine: String) {
        Timber.e("isCheckGoldLine > " + colorLine)
        if (Constants.isCheckGoldLine) {
            requireView().findViewById<LinearLayout>(R.id.ll_RouteTTA).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvDesination).text = this.getString(R.string.routes_info_train)
            requireView().findViewById<TextView>(R.id.tvTimeData).text = timeDate
        } else {
            requireView().findViewById<TextView>(R.id.tvDesination).text = this.getString(R.string.routes_destination_station)
            requireView().findViewById<LinearLayout>(R.id.ll_RouteTTA).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTimeData).text = timeDate
            requireView().findViewById<TextView>(R.id.tvPlatForm).text =  this.getString(R.string.routes_travel_platform, checkNull(platFormRoute.first().platform))
            requireView().findViewById<TextView>(R.id.tvOriginStation).text = this.getString(R.string.routes_travel_goto_destination, checkNull(platFormRoute.first().destinationStation))
            requireView().findViewById<ImageButton>(R.id.imgBtsLogo).background = FunctionCustoms().getLogoStation(requireContext(), checkNull(platFormRoute.first().lineColor))

            val trainList = ArrayList<TrainRoute>()
            trainList.clear()
            platFormRoute.forEach { trainList.addAll(it.trainList) }
            val adapter = TrainArrivalAdapter(requireActivity())
            requireView().findViewById<RecyclerView>(R.id.rvTrain).layoutManager = LinearLayoutManager(requireActivity())
            adapter.setData(trainList)
            adapter.setColorLine(colorLine)
            requireView().findViewById<RecyclerView>(R.id.rvTrain).adapter = adapter
        }

    }

    // isRoutes is set at once so that any refresh reloads the route. The UI work runs 200 ms later
    // on a new Handler bound to the calling thread's looper, and it reads whatever arrival data
    // the view model holds at that moment. totalKm, totalTime, originName and destinationName must
    // be non-null because of the !! operators.
    private fun setDataRoutes(mainRoutes: MainRoutesModel) {
        mainRoutesModel = mainRoutes
        isRoutes = true
        Handler().postDelayed({
            routesViewModel!!.trainTimeArrivalRouteMapModel?.let {
                setRouteTrain(it.platformList, it.time, it.lineColor)
                trainTimeArrivalRoute = it
                Timber.e("trainTimeArrivalRoute 2 > " + it)
            }
            Timber.e("mainRoutes > " + mainRoutes.originName + " // " + mainRoutes.destinationName)
            routeKm = mainRoutes.totalKm!!
            routeTime = mainRoutes.totalTime!!
            origin = mainRoutes.originName!!
            destination = mainRoutes.destinationName!!

            requireView().findViewById<TextView>(R.id.tvDestination).text = destination
            requireView().findViewById<TextView>(R.id.tvOrigin).text = origin
            // For example, routeKm "12" gives "<label> \n ~12".
            requireView().findViewById<TextView>(R.id.tvKm).text = getString(R.string.routes_estimated_time_no) +  " \n ~" + routeKm
            requireView().findViewById<TextView>(R.id.tvTime).text = getString(R.string.routes_travel_time_no) +  " \n " + routeTime
            initIconRecyclerView()


            requireView().findViewById<TextView>(R.id.txtKm).text = mainRoutes.totalKm
            requireView().findViewById<TextView>(R.id.txtPlace).text = mainRoutes.destinationName
            requireView().findViewById<TextView>(R.id.txtPlaceDetail).text = mainRoutes.destinationDetail
            requireView().findViewById<TextView>(R.id.txtTime).text = mainRoutes.totalTime
            requireView().findViewById<TextView>(R.id.txtLocationNumber).text = mainRoutes.locationNumber
            requireView().findViewById<TextView>(R.id.txtSearch).text = mainRoutes.destinationName
            requireView().findViewById<ImageView>(R.id.btnClear).setImageResource(R.mipmap.img_icon_close)
            requireView().findViewById<ImageView>(R.id.btnClear).contentDescription = requireActivity().getString(R.string.routes_clear_search)
            requireView().findViewById<ImageView>(R.id.btnClear).setOnClickListener {
                clearData()
            }
            requireView().findViewById<RelativeLayout>(R.id.bgTransparent).setBackgroundResource(R.color.color_black_transparent)
            // The panel slides up, and the 40 s loop starts, only when the panel is currently
            // hidden. A second route load while it is open therefore does not start a second loop.
            // The tutorial shows once per process through Constants.firstTimeRoute.
            if (requireView().findViewById<LinearLayout>(R.id.llRoutes2).visibility == View.GONE) {
                if (Constants.firstTimeRoute) {
                    TutorialRouteDialog.show(childFragmentManager)

                    Constants.firstTimeRoute = false
                }
                FunctionCustoms().slideUp(requireView().findViewById<LinearLayout>(R.id.llRoutes2))
                startDataRefresh()
            }
            requireView().findViewById<LinearLayout>(R.id.llSpecial).visibility = View.GONE
            // Closing clears the route state, hides the panel and restores the special block and
            // background. On its next run, the refresh loop sees the panel hidden and stops.
            requireView().findViewById<ImageView>(R.id.btnCloseSlide).setOnClickListener {
                clearData()
                FunctionCustoms().slideDown(requireView().findViewById(R.id.llRoutes2))
                requireView().findViewById<LinearLayout>(R.id.llSpecial).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.bgTransparent).setBackgroundResource(0)
            }
            Timber.e("mainRoutesModel > ${mainRoutes}")

            requireView().findViewById<ImageView>(R.id.imgRefresh).setOnClickListener {
                refreshService()
            }
            // Tells bus subscribers that a route is on screen. clearData sends false unless a
            // notification is being handled.
            MainEventBus.getInstance().routesMap(true)
        }, 200)

    }
    // The interval is 40000 ms, which is 40 s.
    private val refreshInterval = 40000
    // Bound to the main looper, so the runnable below runs on the UI thread.
    private val handlerData = Handler(Looper.getMainLooper())

    // While llRoutes2 is visible, each run refreshes and then schedules itself again 40 s later.
    // Once the panel is hidden, it removes itself and returns without rescheduling. An exception
    // inside the try is caught, and the run still reschedules.
    private val refreshDataRunnable = object : Runnable {
        override fun run() {
            try {
                if (requireView().findViewById<LinearLayout>(R.id.llRoutes2).visibility == View.VISIBLE) {
                    refreshService()
                } else {
                    stopDataRefresh()
                    return
                }
            } catch (_: Exception) {
            }
            Timber.e("Perform your data refresh logic here")

            handlerData.postDelayed(this, refreshInterval.toLong())
        }
    }

    // Posts only the first run. Later runs are scheduled by the runnable itself.
    fun startDataRefresh() {
        handlerData.postDelayed(refreshDataRunnable, refreshInterval.toLong())
    }

    // Removes any pending run, which ends the loop.
    fun stopDataRefresh() {
        handlerData.removeCallbacks(refreshDataRunnable)
    }

    // Written by setBudge for the last non-normal line.
    var checkColorGold = false

    // Forwards status data to bus subscribers. A null data field sends nothing.
    private fun setDataStatus(mainModel: MainLineStatusModel) {
        mainModel.data?.let {
            MainEventBus.getInstance().trafficUpdate(it)
        }
    }

    // Resets the search text and clear button, the companion route state and the global origin and
    // destination selection, then slides llRoutes down. After a notification it reloads main data
    // and clears the flag. Otherwise it broadcasts routesMap(false).
    private fun clearData() {
        OPEN_ROUTES = false
        requireView().findViewById<TextView>(R.id.txtSearch).text = ""
        requireView().findViewById<ImageView>(R.id.btnClear).setImageResource(R.mipmap.btn_search_icon)
        requireView().findViewById<ImageView>(R.id.btnClear).contentDescription = requireActivity().getString(R.string.blind_routes_none)
        requireView().findViewById<ImageView>(R.id.btnClear).setOnClickListener(null)
        mainRoutesModel = null
        isRoutes = false
        Constants.resultOriginStationModel = null
        Constants.resultDestinationStationModel = null
        Constants.selectOrigin = false
        FunctionCustoms().slideDown(requireView().findViewById(R.id.llRoutes))

        when (isNotificationOpen) {
            true -> {
                isNotificationOpen = false
                routesViewModel?.onLoadGetMain()
            }

            else -> {
                MainEventBus.getInstance().routesMap(false)
            }
        }

    }

    // Reads the companion mainRoutesModel, which setDataRoutes sets before posting the block that
    // calls this method.
    private fun initIconRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvTrafficIcon).layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        val trafficIconAdapter = RoutesTrafficIconAdapter()
        Timber.e("trafficIconAdapter > ${mainRoutesModel!!.travelIcon}")
        trafficIconAdapter.setTravelIcon(mainRoutesModel?.travelIcon!!)
        requireView().findViewById<RecyclerView>(R.id.rvTrafficIcon).adapter = trafficIconAdapter
    }



    // Asks for both location permissions through MainActivity's shared handler with request code
    // 100. If that handler is null, nothing is requested.
    private fun checkRequestPermission() {
        val permissionList: ArrayList<String> = ArrayList()
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)

        activity?.let { activityLet ->
            MainActivity.mRequestPermissionHandler?.requestPermission(activityLet, permissionList, 100, object : RequestPermissionHandler.RequestPermissionListener {
                // With permission granted, updates start only if location is enabled. Otherwise
                // the settings dialog is shown, and onActivityResult finishes the job.
                override fun onSuccess() {
                    when {
                        FunctionCustoms().isLocationEnabled(requireContext())  -> {
                            setLocationUpdates()
                        }
                        else -> {
                            FunctionCustoms().displayLocationSettingsRequest(activityLet, REQUEST_CHECK_SETTINGS)
                        }
                    }
                }

                override fun onFailed() {
                    // No toast is shown for an activity that is already finishing.
                    if (activityLet.isFinishing) {
                        return
                    }
                    Toast.makeText(activityLet, "PERMISSIONS REQUEST LOCATION DENIED", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    // The permission lint check is suppressed here. The calls come from the permission onSuccess
    // callback and from onActivityResult.
    @SuppressLint("MissingPermission")
    private fun setLocationUpdates() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        // Asks for updates every 10 s in balanced power mode, and accepts them as often as every 1
        // ms when available.
        locationRequest = LocationRequest().apply {
            interval = 10000
            fastestInterval = 1
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        }
        val callback = object : LocationCallback() {
            // Each fix overwrites the global coordinates that the search button checks.
            override fun onLocationResult(locationResult: LocationResult) {
                locationResult.lastLocation?.let {
                    Constants.myLatitude = it.latitude
                    Constants.myLongitude = it.longitude
                }
            }
        }
        // Kept so that onPause can remove this same callback and onResume can register it again.
        locationCallback = callback
        // Looper.myLooper() delivers the callbacks on the calling thread's looper.
        fusedLocationClient?.requestLocationUpdates(locationRequest!!, callback, Looper.myLooper())
    }

    // Does nothing until setLocationUpdates has created both the client and the callback.
    private fun stopLocationUpdates() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient?.removeLocationUpdates(locationCallback!!)
        }
    }

    // Each call creates, tags and stops a trace named "screen_map_view". The attribute records
    // which map was chosen: "map_bts" or "map_google".
    private fun performanceTrace(isBTSMap: Boolean) {
        myTrace = FirebasePerformance.getInstance().newTrace("screen_map_view")
        myTrace?.start()
        when (isBTSMap) {
            true -> myTrace?.putAttribute("screen_map_view", "map_bts")
            else -> myTrace?.putAttribute("screen_map_view", "map_google")
        }
        myTrace?.stop()
    }

    // setupView calls it before initViewModel, so refreshService finds no view model yet and the
    // first load is initViewModel's. The timer then fires after 500 ms and every 30000 ms, which is
    // 30 s. TimerTask runs on the Timer thread, so the work is posted back through handler.
    private fun startTimer() {
        OPEN_ROUTES = false
        //set a new Timer
        timer = Timer()

        //initialize the TimerTask's job
        initializeTimerTask()

        refreshService()

        //schedule the timer, the TimerTask first runs after 500ms and then every 30000ms
        timer?.schedule(timerTask, 500, 30000)
    }

    // A cancelled Timer cannot be scheduled again, so it is dropped. startTimer always creates a
    // new one.
    private fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    // Each 30 s tick loads only the line status, never the main data or the route.
    private fun initializeTimerTask() {
        timerTask = object : TimerTask() {
            override fun run() {
                handler.post {
                    routesViewModel?.onLoadGetMainLineStatus()
                }
            }
        }
    }

    // Without a view model this does nothing. With isRoutes true it reloads the last searched
    // route, and otherwise it reloads main data. For example, after receiveSearch and
    // setDataRoutes, isRoutes is true, so onLoadGetRoute runs with the stored resultRoutesModel.
    private fun refreshService(){
        when(routesViewModel!=null){
            true -> {
                when(isRoutes){
                    true -> {
                        routesViewModel?.onLoadGetRoute(resultRoutesModel!!)
                        Timber.e("resultRoutesModel -> ${isRoutes}")
                    }
                    else ->{
                        routesViewModel?.onLoadGetMain()
                    }
                }
            }
            else -> {}
        }
    }


    // Delivered only between onStart and onStop, while the fragment is registered on MainEventBus.
    // The result is stored so that later refreshes can repeat the same route load. A null result
    // is ignored.
    @Subscribe
    fun receiveSearch(searchEventBus: SearchEventBus) {
        when(searchEventBus.resultRoutesModel!=null){
            true ->{
                resultRoutesModel = searchEventBus.resultRoutesModel!!
                routesViewModel?.onLoadGetRoute(resultRoutesModel!!)
            }
            else -> {}
        }

    }

    // Both notification events set the flag and refresh. clearData then reloads main data instead
    // of broadcasting routesMap(false).
    @Subscribe
    fun receiveNotifications(notificationsRoutesEventBus: NotificationsRoutesEventBus) {
        isNotificationOpen = true
        refreshService()
    }

    @Subscribe
    fun receiveNotificationsNews(notificationsNews: NotificationsNews) {
        isNotificationOpen = true
        refreshService()
    }


    /*
* Traffic Update .
* */

    @Subscribe
    fun receiveTraffic(trafficNewsEventBus: TrafficNewsEventBus) {
        // Updates the badge and the existing line adapter in place, without rebuilding the list.
        setBudge(trafficNewsEventBus.resultLineListModel)
        routesLineAdapter?.setData((trafficNewsEventBus.resultLineListModel))
    }

    override fun onResume() {
        super.onResume()
        Timber.e("OPEN_ROUTES > $isRoutes")
        // A pending notification refreshes either the route or the main data, whichever isRoutes
        // selects.
        when(isNotificationOpen){
            true -> {
                refreshService()
            }
            else -> {}
        }

        // While Constants.IS_NOTIFICATION is true, every resume builds a new view model and starts
        // a main load. The flag is not cleared here.
        when ( Constants.IS_NOTIFICATION) {

            true -> {
                initViewModel()
            }
            else -> {}
        }
        // Location updates removed in onPause start again once setLocationUpdates has run.
        locationCallback?.let { fusedLocationClient?.requestLocationUpdates(locationRequest!!, it, Looper.myLooper()) }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the location re-request in onResume, so updates run only while the fragment
        // is resumed.
        stopLocationUpdates()
    }

    override fun onStart() {
        super.onStart()
        isActive = true
        // Otto delivers the @Subscribe methods only while registered, which here is between
        // onStart and onStop.
        MainEventBus.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        isActive = false
        MainEventBus.getInstance().unregister(this)
    }

    // The route panel's refresh loop ends with the view.
    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the 30 s timer, the 40 s refresh and location updates together, because their
        // callbacks use requireView.
        stopTimer()
        stopDataRefresh()
        stopLocationUpdates()
        routesViewModel?.reset()
    }

    // The check listener subscribed at construction ends with the fragment.
    override fun onDestroy() {
        super.onDestroy()
        checkConditionBeforeJoinActivities.dispose()
    }

    // Handles the location settings dialog result.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requireActivity().isFinishing -> return
        }

        when {
            // Only RESULT_OK with a non-null intent counts. Location is checked again, and the
            // settings request is shown once more if it is still off.
            requestCode == REQUEST_CHECK_SETTINGS && resultCode == Activity.RESULT_OK && data != null -> {
                when {
                    FunctionCustoms().isLocationEnabled(requireContext()) -> {
                        setLocationUpdates()
                    }
                    else -> {
                        FunctionCustoms().displayLocationSettingsRequest(requireActivity(), REQUEST_CHECK_SETTINGS)
                    }
                }
            }
            else -> {
            }
        }
    }

    // Turns null or empty into "-". For example, null gives "-", "" gives "-" and "3" gives "3".
    fun checkNull(string: String?): String {
        return if (string == null || string.isEmpty()) "-" else string
    }


    // These fields belong to the class, not to an instance. mainRoutesModel and isRoutes therefore
    // outlive a fragment instance, and the init block resets isRoutes for each new one.
    companion object {
        const val KEY_REQUEST_ALL = 8
        /**
         * This request code is shared by every location settings request here and filtered on in
         * onActivityResult.
         */
        const val REQUEST_CHECK_SETTINGS = 500
        var mainRoutesModel: MainRoutesModel? = null
        var isRoutes: Boolean = false
        var trainTimeRouteMap: PlatformRoute? = null
        var isUseLatlag = false
        var OPEN_ROUTES = false
    }

}
