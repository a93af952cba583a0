package com.jalvodex.journey

import android.app.Application
import android.content.Context
import com.jalvodex.journey.onesignal.NotificationOpenedHandler
import com.jalvodex.journey.retrofit.RetrofitBase
import com.jalvodex.journey.retrofit.RetrofitService
import com.jalvodex.journey.retrofit.routemap.RetrofitRouteMap
import com.jalvodex.journey.retrofit.routemap.RetrofitRouteMapService
import com.google.firebase.FirebaseApp
import com.onesignal.OneSignal
import com.orhanobut.hawk.Hawk
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Starts storage, logging, push and Firebase, and keeps the API clients. Each client is built on
 * first use, so it takes the API URLs in force then (the splash screen sets them first).
 */
class MyApplication : Application() {

    private val service: RetrofitService by lazy { RetrofitBase().create(this) }

    val retrofitAuthService: RetrofitService by lazy { RetrofitBase().creates() }

    val retrofitRouteMapService: RetrofitRouteMapService by lazy { RetrofitRouteMap().create(this) }

    override fun onCreate() {
        super.onCreate()
        Hawk.init(this).build()
        Timber.plant(Timber.DebugTree())
        OneSignal.initWithContext(this)
        OneSignal.setAppId(getString(R.string.onesignal_app_id))
        OneSignal.setNotificationOpenedHandler(NotificationOpenedHandler(this))
        FirebaseApp.initializeApp(this)
    }

    /**
     * The running application; callers write MyApplication().create(context).
     */
    fun create(context: Context): MyApplication = context.applicationContext as MyApplication

    fun getRetrofitService(): RetrofitService = service

    fun subscribeScheduler(): Scheduler = Schedulers.io()
}
